// Stand-in for the ad SDK (an ad service, not rebuilt: no ads are fetched or drawn): a
// loaded ad.
package cn.sirius.nga.properties;

public interface NGAdController {
    void showAd();

    void closeAd();
}
