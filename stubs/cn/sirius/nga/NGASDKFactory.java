// Stand-in for the ad SDK (an ad service, not rebuilt: no ads are fetched or drawn): hands
// out the one SDK.
package cn.sirius.nga;

public class NGASDKFactory {
    private static final NGASDK sdk = new NGASDK();

    public static NGASDK getNGASDK() {
        return sdk;
    }
}
