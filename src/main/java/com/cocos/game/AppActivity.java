/*
 * Hosts the Cocos game and acts as the bridge between the script layer and the device, the channel
 * login and payment SDK (UCGameSdk) and the ad SDK (NGASDK). The script layer calls the static
 * methods, and results go back to the script through evalString, which runs
 * `androidCallTs.<call>;` on the game thread. All shared state lives in static fields that hang
 * off the single instance `app`, so every static method needs onCreate to have run first. The
 * usual order is: onCreate runs initSdk, which registers the download receiver; startInitSdk runs
 * initChannelSDK; the login-success event runs initAdSdk, which may then show the full-screen ad.
 * Every lifecycle callback is also passed on to SDKWrapper.
 */
package com.cocos.game;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;
import cn.sirius.nga.shell.AdConfig;
import cn.uc.gamesdk.UCGameSdk;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.service.SDKWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppActivity extends CocosActivity {
    /**
     * Request code passed to startActivityForResult when showFullScreenAd opens WelcomeActivity;
     * onActivityResult does not check it and passes every result on to SDKWrapper.
     */
    private static final int REQUEST_CODE_WELCOME_AD = 1;
    public static final String TAG = "jswrapperJava";
    /**
     * The single running instance, set by initSdk (called from onCreate) and again by
     * getPermission; every static method here dereferences it, so a script call made before
     * onCreate throws NullPointerException.
     */
    public static AppActivity app;
    /**
     * Of this config only channelID is read in this class, by getChannelID.
     */
    public static GameConfig gameConfig = new GameConfig();

    //gvoice
    public static void GVoiceInit(String roomName) throws Exception{
    }
    //join room
    public static void GVoiceJoinRoom(String roomName,int memberId){
    }
    //poll
    public static void GVoicePoll(){
    }
    //GVoiceQuitRoom
    public static void GVoiceQuitRoom(){
        // These voice entry points only write a log line, and the ones above have empty bodies, so
        // script calls to them return without any other effect.
        app.LogFM("退出语音房间");
    }
    //GVoiceOpenSpeaker
    public static void GVoiceOpenSpeaker(){
        app.LogFM("打开喇叭");
    }
    //GVoiceCloseSpeaker
    public static void GVoiceCloseSpeaker(){
        app.LogFM("关闭喇叭");
    }
    //GVoiceOpenMic
    public static void GVoiceOpenMic(){
        app.LogFM("打开麦克风");
    }
    //GVoiceCloseMic
    public static void GVoiceCloseMic(){
        app.LogFM("关闭麦克风");
    }

    //定义请求的权限类型
    public static String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * onRequestPermissionsResult compares the incoming code with this value; results for any other
     * code get only the superclass handling.
     */
    public static final int mRequestCode = 1;
    //声明一个选择集合.
    public static List<String> mPermissionList = new ArrayList<>();
    //引导对话框
    public static AlertDialog mPermissionDialog;
    //日志开关
    public static boolean isOpenLog = true;
    //下载apk----------------参数声明------------------------------------------
    public static File apkFile;

    /**
     * Remote URI of the last download started by downLoadApk; DownloadFinishReceiver enqueues it
     * again when a finished download is not a success.
     */
    public static String OriApkPath = "";
    /**
     * Local file path of the finished download, looked up by id in DownloadFinishReceiver and then
     * passed to setPermission and installNormal.
     */
    public static String apkPath = "";
    /**
     * Maps a DownloadManager id to the local file it writes. downLoadApk replaces the map on each
     * call, so only the id from the most recent enqueue resolves. DownloadFinishReceiver returns
     * early while the map is still null.
     */
    public static LongSparseArray<String> mApkPaths;
    /**
     * Set by downLoadApk; getProgress and DownloadFinishReceiver query through it, so both need
     * downLoadApk to have run first.
     */
    public static DownloadManager mDownloadManager;
    /**
     * Id returned by the most recent enqueue; getProgress filters its query by this id only.
     */
    public static long downloadId = 0;//总ID
    /**
     * Channel SDK event subscriber, created and registered in initChannelSDK; the exit handler
     * unregisters it and sets it back to null.
     */
    public static SDKEventReceiver receiver = null;
    /**
     * Registered in initSdk and unregistered in onDestroy; both run on the same instance, so the
     * pair stays balanced.
     */
    private DownloadFinishReceiver downloadFinishReceiver;
    /**
     * Non-null exactly while a banner container is attached to the window. The banner teardown
     * code checks it to decide whether removeView must run, then sets it to null.
     */
    static ViewManager mWindowManager;
    // 广告工具------------------------------------------------------------------
    // 需要合适的地方调用广告sdk初始化
    public static boolean isAdInit = false;
    /**
     * Set to true by the re-login event just before logoutGameRole is called.
     */
    public static boolean isNeedReLogin = false;
    /**
     * Controller handed over by the banner listener's onReadyAd; teardown sets it to null.
     */
    static NGABannerController mBannerController;
    /**
     * Container view that showBannerAd creates and adds to the window; NGABannerProperties
     * receives it as the place to draw the banner.
     */
    public static RelativeLayout mBannerView;
    static NGABannerProperties mBannerProperties;
    static NGABannerListener mBannerAdListener;
    View mSplashAdview;
    public static FrameLayout mFullAdContainer;
    public static NGAWelcomeProperties welcomeproperties;
    public static NGAWelcomeListener mFullAdListener;
    public static NGAInsertController mInsertController;
    public static NGAInsertProperties mInsertProperties;
    public static NGAInsertListener mAdInsListener;
    static NGAVideoController mVideoController;
    static NGAVideoListener mVideoAdListener;
    /**
     * curPurchaseId and curOrderId are set by purchase. onPaySuccess reports back only when the
     * callback order id equals curOrderId, and then sends "orderId|purchaseId".
     */
    public static String curPurchaseId = "";
    public static String curOrderId = "";
    /**
     * initAdSdk shows the full-screen ad on ad SDK init success only while this is false.
     */
    public static Boolean isFirstStart = false;
    public static ViewGroup mConvertView;
    public static boolean isInitUmeng = false;
    /**
     * Set by the video listener's onCompletedAd and used up by its onCloseAd, so the reward
     * callback is sent only when the video played to the end before the ad was closed.
     */
    public static boolean isVideoReward = false;

    //包名
    public static String getPackage() {
        // Returns the empty string if the package lookup throws.
        String packageName = "";
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            packageName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    //版本号
    public static int getVersionCode() {
        // Returns 0 if the package lookup throws.
        int versionCode = 0;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static void selfVoiceState() {

    }

    public static void uploadUserInfo(String str) {


    }

    public static void sendIsStartFirst() {
    }

    public static String getPurchaseParam() {
        // Always returns this fixed key string; the caller gets nothing from the device.
        return "riskControlInfo";
    }

    //将文字复制到粘贴板
    public static void copy(final String text) {
        // The clipboard is written on the UI thread. The clip has a null label and replaces
        // whatever primary clip is already there.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Gets a handle to the clipboard service.
                ClipboardManager clipboard = (ClipboardManager) app.
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText(null, text);
                clipboard.setPrimaryClip(clip);
            }
        });

    }

    // 静音玩家
    public static void setMuteById(String uid, boolean isMute) {

        app.LogFM("静音玩家" + uid);
        app.LogFM("静音玩家" + isMute);
    }

    static public void setIsAgoraPoll(boolean pollState) {
    }

    public static void sendEvent(String name, String value) {

    }

    // 隐私协议授权回调
    public static void submitPolicyGrantResult(boolean granted) {
        app.LogFM("用户同意隐私协议");
    }

    //显示全屏广告
    public static void showFullScreenAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens WelcomeActivity for a result with REQUEST_CODE_WELCOME_AD; the result
                // reaches onActivityResult and is passed on to SDKWrapper.
                app.LogFM("showFullScreenAd");
                //新开启并回调的Activity
                app.startActivityForResult(new Intent(app
                        .getApplicationContext(), WelcomeActivity.class), REQUEST_CODE_WELCOME_AD);
                app.LogFM("showFullScreenAd22222");
            }
        });
    }

    public static String getSystemInfo() {
        // Joins the OS release and the device model with '&', e.g. release "11" and model "ABC-1"
        // give "11&ABC-1".
        return Build.VERSION.RELEASE + "&" + Build.MODEL;
    }

    //获取渠道ID-------------------------------------------------------------
    public static int getChannelID() {
        app.LogFM("tsCallJava_getChannelID");
        return gameConfig.channelID;
    }

    //调起渠道登录-------------------------------------------------------------
    public static void getOpenID(int type) {
        app.LogFM("tsCallJava_getOpenID type=" + type);
        // The type argument is only logged. Login starts on the UI thread, and success comes back
        // through the onAliLoginSucc event rather than a return value. The two caught exceptions
        // are only printed, so on failure no script callback is sent.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().login(app, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //重启进程-------------------------------------------------------------
    public static void onKillProcess(Context context) {

    }

    //退出游戏-------------------------------------------------------------------
    public static void killAppProcess() {
        app.LogFM("tsCallJava_killAppProcess");
        // Asks the SDK to show its exit flow; the outcome arrives later as the exit or
        // exit-cancelled event. If the SDK is not initialised or has no activity, the activity is
        // finished directly instead.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().exit(app, null);
                } catch (AliNotInitException e) {
                    app.finish();
                } catch (AliLackActivityException e) {
                    app.finish();
                }
            }
        });
    }

    /**
     * 注销账号
     */
    public static void logoutAccount() {
        app.LogFM("tsCallJava_logoutAccount");
        // Unlike most calls here, this runs on the calling thread. Success is reported by the
        // onLogoutSucc event, which calls javaCallTs_logout(0).
        try {
            UCGameSdk.defaultSdk().logout(app, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    //加入QQ群-------------------------------------------------------------------
    public static void joinQQGroup(String account) {
        // Builds a deep-link URI by adding the account to a fixed, already-encoded prefix.
        // startActivity throws when no installed app handles the scheme, and that exception is
        // caught and only logged.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=" +
                "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + account));
        try {
            app.startActivity(intent);
            app.LogFM("加群成功");
        } catch (Exception e) {
            app.LogFM("加群失败");
            // 未安装手Q或安装的版本不支持
        }
    }

    //登出游戏角色（重新登录用）---------------------------------------------------------------------
    public static void logoutGameRole() {
        // Same SDK logout as logoutAccount but without the log line; the re-login event handler
        // calls it.
        try {
            UCGameSdk.defaultSdk().logout(app, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    //震动-----------------------------------------------------------------------
    public static void vibrate(int milliseconds) {

        //获取系统震动服务
        Vibrator vib = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Cancelling first makes the new duration replace any running vibration instead of
        // queueing behind it; the int milliseconds value is widened to long for vibrate.
        vib.cancel();
        vib.vibrate(milliseconds);
    }

    //设备信息-------------------------------------------------------------------
    public static String getBatteryInfo() {
        // Always returns the empty string.
        return "";
    }

    public static void showPermissionDialog() {
        // The dialog is built once and reused on later calls. The positive button opens the system
        // app-details settings screen for a hard-coded package URI; the negative button goes
        // through killAppProcess, which asks the SDK to exit or finishes the activity.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(app)
                    .setMessage("已禁用权限，是否退出应用？")
                    .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                            Uri packageUri = Uri.parse("package:" + "com.fmgame.pubg.aligames");
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                            app.startActivity(intent);
                        }
                    })
                    .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            killAppProcess();
                        }
                    })

                    .create();
        }
        mPermissionDialog.show();
    }

    //关闭dialog
    public static void cancelPermissionDialog() {
        // Needs showPermissionDialog to have built the dialog first, otherwise mPermissionDialog
        // is null.
        mPermissionDialog.cancel();
    }

    //日志输出
    public void LogFM(String logmsg) {
        // Every log line in this class goes through here, so isOpenLog switches all of them on or
        // off at once.
        if (isOpenLog) {
            Log.d(TAG, logmsg);
        }
    }

    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.i(TAG, "checkSelfPermission " + permission + " " + requestCode);
        // Returns true at once when the permission is already granted. Otherwise it starts an
        // asynchronous request and returns false; the answer arrives in onRequestPermissionsResult
        // and is handled there only if requestCode equals mRequestCode.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 多进程时为WebView设置独立的数据目录, 需要在WebView实例初始化之前调用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = getPackageName();
            // A WebView data directory suffix must be set before any WebView is created in the
            // process. Only a secondary process, whose name differs from the package name, gets a
            // suffix, so the main process keeps the default directory.
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        //注册回调activity
        SDKWrapper.shared().init(this);

        // Runs after SDKWrapper.init so that SDKWrapper is already set up before `app` is
        // published and the receiver is registered.
        initSdk();
    }

    private void initSdk() {
        // Assigned before anything else because the static helpers called later all read `app`.
        AppActivity.app = this;
        //保持界面常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //刘海屏显示模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = app.getWindow().getAttributes();
            // From API 28 on, content is kept out of the display cutout area, while the stable and
            // fullscreen layout flags let the view lay out behind the system bars.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            app.getWindow().setAttributes(lp);
            app.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        //注册下载监听广播
        downloadFinishReceiver = new DownloadFinishReceiver();
        // DOWNLOAD_COMPLETE is broadcast for downloads that are not this app's as well, which is
        // why onReceive looks the id up in mApkPaths.
        registerReceiver(downloadFinishReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    //下载apk完成后监听回调
    public class DownloadFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //这里得到的DownloadManager.EXTRA_DOWNLOAD_ID和mDownloadManager.query的需要是long类型
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // A missing extra gives id -1. Returns early when no download has been started in this
            // process, because mApkPaths is still null then.
            if (mApkPaths == null) {
                return;
            }
            Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(downId));
            // Success needs a cursor, a first row, and a status column equal to STATUS_SUCCESSFUL;
            // the cursor is closed right after the flag is computed.
            boolean successful = cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            if (cursor != null) {
                cursor.close();
            }
            // An id that is not in the map, e.g. one from an earlier call replaced by a later
            // downLoadApk, gives null and goes to the retry branch.
            AppActivity.apkPath = mApkPaths.get(downId);
            app.LogFM("下载完成apk路径：" + apkPath);
            if (successful && apkPath != null && !apkPath.isEmpty()) {
                // The file is made world-readable first, then handed to the package installer.
                setPermission(apkPath);//修改安装包权限
                installNormal(app, apkPath);
            } else {
                //下载失败，重新下载
                downLoadApk(AppActivity.OriApkPath);
                Log.e("DownloadFinishReceiver", "apkPath is null");
            }
        }
    }

    //启动下载apk------------------------------------------
    public static void downLoadApk(String apkUri) {
        OriApkPath = apkUri;
        mApkPaths = new LongSparseArray<>();
        mDownloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);//获取DownloadManager
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUri));
        // Always writes to the same fixed file name in the app's external Downloads directory, so
        // each new download targets the same path.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "act-release.apk");

        request.setDestinationUri(Uri.fromFile(file));
        // The id returned by enqueue ties the completion broadcast and getProgress to this
        // request.
        long id = mDownloadManager.enqueue(request);
        mApkPaths.put(id, file.getAbsolutePath());
        downloadId = id;
    }

    //安装apk------------------------------------------
    public static void installNormal(Context context, String path) {
        // Any exception here, e.g. a provider authority that does not match the manifest, is
        // caught and only logged, so no installer opens.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            /* 由于没有在Activity环境下启动Activity,设置下面的标签*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0及以上
                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                File file = new File(path);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri apkUri = FileProvider.getUriForFile(context, "com.fmgame.pubg.aligames.fileprovider", file);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //设置Uri和类型
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                // Below API 24 a plain file URI is passed, and FLAG_ACTIVITY_NEW_TASK is not set
                // on this branch.
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            app.LogFM("installNormal" + e.toString());
        }

    }

    /**
     * 修改APK文件权限为所有用户可读
     *
     * @param path
     */
    public static void setPermission(String path) {
        File file = new File(path);
        try {
            app.LogFM("提升权限");
            // The second argument false makes the file readable by all users, not only its owner.
            file.setReadable(true, false);
        } catch (SecurityException e) {
            app.LogFM("setPermiss" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Reads the downloaded bytes and the total size for downloadId and returns a whole percent,
     * e.g. 512 of 2048 bytes gives 25.0, stored as 25. The float-to-int cast drops the fraction,
     * so 99.9 gives 99. Returns 0 when no row is found. Needs downLoadApk to have set
     * mDownloadManager.
     */
    public static int getProgress() {
        int progressPercent = 0;
        Cursor cursor = null;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        try {
            cursor = mDownloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int bytes_total = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                float progress = (float) bytes_downloaded / bytes_total * 100;
                Log.d(TAG, "downLoadApkPaht:==" + progress);
                progressPercent = (int) progress;
            }

        } finally {
            // The cursor is closed in finally so it is released even if reading a column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return progressPercent;
    }

    public static void openStore(String packageName) {
        // The market URI is built from the running app's own package name.
        Uri uri = Uri.parse("market://details?id=" + app.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            app.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //发起充值------------------------------------------------------
    public static void purchase(final String orderNo, final int price, final String accountId, final String sign, final String id, final String callbackInfo) {

        // Order number and purchase id are stored before the pay call so that the later
        // pay-success event can be matched to this purchase.
        AppActivity.curPurchaseId = id;
        curOrderId = orderNo;
        app.LogFM("purchase");
        app.LogFM("purchase" + orderNo);
        app.LogFM("purchase" + price);
        app.LogFM("purchase" + id);
        app.LogFM("purchase" + callbackInfo);
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SDKParams params = new SDKParams();
                    params.put("callbackInfo", callbackInfo);
                    params.put("notifyUrl", "https://pay.example:12001/aliGamePayCallback");
                    // The price is turned into a string by concatenation, e.g. 600 becomes "600".
                    // The sign and accountId come from the caller unchanged, and signType is fixed
                    // to MD5.
                    params.put("amount", "" + price);
                    params.put("cpOrderId", orderNo);
                    params.put("accountId", accountId);
                    params.put("signType", "MD5");
                    params.put("sign", sign);

                    app.LogFM("支付参数" + params.toString());
                    // The result does not come back from this call; it arrives through the
                    // pay-success or pay-closed events registered in initChannelSDK.
                    UCGameSdk.defaultSdk().pay(app, params);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    app.LogFM("支付传\u2f0a参数错误异常");

                } catch (AliNotInitException e) {
                    e.printStackTrace();
                    app.LogFM("支付初始化或正在初始化时异常");
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                    app.LogFM("支付activity为空");
                }
            }
        });
    }

    public static void showInsertAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is whatever initInsertAd last stored, so initInsertAd has to be
                // called before this for the ready and close callbacks to be handled.
                mInsertProperties = new NGAInsertProperties(app, "YOUR_AD_APP_ID", "YOUR_INSERT_POS_ID", null);
                mInsertProperties.setListener(mAdInsListener);
                NGASDKFactory.getNGASDK().loadAd(mInsertProperties);
            }
        });

    }

    /**
     * Only builds the listener; each showBannerAd call then attaches it to a new banner request.
     */
    public static void initBannerAd() {
//封装好监听内容。
        mBannerAdListener = new NGABannerListener() {
            //广告请求完成，还未成功。
            @Override
            public void onRequestAd() {
                app.LogFM("onRequestAd");
            }

            //准备成功
            @Override
            public <T extends NGAdController> void onReadyAd(T adController) {
                // When the ad is ready, the controller is kept for the later close, the ad is
                // shown, and the container made visible.
                mBannerController = (NGABannerController) adController;
                mBannerController.showAd();
                mBannerView.setVisibility(View.VISIBLE);
                app.LogFM("onReadyAd");
            }

            //展示成功
            @Override
            public void onShowAd() {
                app.LogFM("onShowAd");
            }

            //广告点击
            @Override
            public void onClickAd() {
                app.LogFM("onClickAd");
            }

            //广告关闭
            @Override
            public void onCloseAd() {
                // Tears everything down: hide and close the ad, take the container off the window,
                // and set both references to null so the next showBannerAd starts fresh.
                if (mBannerView != null && mBannerController != null) {
                    mBannerView.setVisibility(View.INVISIBLE);
                    mBannerController.closeAd();
                }
                if (mWindowManager != null) {
                    mWindowManager.removeView(mBannerView);
                    mWindowManager = null;
                }
                mBannerView = null;
                mBannerController = null;
                app.LogFM("onCloseAd");
            }

            //出现异常
            @Override
            public void onErrorAd(int code, String message) {
                app.LogFM("onBannerErrorAd errorCode:" + code + ", message:" + message);
            }
        };
    }

    public static void initVideoAd() {
    }

    public static void showVideoAd() {
        // Each call builds a new listener and a new request, replacing the previous listener.
        app.LogFM("showVideoAdshowVideoAdshowVideoAd");
//封装好监听内容。
        mVideoAdListener = new NGAVideoListener() {
            //广告请求完成，还未成功。
            @Override
            public void onRequestAd() {
                app.LogFM("onRequestAd");
            }

            //准备成功
            @Override
            public <T extends NGAdController> void onReadyAd(T adController) {
                mVideoController = (NGAVideoController) adController;
                mVideoController.showAd();
                app.LogFM("onReadyAd");
            }

            //展示成功
            @Override
            public void onShowAd() {
                app.LogFM("onShowAd");
            }

            //广告点击
            @Override
            public void onClickAd() {
                app.LogFM("onClickAd");
            }

            //广告关闭
            @Override
            public void onCloseAd() {
                mVideoController = null;
                app.LogFM("onCloseAd");
                // Reward is sent only when onCompletedAd came before the close; the flag is reset
                // first so one completion produces one callback.
                if (isVideoReward) {
                    isVideoReward = false;
                    Timer timer = new Timer();
                    // The callback runs 1000 ms later on a Timer thread; evalString then moves the
                    // script call onto the game thread.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // 延时1秒后回调激励结果
                            app.LogFM("延时了1秒");
                            javaCallTs_showVideoAdCallback("0");
                        }
                    }, 1000);
                }

            }

            //视频广告观看结束
            @Override
            public void onCompletedAd() {
                app.LogFM("onCompletedAd");

                // Marks the reward as earned; onCloseAd checks this flag.
                isVideoReward = true;
            }

            //出现异常
            @Override
            public void onErrorAd(int code, String message) {
                app.LogFM("onVideoErrorAd errorCode:" + code + ", message:" + message);
            }
        };
        // Loading starts right after the listener is attached, and the ready callback shows the
        // video straight away.
        NGAVideoProperties properties = new NGAVideoProperties(app, "YOUR_AD_APP_ID", "YOUR_VIDEO_POS_ID");
        properties.setListener(mVideoAdListener);
        NGASDKFactory.getNGASDK().loadAd(properties);

    }


    /**
     * Must run before showInsertAd, which passes this listener into each insert request.
     */
    public static void initInsertAd() {
//封装好监听内容。
        mAdInsListener = new NGAInsertListener() {
            //广告请求完成，还未成功。
            @Override
            public void onRequestAd() {
                app.LogFM("onRequestAd");
            }

            //准备成功
            @Override
            public <T extends NGAdController> void onReadyAd(T adController) {
                // The controller is kept so that onCloseAd can cancel and close it.
                mInsertController = (NGAInsertController) adController;
                mInsertController.showAd();
                app.LogFM("onReadyAd");
            }

            //展示成功
            @Override
            public void onShowAd() {
                app.LogFM("onShowAd");
            }

            //广告点击
            @Override
            public void onClickAd() {
                app.LogFM("onClickAd");
            }

            //广告关闭
            @Override
            public void onCloseAd() {
                // Cancels and closes the ad, then clears the controller; the next insert request
                // gets a new one in onReadyAd.
                mInsertController.cancelAd();
                mInsertController.closeAd();
                mInsertController = null;
                app.LogFM("onCloseAd");
            }

            //出现异常
            @Override
            public void onErrorAd(int code, String message) {
                app.LogFM("onInsertErrorAd errorCode:" + code + ", message:" + message);
            }
        };
    }

    public static void hideBannerAd() {

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same teardown as the banner listener's onCloseAd, except that mBannerView and
                // mBannerController keep their references here.
                if (mBannerView != null && mBannerController != null) {
                    mBannerView.setVisibility(View.GONE);
                    mBannerView.setVisibility(View.INVISIBLE);
                    mBannerController.closeAd();
                }
                if (mWindowManager != null) {
                    mWindowManager.removeView(mBannerView);
                    mWindowManager = null;
                }

            }
        });


    }

    public static void showBannerAd(final int position) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any existing banner is taken off the window first, so at most one container is
                // attached at a time.
                if (mBannerView != null && mBannerController != null) {
                    mBannerView.setVisibility(View.GONE);
                    mBannerView.setVisibility(View.INVISIBLE);
                    mBannerController.closeAd();
                }
                if (mWindowManager != null) {
                    mWindowManager.removeView(mBannerView);
                    mWindowManager = null;
                }


                mBannerView = new RelativeLayout(app);
                WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

                //设置大小
                wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                //位置
                if (position == 0) {
                    wmParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                } else if (position == 1) {
                    wmParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                } else if (position == 2) {
                    wmParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                }

                // FLAG_NOT_FOCUSABLE keeps the overlay from taking input focus, so key input still
                // goes to the game window.
                wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;


                mWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);

                // The container is attached to the window before the ad loads, because
                // NGABannerProperties draws into it and onReadyAd makes it visible.
                mWindowManager.addView(mBannerView, wmParams);

                mBannerProperties = new NGABannerProperties(app, "YOUR_AD_APP_ID", "YOUR_BANNER_POS_ID", mBannerView);
                mBannerProperties.setListener(mBannerAdListener);
                NGASDKFactory.getNGASDK().loadAd(mBannerProperties);

            }
        });


    }

    //启动获取权限----------------------------------------------------------
    private void getPermission() {

        // Collects the permissions that are not yet granted. If any are missing, the whole
        // permissions array is requested, not only the missing ones; if none are missing, the
        // channel SDK starts at once.
        app = this;
        LogFM("@getPermission");
        /**
         * 判断哪些权限未授予
         */
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        app.LogFM("@getPermission111");
        /**
         * 判断是否为空
         */
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {
            //说明权限都已经通过，可以做你想做的事情去
            Log.d(TAG, "所需要的权限都被允许了:");
            initChannelSDK();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result counts as denied if any entry is PERMISSION_DENIED, which shows the dialog.
        // Otherwise initChannelSDK runs, and that includes an empty grantResults array.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;//有权限没有通过
        if (mRequestCode == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;

                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                showPermissionDialog();//跳转到系统设置权限页面，或者直接关闭页面，不让他继续访问
            } else {
                //全部权限通过，可以进行下一步操作。。。
                Log.d(TAG, "所需要的权限都被允许了:");
                initChannelSDK();
            }


        }
    }

    /**
     * 初始化渠道SDK
     */
    private void initChannelSDK() {
        // The setup below is posted to the UI thread, so the finish log at the end can be printed
        // before the SDK init has actually run.
        LogFM("initChannelSDK");
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Each handler is bound to an SDK event by the id in its @Subscribe annotation;
                // the method name does not matter for the binding.
                receiver = new SDKEventReceiver() {

                    // 初始化成功
                    @Subscribe(event = 1)
                    public void onAliInitSucc() {
                        app.LogFM("onAliInitSucc");
                        // Tells the script layer that init succeeded; the value sent is always
                        // "0".
                        javaCallTs_initSdkSuccess();
                    }

                    // 初始化失败
                    @Subscribe(event = 2)
                    public void onAliInitFail(String msg) {
                        app.LogFM("onAliInitFail");
                    }

                    // 登录成功
                    @Subscribe(event = 4)
                    public void onAliLoginSucc(String sid) {
                        app.LogFM("onAliLoginSucc");
                        // The ad SDK starts only after channel login, and the session id is then
                        // passed to the script unchanged.
                        initAdSdk();

                        javaCallTs_loginSuccessAli(sid);

                        //登录回调
                    }

                    // 登录失败
                    @Subscribe(event = 5)
                    public void onAliLoginFail(String msg) {
                        app.LogFM("onAliLoginFail:" + msg);
                    }

                    // 注销成功
                    @Subscribe(event = 13)
                    public void onLogoutSucc() {
                        // Logout success always reports 0 to the script through javaCallTs_logout.
                        app.LogFM("onLogoutSucc:");
                        //注销回调
                        javaCallTs_logout(0);
                    }

                    // 注销失败
                    @Subscribe(event = 14)
                    public void onLogoutFailed() {
                        app.LogFM("onLogoutFailed:");
                    }

                    // 退出游戏
                    @Subscribe(event = 15)
                    public void onAliExit(String msg) {
                        app.LogFM("onAliExit:");
                        // Unregisters the receiver, brings the home screen forward, finishes the
                        // activity, and kills the process; after killProcess nothing else in the
                        // process runs.
                        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
                        receiver = null;
                        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
                        launcherIntent.addCategory(Intent.CATEGORY_HOME);
                        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        AppActivity.this.startActivity(launcherIntent);

                        onKillProcess(app.getApplicationContext());
                        app.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    // 取消退出
                    @Subscribe(event = 16)
                    public void onExitCanceled(String msg) {
                        app.LogFM("onExitCanceled:");
                    }

                    // 需要重新登录
                    @Subscribe(event = 23)
                    public void onReLogin(String msg){

                        // Forces a logout of the current role; its success event then reaches the
                        // script through javaCallTs_logout.
                        isNeedReLogin = true;
                        logoutGameRole();

                    }

                    // 支付成功
                    @Subscribe(event = 7)
                    private void onPaySuccess(OrderInfo orderInfo) {
                        // The order string is only logged, and as the log text says, the server
                        // callback decides whether an order really succeeded. Only a callback
                        // whose order id equals curOrderId is passed on, e.g. curOrderId "A1" and
                        // curPurchaseId "p3" send "A1|p3".
                        if (orderInfo != null) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()))
                                    .append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()))
                                    .append(String.format("'payWay':'%s'", orderInfo.getPayWay()))
                                    .append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                            app.LogFM("此处为订单\u2f63成回调，客户端\u2f46\u2f40付成功回调，订单是否 成功以服务端回调为准: callback orderInfo = " + sb);

                            if (TextUtils.equals(curOrderId, orderInfo.getOrderId())) {
                                javaCallTs_purchaseSuccess(curOrderId + "|" + curPurchaseId);
                            }
                        }
                    }

                    // 支付界面关闭
                    @Subscribe(event = 8)
                    private void onPayClosed(OrderInfo orderInfo) {
                        // The closed event only logs the order details and sends nothing to the
                        // script.
                        if (orderInfo != null) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()))
                                    .append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()))
                                    .append(String.format("'payWay':'%s'", orderInfo.getPayWay()))
                                    .append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                            app.LogFM("\u2f40付界\u2faf关闭: callback orderInfo = " + sb);
                        }
                    }
                };


                // Game id 0 and landscape orientation go into gameParams, and
                // game_had_request_permission is false.
                ParamInfo pinfo = new ParamInfo();
                pinfo.setGameId(0); // 渠道分配的游戏ID
                pinfo.setOrientation(UCOrientation.LANDSCAPE);
                SDKParams params = new SDKParams();
                params.put("gameParams", pinfo);
                params.put("game_had_request_permission", false);

                // The receiver is registered before initSdk so that the init success or failure
                // events are not missed.
                UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
                try {
                    UCGameSdk.defaultSdk().initSdk(app, params);
                } catch (AliLackActivityException e) {
                    // A missing activity is rethrown unchecked, so it propagates out of the
                    // UI-thread runnable instead of being logged.
                    throw new RuntimeException(e);
                }
            }
        });
        LogFM("initChannelSDKFinish");

    }


    @Override
    protected void onStart() {
        // Each lifecycle override passes the event on to SDKWrapper; some call super before it and
        // some after, as written in each method.
        SDKWrapper.shared().onStart();
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver in initSdk. SDKWrapper.onDestroy runs only when this
        // activity is the root of its task.
        unregisterReceiver(downloadFinishReceiver);
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.shared().onDestroy();
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
    }

    public static void startInitSdk() {
        // Script entry point that starts channel SDK setup; it bypasses getPermission and goes
        // straight to initChannelSDK.
        app.LogFM("startInitSdkstartInitSdkstartInitSdk");
        app.initChannelSDK();
    }

    public static void initAdSdk() {
        app.LogFM("startInit广告sdk");
        // Uses the application context. On success the full-screen ad is shown only while
        // isFirstStart is false; on failure the stack trace is only logged.
        initSdk(app.getApplicationContext(), new NGASDK.InitCallback() {
            @Override
            public void success() {
                Log.d(TAG, "广告SDK初始化成功");
                //判断老用户和新用户
                if (!isFirstStart) {
                    showFullScreenAd();
                }
            }

            @Override
            public void fail(Throwable throwable) {
                Log.e(TAG, "广告SDK初始化异常：" + Log.getStackTraceString(throwable));
            }
        });
    }

    public static void initSdk(Context context, NGASDK.InitCallback callback) {
        // Configures the ad SDK with debug mode, notifications and personalised ads all turned on;
        // the callback gets success or fail.
        NGASDKFactory.getNGASDK().init(context, new AdConfig.Builder().setAppId("YOUR_AD_APP_ID")
                .setDebug(true).showNotification(true).supportPersonalizedAd(true).build(), callback);
    }

    public static void share(String msg, String title, String url, String imgPath) {
    }

    public static void javaCallTs_initSdkSuccess() {
        // Always sends the constant "0".
        evalString("initSdkSuccess((\"" + "0" + "\"))");
    }

    public static void javaCallTs_loginSuccess(String userId) {
        // The value is placed between double quotes inside an extra pair of parentheses, e.g. "42"
        // becomes loginSuccess(("42")), which evalString then prefixes.
        evalString("loginSuccess((\"" + userId + "\"))");
    }

    public static void javaCallTs_loginSuccessAli(String sid) {
        app.LogFM("javaCallTs_loginSuccessAli");
        // Forwards the channel session id from the login event.
        evalString("loginSuccessAli((\"" + sid + "\"))");
    }

    /**
     * evalString 在 TS 中处理消息
     *
     * @param value TS 具体逻辑方法名和参数
     */
    public static void evalString(final String value) {
        // The JavaScript engine runs on the game thread, so the call is posted there. For example,
        // value `logout(("0"))` runs as `androidCallTs.logout(("0"));`.
        app.LogFM("javaCallTs:" + value);
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("androidCallTs." + value + ";");
            }
        });
    }

    public static void javaCallTs_loginFailed(String userId) {
        evalString("loginFailed((\"" + userId + "\"))");
    }

    public static void javaCallTs_logout(int userId) {
        // The int is joined into the string, so 0 becomes logout(("0")).
        evalString("logout((\"" + userId + "\"))");
    }

    public static void javaCallTs_purchaseSuccess(String payRes) {
        // payRes has the "orderId|purchaseId" form built in onPaySuccess.
        evalString("purchaseAliCallBack((\"" + payRes + "\"))");
    }

    public static void javaCallTs_showVideoAdCallback(String result) {
        // The video ad's close handler sends "0" here after the 1000 ms delay.
        evalString("onShowVideoAdCallback((\"" + result + "\"))");
    }

    public void initFullScreenAd() {

    }

    private void initByteDanceOtherSdk() {

    }

}
