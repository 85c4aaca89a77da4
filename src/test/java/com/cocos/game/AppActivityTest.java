/*
 * Runs AppActivity under Robolectric, calling its public static entry points as the game's script
 * would, then checks what reaches the script, the log, the window manager and the started
 * activities. The script's side is read back from log entries under the bridge's tag, since the
 * bridge here logs each script it is given; AppActivity's own messages are read under its TAG.
 * Before each test, launch swaps in a new channel SDK, resets isFirstStart and builds a new
 * activity. Tests read and write AppActivity's static fields directly (listeners, controllers,
 * download id), so the order of setup calls in a test matters.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.gundam.sdk.shell.open.OrderInfo;
import cn.uc.gamesdk.UCGameSdk;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.service.SDKWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

/** The jobs that the game's script starts, called as it calls them: AppActivity's public static methods. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    /**
     * Only the channel SDK is renewed: the ad SDK held by NGASDKFactory stays the same object, so
     * once one test has initialised it, later tests find it initialised.
     */
    @Before
    public void launch() throws Exception {
        // the channel SDK lives as long as the process: each test starts with a new one
        Constructor<UCGameSdk> fresh = UCGameSdk.class.getDeclaredConstructor();
        Field sdk = UCGameSdk.class.getDeclaredField("sdk");
        // The field is private, so it must be opened before it is set; null as the target works
        // because the field is static.
        sdk.setAccessible(true);
        sdk.set(null, fresh.newInstance());
        // Reset because a test sets it to false and initAdSdk reads it when choosing whether to
        // open the welcome ad.
        AppActivity.isFirstStart = true;
        // setup() runs create, start and resume, so the activity's start-up work is done before
        // any test body runs.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Joins every message for one tag, each followed by a newline, so a test can look for one
     * message with contains, or for two in a row, as with onShowAd followed by onCloseAd.
     */
    private static String logged(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    /** What the game's script has received through the bridge so far. */
    private static String script() {
        return logged(CocosJavascriptJavaBridge.TAG);
    }

    private static String log() {
        return logged(AppActivity.TAG);
    }

    /**
     * Takes the next intent the activity started and removes it from the queue, so each call sees
     * a later one, and null means none is left.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchSetsUpTheScreenAndTheDownloadReceiver() {
        assertEquals(activity, AppActivity.app);
        assertEquals(activity, SDKWrapper.shared().getActivity());
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER, attributes.layoutInDisplayCutoutMode);
        // Passes when any receiver registered with the application filters for finished downloads.
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }

    @Test
    public void channelInitLoginAndLogoutReachTheScript() {
        AppActivity.getOpenID(1); // before init: the SDK refuses, the game goes on
        assertFalse(script().contains("loginSuccessAli"));

        // Init marks the channel SDK initialised and delivers its event, which AppActivity passes
        // to the script as initSdkSuccess with "0".
        AppActivity.startInitSdk();
        assertTrue(script().contains("androidCallTs.initSdkSuccess((\"0\"));"));

        AppActivity.getOpenID(1);
        // (?s) lets .* run across the newlines between entries, and [0-9a-f-]{36} fits the random
        // UUID that login hands back, such as 123e4567-e89b-12d3-a456-426614174000: 32 hex digits
        // and four dashes, 36 characters.
        assertTrue(script().matches("(?s).*androidCallTs\\.loginSuccessAli\\(\\(\"[0-9a-f-]{36}\"\\)\\);.*"));
        // The ad SDK's start-up message is in AppActivity's log by the time login has been
        // answered.
        assertTrue(log().contains("广告SDK初始化成功"));

        AppActivity.logoutAccount();
        assertTrue(script().contains("androidCallTs.logout((\"0\"));"));
    }

    @Test
    public void reLoginEventLogsTheGameRoleOut() {
        AppActivity.startInitSdk();
        // Cleared first so that the check below proves the delivered event set it.
        AppActivity.isNeedReLogin = false;
        UCGameSdk.defaultSdk().deliver(23, "session expired");
        assertTrue(AppActivity.isNeedReLogin);
        assertTrue(script().contains("androidCallTs.logout((\"0\"));"));
    }

    @Test
    public void killAppProcessLeavesToTheHomeScreen() {
        AppActivity.startInitSdk();
        AppActivity.killAppProcess();
        assertNull(AppActivity.receiver);
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchaseReportsOnlyTheCurrentPaidOrder() {
        AppActivity.startInitSdk();
        // The empty first argument leaves a required pay parameter empty, so pay throws before any
        // event is delivered.
        AppActivity.purchase("", 6, "acc", "sign", "7", "info"); // a parameter error is caught
        assertTrue(log().contains("支付传\u2f0a参数错误异常"));

        AppActivity.purchase("order1", 6, "acc", "sign", "7", "info"); // the billing stand-in answers unpaid
        // The amount 6 shows in the log as 6.0, the float form of the order amount.
        assertTrue(log().contains("'orderId':'order1''orderAmount':'6.0'"));
        // With paying off, the SDK answers with its unpaid event and nothing is sent to the
        // script.
        assertFalse(script().contains("purchaseAliCallBack"));

        UCGameSdk.defaultSdk().deliver(7, new OrderInfo("order0", 6, 1, "old")); // not the current order
        assertFalse(script().contains("purchaseAliCallBack"));

        // From here pay answers with its paid event carrying the order id, so order2 is the
        // current paid order, and the script gets it joined to the fifth argument by a bar:
        // order2|8.
        UCGameSdk.defaultSdk().setPaying(true);
        AppActivity.purchase("order2", 6, "acc", "sign", "8", "info");
        assertTrue(script().contains("androidCallTs.purchaseAliCallBack((\"order2|8\"));"));
    }

    @Test
    public void adInitOpensTheWelcomeAdUnlessFirstStart() {
        // isFirstStart is still true from launch, so no welcome screen is started.
        AppActivity.initAdSdk();
        assertNull(nextStarted());

        AppActivity.isFirstStart = false;
        AppActivity.initAdSdk();
        // The welcome screen is started for a result, so it is taken from the for-result queue.
        Intent welcome = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        // Building the screen with that intent runs its onCreate; the ad SDK, initialised by
        // initAdSdk, shows the welcome ad and closes it at once, so the two messages are logged
        // back to back and the screen finishes.
        WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        assertTrue(log().contains("onShowAd\nonCloseAd"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bannerShowsAtTheGivenPlaceAndHides() {
        AppActivity.initAdSdk();
        AppActivity.initBannerAd();
        // Expected gravity by position: 0 bottom centre, 1 bottom right, 2 bottom left.
        int[] gravities = {Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT};
        // The banner is added straight to the window manager, so it is found in the shadow's list
        // of views.
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(activity.getWindowManager());
        for (int position = 0; position < 3; position++) {
            AppActivity.showBannerAd(position);
            List<View> views = windows.getViews();
            assertTrue(views.contains(AppActivity.mBannerView));
            assertEquals(View.VISIBLE, AppActivity.mBannerView.getVisibility());
            assertEquals(gravities[position], ((WindowManager.LayoutParams) AppActivity.mBannerView.getLayoutParams()).gravity);
        }
        // The view is kept before hiding so the check looks for the same object, whatever
        // hideBannerAd does to the field.
        View banner = AppActivity.mBannerView;
        AppActivity.hideBannerAd();
        assertFalse(windows.getViews().contains(banner));

        AppActivity.showBannerAd(0);
        // Read again after showing so the close check looks for the view now on screen.
        banner = AppActivity.mBannerView;
        AppActivity.mBannerAdListener.onCloseAd(); // the player closes the banner
        assertFalse(windows.getViews().contains(banner));
    }

    @Test
    public void insertAdShows() {
        AppActivity.initAdSdk();
        AppActivity.initInsertAd();
        // Cleared so the check below shows that showInsertAd itself set a controller.
        AppActivity.mInsertController = null;
        AppActivity.showInsertAd();
        assertNotNull(AppActivity.mInsertController);
        // The ad SDK here shows an insert ad but never closes it, so only onShowAd is expected.
        assertTrue(log().contains("onShowAd"));
    }

    @Test
    public void rewardComesASecondAfterAWholeVideoOnly() throws InterruptedException {
        AppActivity.initAdSdk();
        // The video plays to its end within this call, yet the script has no callback straight
        // after it: the reward is sent later.
        AppActivity.showVideoAd();
        assertFalse(script().contains("onShowVideoAdCallback"));
        // Polls every 100 ms for at most 40 rounds, about 4 seconds, and stops as soon as the
        // callback appears.
        for (int i = 0; i < 40 && !script().contains("onShowVideoAdCallback"); i++) {
            Thread.sleep(100);
        }
        assertTrue(script().contains("androidCallTs.onShowVideoAdCallback((\"0\"));"));

        // Clears the log so that the first video's reward cannot satisfy the check below.
        ShadowLog.clear();
        AppActivity.mVideoAdListener.onShowAd();
        AppActivity.mVideoAdListener.onCloseAd(); // closed before it completed
        // 1.5 seconds is longer than the one-second wait before a reward, so a reward would have
        // arrived by now.
        Thread.sleep(1500);
        assertFalse(script().contains("onShowVideoAdCallback"));
    }

    /** Robolectric's download cursor gives no sizes through getInt: this one holds a quarter of the apk, and the request's status. */
    @Implements(DownloadManager.class)
    public static class QuarterDownloadedManager extends ShadowDownloadManager {
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // The parent's cursor supplies only the queried request's status; the sizes are fixed
            // here.
            Cursor requests = super.query(query);
            MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_STATUS});
            // An id that matches no request gives an empty cursor.
            if (requests.moveToFirst()) {
                cursor.addRow(new Object[]{30, 120, requests.getInt(requests.getColumnIndex(DownloadManager.COLUMN_STATUS))});
            }
            return cursor;
        }
    }

    /**
     * Sends the finished-download broadcast and runs the main looper until idle, so the receiver
     * has handled it before the test checks anything.
     */
    private void downloadComplete(long id) {
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(shadows = QuarterDownloadedManager.class)
    public void downloadedApkOpensTheInstallerAndAnUnknownOneDownloadsAgain() {
        // Clearing the apk paths means no download has been started in this process.
        AppActivity.mApkPaths = null;
        downloadComplete(5L); // no download started in this process: nothing to install
        assertNull(nextStarted());

        // The file name is the last segment of the url, act-release.apk, saved under Download.
        AppActivity.downLoadApk("https://update.example/act-release.apk");
        ShadowDownloadManager downloads = shadowOf(AppActivity.mDownloadManager);
        DownloadManager.Request request = downloads.getRequest(AppActivity.downloadId);
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/act-release.apk"));
        // 30 of the 120 bytes the query reports: 30 / 120 = 0.25, shown as 25.
        assertEquals(25, AppActivity.getProgress());

        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        // A failed download opens no installer but enqueues a new request, so downloadId now names
        // the second one.
        downloadComplete(AppActivity.downloadId);
        assertNull(nextStarted());
        assertEquals(2, downloads.getRequestCount());

        // downloadId was replaced by the retry, so the status is set on the new request.
        shadowOf(downloads.getRequest(AppActivity.downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        downloadComplete(AppActivity.downloadId);
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is handed over as a content uri from the app's file provider, whose authority is
        // the package name plus .fileprovider, with read permission granted.
        assertTrue(install.getData().toString().startsWith("content://com.fmgame.pubg.aligames.fileprovider/"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        int sdk = Build.VERSION.SDK_INT;
        // Changed inside try so that finally restores the real SDK_INT for the tests that follow.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        try {
            downloadComplete(AppActivity.downloadId); // Android 7.0 refuses file uris too
            assertEquals("content", nextStarted().getData().getScheme());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        // For 999 the query finds no request, and that leads to a third request being enqueued.
        downloadComplete(999L);
        assertEquals(3, downloads.getRequestCount());
    }

    @Test
    public void deviceCallsReachAndroid() {
        AppActivity.copy("invite 123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite 123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppActivity.vibrate(300);
        assertEquals(300, shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        AppActivity.joinQQGroup("groupKey");
        // The group key ends the uri encoded: &k=groupKey becomes %26k%3DgroupKey.
        assertTrue(nextStarted().getDataString().endsWith("%26k%3DgroupKey"));

        AppActivity.openStore("any");
        // The link names the package, not the argument.
        assertEquals("market://details?id=com.fmgame.pubg.aligames", nextStarted().getDataString());

        assertEquals("com.fmgame.pubg.aligames", AppActivity.getPackage());
        assertEquals(1, AppActivity.getVersionCode());
        // System info is the Android release and the device model joined by &.
        assertEquals(Build.VERSION.RELEASE + "&" + Build.MODEL, AppActivity.getSystemInfo());
        assertEquals(AppActivity.gameConfig.channelID, AppActivity.getChannelID());
    }

    @Test
    public void permissionResultAndDialogButtons() {
        String[] permissions = AppActivity.permissions;
        // The second of the three permissions is denied, which brings up a dialog; its positive
        // button leads to this app's settings page.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is run so that anything the click posted has happened before the intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.fmgame.pubg.aligames", settings.getDataString());

        // 0 is PERMISSION_GRANTED, so all three are granted and start-up goes on to init the
        // channel SDK, which the script hears of.
        activity.onRequestPermissionsResult(1, permissions, new int[]{0, 0, 0});
        assertTrue(script().contains("androidCallTs.initSdkSuccess((\"0\"));"));

        AppActivity.showPermissionDialog();
        // The negative button ends the activity.
        AppActivity.mPermissionDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
