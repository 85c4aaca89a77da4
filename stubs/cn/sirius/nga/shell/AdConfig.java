// Stand-in for the ad SDK (an ad service, not rebuilt: no ads are fetched or drawn): the
// settings of the SDK's init.
package cn.sirius.nga.shell;

public class AdConfig {
    private final String appId;

    private AdConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder supportPersonalizedAd(boolean support) {
            return this;
        }

        public AdConfig build() {
            return new AdConfig(appId);
        }
    }
}
