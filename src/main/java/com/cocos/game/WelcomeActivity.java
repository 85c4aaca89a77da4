/*
 * Puts a full-screen frame up as this screen's content in onCreate, attaches a listener to the
 * welcome ad, then asks the ad SDK to load the ad into that frame. The frame, the listener and the
 * ad properties go into static fields of AppActivity, so they outlive this screen and each new
 * launch replaces the last set. The listener is attached before loadAd so that it is in place for
 * whatever the load reports.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

//全屏开屏广告页，广告关闭或失败后结束，回到游戏
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivity.mFullAdContainer = new FrameLayout(this);
        setContentView(AppActivity.mFullAdContainer);
        AppActivity.mFullAdListener = new NGAWelcomeListener() {
            @Override
            public void onRequestAd() {
                Log.d(AppActivity.TAG, "onRequestAd");
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T adController) {
                // Shows the ad as soon as it is ready, with no wait for the player.
                adController.showAd();
                Log.d(AppActivity.TAG, "onReadyAd");
            }

            @Override
            public void onShowAd() {
                Log.d(AppActivity.TAG, "onShowAd");
            }

            @Override
            public void onClickAd() {
                Log.d(AppActivity.TAG, "onClickAd");
            }

            @Override
            public void onCloseAd() {
                Log.d(AppActivity.TAG, "onCloseAd");
                finish();
            }

            @Override
            public void onErrorAd(int code, String message) {
                Log.d(AppActivity.TAG, "onWelcomeErrorAd errorCode:" + code + ", message:" + message);
                // A failed load also ends the screen, so the player is never left on an empty
                // frame.
                finish();
            }
        };
        AppActivity.welcomeproperties = new NGAWelcomeProperties(this, "YOUR_AD_APP_ID", "YOUR_WELCOME_POS_ID", AppActivity.mFullAdContainer);
        AppActivity.welcomeproperties.setListener(AppActivity.mFullAdListener);
        NGASDKFactory.getNGASDK().loadAd(AppActivity.welcomeproperties);
    }
}
