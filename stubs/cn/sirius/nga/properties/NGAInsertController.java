// Stand-in for the ad SDK (an ad service, not rebuilt: no ads are fetched or drawn): a
// loaded insert ad.
package cn.sirius.nga.properties;

public interface NGAInsertController extends NGAdController {
    void cancelAd();
}
