// Stand-in for the ad SDK (an ad service, not rebuilt: no ads are fetched or drawn): what
// a banner ad tells the app.
package cn.sirius.nga.properties;

public interface NGABannerListener extends NGAdListener {
}
