// Stand-in for the Cocos engine's activity (the host engine, not rebuilt): a plain Activity
// with no game surface, so that AppActivity can run under Robolectric.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
