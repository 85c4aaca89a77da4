// Stand-in for the ad SDK (an ad service, not rebuilt: no ads are fetched or drawn): a
// loaded banner ad.
package cn.sirius.nga.properties;

public interface NGABannerController extends NGAdController {
}
