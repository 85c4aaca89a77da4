// Stand-in for the ad SDK (an ad service, not rebuilt: no ads are fetched or drawn): the ad
// to load and the listener that hears of it.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class NGAProperties {
    private final Activity activity;
    private final String appId;
    private final String positionId;
    private final ViewGroup container;
    private NGAdListener listener;

    protected NGAProperties(Activity activity, String appId, String positionId, ViewGroup container) {
        this.activity = activity;
        this.appId = appId;
        this.positionId = positionId;
        this.container = container;
    }

    public void setListener(NGAdListener listener) {
        this.listener = listener;
    }

    public NGAdListener getListener() {
        return listener;
    }
}
