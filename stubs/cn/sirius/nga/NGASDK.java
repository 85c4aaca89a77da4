// Stand-in for the ad SDK (an ad service, not rebuilt: no ads are fetched or drawn): in-process,
// it inits with an app id and answers each ad that is loaded through its listener.
package cn.sirius.nga;

import android.content.Context;
import android.text.TextUtils;

import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdListener;
import cn.sirius.nga.shell.AdConfig;

public class NGASDK {
    private boolean initialised;

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    public void init(Context context, AdConfig config, InitCallback callback) {
        if (TextUtils.isEmpty(config.getAppId())) {
            callback.fail(new IllegalArgumentException("no app id"));
            return;
        }
        initialised = true;
        callback.success();
    }

    public void loadAd(NGAProperties properties) {
        NGAdListener listener = properties.getListener();
        if (!initialised) {
            listener.onErrorAd(1, "ad SDK not initialised");
            return;
        }
        listener.onRequestAd();
        listener.onReadyAd(new Ad(properties));
    }

    /** A loaded ad: a video plays to its end and a welcome ad ends by itself; a banner or an insert stays until the app closes it. */
    private static class Ad implements NGABannerController, NGAInsertController, NGAVideoController {
        private final NGAProperties properties;

        Ad(NGAProperties properties) {
            this.properties = properties;
        }

        @Override
        public void showAd() {
            NGAdListener listener = properties.getListener();
            listener.onShowAd();
            if (properties instanceof NGAVideoProperties) {
                ((NGAVideoListener) listener).onCompletedAd();
                listener.onCloseAd();
            } else if (properties instanceof NGAWelcomeProperties) {
                listener.onCloseAd();
            }
        }

        @Override
        public void closeAd() {
        }

        @Override
        public void cancelAd() {
        }
    }
}
