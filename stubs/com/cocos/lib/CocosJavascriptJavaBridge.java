// Stand-in for the Cocos engine's script bridge (the host engine, not rebuilt): there is no
// script engine here, so the script that the game would run is written to the log under this tag.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
