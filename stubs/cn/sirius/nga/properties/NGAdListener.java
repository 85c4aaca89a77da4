// Stand-in for the ad SDK (an ad service, not rebuilt: no ads are fetched or drawn): what
// an ad tells the app.
package cn.sirius.nga.properties;

public interface NGAdListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T adController);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int code, String message);
}
