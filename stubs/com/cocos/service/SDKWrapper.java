// Stand-in for the Cocos engine's service wrapper (the host engine, not rebuilt): it keeps the
// activity that it is given; this channel has no engine services to hand the lifecycle calls on to.
package com.cocos.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class SDKWrapper {
    private static final SDKWrapper instance = new SDKWrapper();
    private Context context;

    public static SDKWrapper shared() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getActivity() {
        return context;
    }

    public void onStart() {}
    public void onBackPressed() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onLowMemory() {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onRestoreInstanceState(Bundle savedInstanceState) {}
    public void onNewIntent(Intent intent) {}
    public void onRestart() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
