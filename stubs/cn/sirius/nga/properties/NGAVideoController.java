// Stand-in for the ad SDK (an ad service, not rebuilt: no ads are fetched or drawn): a
// loaded video ad.
package cn.sirius.nga.properties;

public interface NGAVideoController extends NGAdController {
}
