// Stand-in for the ad SDK (an ad service, not rebuilt: no ads are fetched or drawn): a
// rewarded video to load.
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties extends NGAProperties {
    public NGAVideoProperties(Activity activity, String appId, String positionId) {
    }
}
