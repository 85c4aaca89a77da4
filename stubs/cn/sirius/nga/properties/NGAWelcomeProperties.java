// Stand-in for the ad SDK (an ad service, not rebuilt: no ads are fetched or drawn): a
// welcome ad to load into its container.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAWelcomeProperties extends NGAProperties {
    public NGAWelcomeProperties(Activity activity, String appId, String positionId, ViewGroup container) {
    }
}
