// Stand-in for the ad SDK (an ad service, not rebuilt: no ads are fetched or drawn): the ad
// to load and the listener that hears of it.
package cn.sirius.nga.properties;

public abstract class NGAProperties {
    private NGAdListener listener;

    public void setListener(NGAdListener listener) {
        this.listener = listener;
    }

    public NGAdListener getListener() {
        return listener;
    }
}
