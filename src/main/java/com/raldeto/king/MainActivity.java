/*
 * Boots a game that runs inside a WebView. It reads bundled parameters, unpacks or copies the
 * bundled game resources into internal storage on first run or when the package version changes,
 * resolves a server address, fetches a channel config, and then either starts the game or hands
 * off to an update check. The call chain is onCreate, decodeParamCfg, init, initSdk, then
 * requestGameData, whose network callback calls startGame or UpdateUtil.checkUpdate. Per-language
 * resource versions live in verMap and the version file, and download lists live in two files
 * mirrored by buffers. Work from other threads reaches the UI through runOnUiThread or the
 * Handler.
 */
package com.raldeto.king;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.crypt.moudle.CryptCallBack;
import com.common.crypt.moudle.CryptInterface;
import com.raldeto.sdk.U8SDK;
import com.raldeto.util.CommonUtil;
import com.raldeto.util.DownloadUtil;
import com.raldeto.util.FileUtil;
import com.raldeto.util.HttpUtil;
import com.raldeto.util.ImmersiveModeUtil;
import com.raldeto.util.UpdateUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
    static {
        // The native library is loaded once, when the class is first initialised, so it is present
        // before any instance code runs.
        System.loadLibrary("common-sdk");
    }

    private final String TAG = MainActivity.class.getSimpleName();

    /**
     * The constant order matters: refreshLoadingState picks tips[ordinal position], so UNZIP uses
     * tip 0 and LOAD_GAME uses tip 4. A new constant needs a matching entry in every tips array.
     */
    private enum LoadingState {
        UNZIP, LOAD_CHANNEL, CHECK_UPDATE, UPDATE_RES, LOAD_GAME
    }
    //webview容器
    private WebView webView = null;
    /**
     * This is the whole loading overlay. removeLoadingView hides it and reloadGame shows it again.
     */
    private RelativeLayout rlLoadingParent = null;
    //首次加载
    private RelativeLayout rlLoading = null;
    //更新载入
    private RelativeLayout rlProgressParent = null;
    /**
     * The progress bar track. Its width is the full-scale reference for ivProgress in
     * updateProgress.
     */
    private RelativeLayout rlProgress = null;
    private TextView tvProgressTips = null;
    private ImageView ivProgress = null;
    private TextView tvProgress = null;

    /**
     * Created in onCreate on the main thread, so its messages are handled there. what == 0 loads
     * the game page, and what == 1 carries an unpack percentage.
     */
    private Handler handler = null;

    private String APP_ID = "YOUR_APP_ID";
    private String APP_KEY = "YOUR_APP_KEY";

    private View mainView = null;
    private TextView tvTips = null;
    /**
     * Set in init to the files directory plus gameResName. Downloads, deletions and unpacking are
     * all resolved against it, and isInsideGamePath uses it as the boundary.
     */
    private String gamePath = "";
    private String paramPath = "";

    /**
     * The name is used in three ways: as an assets folder, as an assets zip (with ".zip" added),
     * and as the target folder under the app's files directory.
     */
    private String gameResName = "res";
    private final String FILE_DOWNLOAD_NAME = "gk_download.conf";
    private final String FILE_MUSTDOWNLOAD_NAME = "gk_mustDownload.conf";
    private final String FILE_VERSION_NAME = "gk_version.conf";
    private final String FILE_LANG_NAME = "gk_lang.conf";
    /**
     * This is the in-memory copy of the version file. Keys are "PackageVer",
     * "<lang>MustResVersion" and "<lang>OtherResVersion", and writeVersionContent saves the whole
     * map back.
     */
    private Map<String, String> verMap = null;

    /**
     * The size of the latest startDownload batch, after duplicate URLs and out-of-directory paths
     * are dropped. updateProgress divides by it.
     */
    private int downloadFileCount = 0;
    /**
     * These buffers mirror the contents of the download-list files. They are created only when the
     * channel response arrives in requestGameData, so writeDownloadContent, replaceDownloadContent
     * and getDownloadContent need that response to have come first.
     */
    private StringBuffer downloadContentBuf = null;
    private StringBuffer mustDownloadContentBuf = null;

    /**
     * Used by the Handler to accept unpack progress only while the extracting tip is on screen.
     */
    private LoadingState currentLoadingState = LoadingState.UNZIP;

    NetWorkBroadcastReceiver myReceiver = null;

    String apiUrl = "";
    private int nativeVersion = 0;
    private String curLang = null;

    /**
     * Incremented on every startDownload and saveLang, and passed to DownloadUtil.refreshStartNo.
     * It is also appended to each download map value, so every batch is tagged with its own
     * number.
     */
    private int startNo = 0;
    /**
     * These are the version prefixes of the last index.html and manifest.json seen in
     * startDownload. They are reset to 0 for each batch. writeDownloadContent uses them to record
     * these two root files under their real version, because their download URLs drop the prefix.
     */
    private int indexVer = 0;
    private int manifestVer = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. The layout must be inflated before any view lookups, the views
        // must exist before decodeParamCfg, because decodeParamCfg runs init and init may update
        // the loading tip, and the Handler must exist before init, because unpack progress and
        // startGame post to it.
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // The layout and view ids are resolved by name at runtime rather than through generated
        // constants. A misnamed resource gives id 0, and the lookup then returns null.
        int mainLayoutId = getResources().getIdentifier("activity_main", "layout", getPackageName());
        mainView = LayoutInflater.from(this).inflate(mainLayoutId, null);
        setContentView(mainView);

        // 初始化加密框架
        CryptInterface.init(getApplication());

        // 键盘类问题修复
        InputMethodHelper.assistActivity(this);

        // 全屏
        ImmersiveModeUtil.setImmersiveMode(getWindow().getDecorView());

        // 背景图适配
        scaleBg();
        
        rlLoadingParent = (RelativeLayout) mainView.findViewById(getResources().getIdentifier("ya_rlLoadingParent", "id", getPackageName()));
        rlLoading = (RelativeLayout) mainView.findViewById(getResources().getIdentifier("ya_rlLoading", "id", getPackageName()));

        webView = (WebView) mainView.findViewById(getResources().getIdentifier("ya_webview", "id", getPackageName()));
        tvTips = (TextView) mainView.findViewById(getResources().getIdentifier("ya_tvTips", "id", getPackageName()));
        rlProgressParent = (RelativeLayout) mainView.findViewById(getResources().getIdentifier("ya_rlProgressParent", "id", getPackageName()));
        rlProgress = (RelativeLayout) mainView.findViewById(getResources().getIdentifier("ya_rlProgress", "id", getPackageName()));
        tvProgressTips = (TextView) mainView.findViewById(getResources().getIdentifier("ya_tvProgressTips", "id", getPackageName()));
        ivProgress = (ImageView) mainView.findViewById(getResources().getIdentifier("ya_ivProgress", "id", getPackageName()));
        tvProgress = (TextView) mainView.findViewById(getResources().getIdentifier("ya_tvProgress", "id", getPackageName()));

        // 配置webview
        // 激活 js 功能
        webView.getSettings().setJavaScriptEnabled(true);
        // DOM storage and file access stay on for the game page. Cross-origin access from file
        // URLs, both universal and file-to-file, stays off.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.setBackgroundColor(Color.GRAY);
        
        //添加js调用平台接口
        webView.addJavascriptInterface(new YAPlatform(), "AndroidJS");
        
        // Without an override here, load errors are only logged. The page is not replaced or
        // retried.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.e(CommonUtil.GAME_TAG, "onReceivedError...");
                Log.e(CommonUtil.GAME_TAG, error.getDescription().toString());
            }

            // Returning true tells the WebView the lost renderer was handled, which keeps the
            // default crash. The process exits first, so the app closes instead of showing a dead
            // WebView.
            @TargetApi(Build.VERSION_CODES.O)
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                Log.e(CommonUtil.GAME_TAG,"Render process gone !!!");
                // 渲染进程崩溃时退出应用
                System.exit(0);
                return true;
            }
        });
        
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 0 comes from startGame. The URL is the local game entry plus the device
                // model. Without an SDK, the loading overlay is removed at once and the API
                // address is added as "u". curLang is saved afterwards so that a language chosen
                // through saveLang persists across launches.
                if (msg.what == 0) {
                    String model = android.os.Build.MODEL;
                    
                    String gameUrl = CommonUtil.getNativeGameUrl(gamePath) + "&dv=" + model;
                    if(!CommonUtil.hasSdk()){
                        removeLoadingView();
                        String apiUrl = CommonUtil.getApiUrl2();
                        gameUrl += "&u=" + apiUrl;
                    }
                    Log.i(CommonUtil.GAME_TAG, "webView gameUrl: " + gameUrl);
                    webView.loadUrl(gameUrl);
                    writeLangContent(curLang);
                } else if (msg.what == 1 && currentLoadingState == LoadingState.UNZIP) {
                    // decode progress, while the extracting tip is still the one shown
                    refreshLoadingState(LoadingState.UNZIP);
                    tvTips.append(" " + msg.obj + "%");
                }
            }
        };

        // decodeParamCfg runs init synchronously, so all of startup flows from this call. The
        // splash fade runs on top of it.
        decodeParamCfg();
        
        appendAnimation();
    }

    // 注册网络监听广播
    public void regReceiver() {
        // The null check makes repeat calls (for example from reloadGame through requestGameData)
        // register only once. requestGameData relies on this: its JSON error path calls
        // myReceiver.showDialog.
        if (myReceiver == null) {
            Log.i(CommonUtil.GAME_TAG, "regReceiver...");
            myReceiver = new NetWorkBroadcastReceiver();
            IntentFilter filter = new IntentFilter();

            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(myReceiver, filter);
        }
    }

    // 注销网络监听广播
    private void unRegReceiver() {
        // Called when LOAD_GAME is reached and again in onDestroy. The null check and the reset to
        // null make the second call do nothing. An unregister failure is logged without stopping
        // the caller.
        if (myReceiver != null) {
            try {
                Log.i(CommonUtil.GAME_TAG, "unRegReceiver...");
                unregisterReceiver(myReceiver);
                myReceiver = null;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private void init() {
        Log.i(CommonUtil.GAME_TAG, "MainActivity init...");
        // The resource directory is created before anything is copied or unpacked into it.
        gamePath = getFilesDir() + File.separator + gameResName;
        File file = new File(gamePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // A saved language takes priority. Only on the first run, when nothing is saved, is the
        // language taken from the device locale and the bundled languages, and it is saved right
        // away.
        curLang = getCacheLang();

        if (curLang == null) {
            curLang = getLocalLang();
        
            writeLangContent(curLang);
        }

        verMap = FileUtil.readFile(MainActivity.this, FILE_VERSION_NAME);
        Log.i(CommonUtil.GAME_TAG, "verMap: " + verMap);

        String installedVer = verMap.get("PackageVer");
        int packageVer = CommonUtil.getInitNativeVer();
        String[] packLangs = CommonUtil.getPackLangs();

        Log.i(CommonUtil.GAME_TAG, "installedVer: " + installedVer);
        Log.i(CommonUtil.GAME_TAG, "PackageVer: " + packageVer);
        Log.i(CommonUtil.GAME_TAG, "packLangs[0]: " + packLangs[0]);

        // If the saved PackageVer equals the version built into the package, the resources are
        // already unpacked and startup skips straight to SDK setup. Any other case, including a
        // missing key, unpacks again.
        if (null != installedVer && packageVer == Integer.parseInt(installedVer)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initSdk();
                }
            });
            return;
        }

        setLoadingState(LoadingState.UNZIP);
        // These values are placed in verMap before unpacking and saved to disk only after the copy
        // or decode finishes. An interrupted unpack therefore leaves the old PackageVer on disk,
        // and the next launch repeats it.
        verMap.put("PackageVer", packageVer+"");

        for (String packLang : packLangs) {
            Log.i(CommonUtil.GAME_TAG, "packLangs include: " + packLang);
            // Every bundled language is marked as carrying the package's version of its must-have
            // resources. requestGameData later compares this value with the server version.
            verMap.put(packLang+"MustResVersion", packageVer+"");
        }

        boolean isEncrypt = isEncrypt();
        Log.i(CommonUtil.GAME_TAG, "isEncrypt: " + isEncrypt);

        // The presence of an asset named "encrypt" selects the crypto path. Without it, the asset
        // folder and both download lists are copied plainly, and the version file is written only
        // after the copy.
        if (isEncrypt) {
            decodeInitGameRes();
        } else {
            Log.i(CommonUtil.GAME_TAG, "start copy file...");
            long time1 = System.currentTimeMillis();
            FileUtil.copyAssets(MainActivity.this, gameResName, gamePath);	
            FileUtil.copyAssetsConf(MainActivity.this,FILE_DOWNLOAD_NAME, getFilesDir()+"");
            FileUtil.copyAssetsConf(MainActivity.this, FILE_MUSTDOWNLOAD_NAME, getFilesDir()+"");

            long time2 = System.currentTimeMillis();
            Log.i(CommonUtil.GAME_TAG, "copy time: " + (time2 - time1));

            writeVersionContent();
            initSdk();
        }
    }

    /**
     * With an SDK, setup is handed to YAPlatform.init. Without one, the context is set directly
     * and the channel request starts here.
     */
    private void initSdk() {
        Log.i(CommonUtil.GAME_TAG, "initSdk...");
        if (CommonUtil.hasSdk()) {
            Log.i(CommonUtil.GAME_TAG, "hasSdk");
            YAPlatform.init(MainActivity.this);
        } else {
            Log.i(CommonUtil.GAME_TAG, "noSdk");
            YAPlatform.context= MainActivity.this;

            requestGameData();
        }
    }

    private void decodeInitGameRes() {
        Log.i(CommonUtil.GAME_TAG, "decodeInitGameRes...");
        final long currentTime = System.currentTimeMillis();
        // This is a no-op callback for the two download-list copies, which report nothing.
        CryptCallBack cryptCallBack = new CryptCallBack() {
            @Override
            public void callback(int state, Object mes) {
            }
        };
         //解密完成
         final CryptCallBack gameFinishCallBack = new CryptCallBack() {
            @Override
            public void callback(int state, Object mes) {
                // When unpacking finishes, the new versions are saved and startup continues. The
                // intermediate zip written next to gamePath is then deleted, and a failed delete
                // is only logged.
                long decodeTime = System.currentTimeMillis() - currentTime;
                Log.i(CommonUtil.GAME_TAG, "decodeTime:" + decodeTime);

                writeVersionContent();
                initSdk();
                
                String filePath = gamePath + ".zip";
                File file = new File(filePath);
                if (file.exists()) {
                    try {
                        if (file.delete()) {
                            Log.i(CommonUtil.GAME_TAG, "delete success:" + filePath);
                        } else {
                            Log.i(CommonUtil.GAME_TAG, "delete Failed:" + filePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void progress(int progress) {
                Log.i(CommonUtil.GAME_TAG, "decode progress:" + progress);
                // Progress may be reported off the main thread, so it goes through the Handler as
                // message 1 instead of touching views directly.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = progress;
                handler.sendMessage(message);
            }
        };

        //判断是否加密
        boolean isEncrypt = isEncrypt();

        setLoadingState(LoadingState.UNZIP);

        File file = new File(gamePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // For encrypted packages, "<gameResName>.zip" is decoded to a zip beside gamePath.
        // Otherwise the asset folder is copied file by file. Both paths also copy the two download
        // lists into the files directory and finish through gameFinishCallBack.
        if (isEncrypt) {
            Log.i(CommonUtil.GAME_TAG, "gameResName: "+gameResName+".zip"+"   gamePath: "+gamePath+".zip");
            CryptInterface.copyAssetsFile(FILE_DOWNLOAD_NAME, getFilesDir() + File.separator + FILE_DOWNLOAD_NAME, cryptCallBack);
            CryptInterface.copyAssetsFile(FILE_MUSTDOWNLOAD_NAME, getFilesDir() + File.separator + FILE_MUSTDOWNLOAD_NAME, cryptCallBack);
            CryptInterface.decodeAssetsZipFile(gameResName+".zip", gamePath+".zip", true, gameFinishCallBack);
        } else {
            CryptInterface.copyAssetsFile(FILE_DOWNLOAD_NAME, getFilesDir() + File.separator + FILE_DOWNLOAD_NAME, cryptCallBack);
            CryptInterface.copyAssetsFile(FILE_MUSTDOWNLOAD_NAME, getFilesDir() + File.separator + FILE_MUSTDOWNLOAD_NAME, cryptCallBack);
            CryptInterface.copyAssetsFilesFromDir(gameResName, gamePath, gameFinishCallBack);
        }
    }

    private boolean isEncrypt() {
        return isAssetsFileExist("encrypt");
    }

    /**
     * Only names at the assets root are checked. An IOException from listing counts as "not
     * present".
     */
    private boolean isAssetsFileExist(String fileName) {
        boolean isExist = false;

        AssetManager assetManager = getAssets();
        try {
            String[] filesFromAssets = assetManager.list("");
            for (int i=0; i < filesFromAssets.length; i++) {
                if (filesFromAssets[i].equals(fileName)) {
                    isExist = true;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isExist;
    }

    /**
     * Safe to call from any thread: the view update is posted to the UI thread.
     */
    private void setLoadingState(final LoadingState loadingState) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLoadingState(loadingState);
            }
        });
    }

    /**
     * Must run on the UI thread, and curLang must already be set. English is the fallback for any
     * language code other than cn, tw, kr or jp.
     */
    private void refreshLoadingState(LoadingState loadingState) {
        currentLoadingState = loadingState;
        String[] tips = new String[] {"Extracting files, please wait...", "Loading config, please wait...", "Checking updates, please wait...", "Updating files, please wait...", "Loading,please wait..."};

        if (curLang.equals("cn")) {
            tips = new String[] {"正在提取文件，请稍候...", "正在加载配置，请稍候...", "正在检查更新，请稍候...", "正在更新文件，请稍候...", "正在加载游戏，请稍候..."};
        } else if (curLang.equals("tw")) {
            tips = new String[] {"正在讀取檔案，請稍候...", "正在載入配置，請稍候...", "正在檢查更新，請稍候...", "正在更新檔案，請稍候...", "正在載入遊戲，請稍候..."};
        } else if (curLang.equals("kr")) {
            tips = new String[] {"파일 불러오기 중, 잠시만 기다려 주세요.", "설정 불러오기 중, 잠시만 기다려 주세요.", "버전 확인 중, 잠시만 기다려 주세요.", "업데이트 중, 잠시만 기다려 주세요.", "게임 불러오기 중, 잠시만 기다려 주세요."};
        } else if (curLang.equals("jp")) {
            tips = new String[] {"ファイルにアクセス中、少々お待ちください…", "読み込みデータをロード中、少々お待ちください…", "アップデート内容をチェック中、少々お待ちください…", "ゲームデータを更新中、少々お待ちください…", "ゲームをロード中、少々お待ちください…"};
        }

        switch (loadingState) {
            case UNZIP:
                tvTips.setText(tips[0]);
                break;
            case LOAD_CHANNEL:
                tvTips.setText(tips[1]);
                break;
            case CHECK_UPDATE:
                tvTips.setText(tips[2]);
                break;
            case UPDATE_RES:
                // UPDATE_RES writes its tip to the progress panel, because the block below hides
                // the main tip and shows that panel.
                tvProgressTips.setText(tips[3]);
                break;
            case LOAD_GAME:

                tvTips.setText(tips[4]);
                // Reaching LOAD_GAME stops the network listener. reloadGame registers it again
                // through requestGameData.
                unRegReceiver();
                break;
            default:
                break;
        }

        if (loadingState == LoadingState.UPDATE_RES) {
            rlLoading.setVisibility(View.GONE);
            rlProgressParent.setVisibility(View.VISIBLE);
        } else {
            rlLoading.setVisibility(View.VISIBLE);
            rlProgressParent.setVisibility(View.GONE);
        }
    }

    private void writeVersionContent() {
        String versionContent = "";
        // Each entry becomes a "key=value" line. The file is overwritten (MODE_PRIVATE), so the
        // saved file always matches verMap exactly.
        Iterator<String> iter = verMap.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            Object value = verMap.get(key);
            versionContent += key + "=" + value + "\n";
        }

        FileUtil.writeFile(MainActivity.this, FILE_VERSION_NAME, versionContent, Context.MODE_PRIVATE);
        Log.i(CommonUtil.GAME_TAG, "versionContent: " + versionContent);
    }

    /**
     * Each entry is "<version>/<path>". For example, "12/index.html" becomes
     * "<indexVer>/index.html" when indexVer is above 0. Each entry is appended to the general
     * list, and also to the must list when isMustDownload is true. File and buffer get the same
     * text.
     */
    public void writeDownloadContent(String fileDownloadPath, boolean isMustDownload) {
        int index = fileDownloadPath.indexOf("/");
        if (fileDownloadPath.contains("index.html") && indexVer > 0) {
            fileDownloadPath = indexVer + "/index.html";
        } else if (fileDownloadPath.contains("manifest.json") && manifestVer > 0) {
            fileDownloadPath = manifestVer + "/manifest.json";
        }

        if (isMustDownload) {
            FileUtil.writeFile(MainActivity.this, FILE_MUSTDOWNLOAD_NAME, fileDownloadPath + "\n", Context.MODE_APPEND);
            mustDownloadContentBuf.append(fileDownloadPath + "\n");
        }
        FileUtil.writeFile(MainActivity.this, FILE_DOWNLOAD_NAME, fileDownloadPath + "\n", Context.MODE_APPEND);
        downloadContentBuf.append(fileDownloadPath + "\n");
    }

    public void replaceDownloadContent(boolean isMustDownload) {
        Log.i(CommonUtil.GAME_TAG, "replace DownloadContent: "+isMustDownload);
        String contentStr, fileName;
        if (isMustDownload) {
            contentStr = mustDownloadContentBuf.toString();
            fileName = FILE_MUSTDOWNLOAD_NAME;
        } else {
            contentStr = downloadContentBuf.toString();
            fileName = FILE_DOWNLOAD_NAME;
        }

        // Compacts the list so that each path keeps only its highest version. For example,
        // "3/img/a.png", "5/img/a.png" and "4/img/a.png" leave the single line "5/img/a.png".
        // Empty lines and lines without a "/" after at least one character are dropped, and a
        // prefix that is not a number throws. HashMap order is used, so the line order is not
        // kept. Only the file is rewritten; the buffer keeps the raw lines.
        String[] arr = contentStr.replace("\n", "##").split("##");
        Map<String, Integer> map = new HashMap<String, Integer>();
        StringBuilder temp = new StringBuilder();
        
        int idx;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals("")) {
                continue;
            }
            idx = arr[i].indexOf("/");
            if (idx <= 0) {
                Log.i(CommonUtil.GAME_TAG, "file log error: " + arr[i]);
            } else {
                String verStr = arr[i].substring(0, idx);
                String filePathNoVersion = arr[i].substring(idx);
                int ver = Integer.parseInt(verStr);
                if (map.get(filePathNoVersion) == null || map.get(filePathNoVersion) < ver) {
                    map.put(filePathNoVersion, ver);
                }
            }
        }
        
        for (Iterator<Map.Entry<String, Integer>> it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Integer> entry = it.next();
            temp.append(entry.getValue() + entry.getKey());
            temp.append("\n");
        }
        String saveStr = temp.toString();
        Log.i(CommonUtil.GAME_TAG, "replace DownloadContent: "+fileName+"\n"+saveStr);
        FileUtil.writeFile(MainActivity.this, fileName, saveStr, Context.MODE_PRIVATE);
        Log.i(CommonUtil.GAME_TAG, "replace DownloadContent over .");
    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] needPermissions = new String[]{};
            for (int i=0; i < needPermissions.length; i++) {
                int hasPermission = ContextCompat.checkSelfPermission(MainActivity.this, needPermissions[i]);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, needPermissions, 200);
                    return;
                }
            }
        }
    }

    /**
     * Registers the network listener, shows "loading config", and fetches channel data on a new
     * thread. The network callback then either starts the game or starts an update check.
     */
    public void requestGameData() {
        regReceiver();
        setLoadingState(LoadingState.LOAD_CHANNEL);

        //资源加载开始事件
        YAPlatform.trackEvent("{\"eventType\":\"af_res_start\"}");

        Locale locale = getResources().getConfiguration().locale;
        YAPlatform.changeSDKLang(locale.toString());

        //加载渠道数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cKey = "publish";

                if (CommonUtil.hasSdk()) {
                    cKey = YAPlatform.getChannelKey();

                    // The address is resolved in fallback order: "match.url" from the SDK's area
                    // message, then the SDK's channel URL, then CommonUtil.getApiUrl(). A
                    // malformed area message is logged and falls through to the next source.
                    apiUrl = null;
                    String areaMsg = YAPlatform.getAreaMsg();
                    Log.i(CommonUtil.GAME_TAG, "areaMsg:" + areaMsg);
                    if (null != areaMsg && !"".equals(areaMsg)) {
                        try {
                            JSONObject jsonMsg = new JSONObject(areaMsg);
                            if (jsonMsg.has("match")) {
                                JSONObject jsonMatch = jsonMsg.getJSONObject("match");
                                if (jsonMatch.has("url")) {
                                    apiUrl = jsonMatch.getString("url");
                                    CommonUtil.setAreaUrl(apiUrl);
                                }
                            }
                        } catch (Exception e) {
                            Log.i(CommonUtil.GAME_TAG, e.getMessage());
                        }
                    }

                    if (null == apiUrl) {
                        apiUrl = YAPlatform.getChannelUrl();
                        CommonUtil.setAreaUrl(apiUrl);
                    }

                    if (null == apiUrl) {
                        apiUrl = CommonUtil.getApiUrl();
                    }
                } else {
                    apiUrl = "https://static.game.example:8007";
                    CommonUtil.setAreaUrl(apiUrl);
                }

                // The request is "<apiUrl>/server/<cKey>/channel.json?<current millis>". The
                // timestamp makes each request URL unique, so a cached old channel.json is not
                // returned.
                String channelUrl = String.format("%s/server/%s/channel.json?%s", apiUrl, cKey, new Date().getTime());
                Log.i(CommonUtil.GAME_TAG , "channelUrl:" + channelUrl);
                HttpUtil.reqHttp(channelUrl, new HttpUtil.HttpListener() {
                    @Override
                    public void onListener(String channelData) {
                        Log.i(CommonUtil.GAME_TAG, "channelData: " + channelData);
                        try {
                            JSONObject jsonObject = new JSONObject(channelData);

                            CommonUtil.setInitDatas(jsonObject);

                            String cdnUrl = jsonObject.getString("cdn_url");
                            CommonUtil.setCdnUrl(cdnUrl);
                            int version = jsonObject.getInt("version");
                            CommonUtil.setVersion(version);

                            // A language with no recorded version counts as version 0, so it
                            // always looks out of date.
                            String langVersion = verMap.get(curLang+"MustResVersion");
                            if (null != langVersion) {
                                nativeVersion = Integer.parseInt(langVersion);
                            } else {
                                nativeVersion = 0;
                            }
                            String otherResVersion = verMap.get(curLang+"OtherResVersion");
                            if (null == otherResVersion) otherResVersion = "0";
                            CommonUtil.setNativeVersion(nativeVersion);

                            String downloadContent = FileUtil.readFileContent(MainActivity.this, FILE_DOWNLOAD_NAME);
                            String mustDownloadContent = FileUtil.readFileContent(MainActivity.this, FILE_MUSTDOWNLOAD_NAME);
                            downloadContentBuf = new StringBuffer(downloadContent);
                            mustDownloadContentBuf = new StringBuffer(mustDownloadContent);

                            Log.i(CommonUtil.GAME_TAG, "nativeVersion:" + nativeVersion + " otherResVersion:" + otherResVersion + " version:" + version);
                            // The game starts directly only when both the must-have and the other
                            // resources for curLang match the server version. For example, must 5,
                            // other 4 and server 5 leads to an update check. A missing "cdn_url"
                            // or "version" key, or a body that is not JSON, shows the network
                            // dialog instead.
                            if (nativeVersion == version && version == Integer.parseInt(otherResVersion)) {
                                startGame();
                            } else {
                                //检测更新web资源
                                setLoadingState(LoadingState.CHECK_UPDATE);

                                UpdateUtil.checkUpdate(nativeVersion, version, "", mustDownloadContent);
                            }
                        } catch (JSONException e) {
                            Log.i(CommonUtil.GAME_TAG, e.getMessage());
                            myReceiver.showDialog(MainActivity.this, "Network disconnected. Please check it and try again.");
                        }
                    }
                });
            }
        }).start();
    }

    public void startGame() {
        Log.i(CommonUtil.GAME_TAG, "startGame...");

        // The loading tip changes right away. The page load itself happens in the Handler on the
        // main thread.
        setLoadingState(LoadingState.LOAD_GAME);
        Message message = handler.obtainMessage();
        message.what = 0;
        handler.sendMessage(message);
    }

    public void startDownload(final String pathData, String showState) {
        startNo ++;
        DownloadUtil.refreshStartNo(startNo);

        final boolean isShow = "1".equals(showState);
        if (isShow) {
            setProgressVisibility(true);
        }

        Log.i(CommonUtil.GAME_TAG, "startDownload...");

        final String s = pathData.replace("[","").replace("]","");
        Log.i(CommonUtil.GAME_TAG, "pathData..." + s);

        indexVer = 0;
        manifestVer = 0;

        String[] filePaths = s.split(",");
        String filePath, fileDownloadPath, fileOutputPath;
        int startIndex, endIndex;
        Map<String, String> downloadMap = new HashMap<>();
        for (int i = 0; i < filePaths.length; i++) {
            filePath = filePaths[i];
            fileDownloadPath = CommonUtil.getCdnUrl() + "/" + filePath.trim();

            startIndex = filePath.indexOf("/") + 1;
            endIndex = filePath.lastIndexOf("/");
            // A root-level entry such as "12/index.html" has no folder after the version
            // (startIndex 3, endIndex 2). It goes straight into gamePath, and for index.html and
            // manifest.json the URL drops the version while the version is kept in indexVer or
            // manifestVer.
            if (startIndex >= endIndex) {
                fileOutputPath = gamePath;

                if (filePath.contains("index.html")) {
                    fileDownloadPath = CommonUtil.getCdnUrl() + "/index.html";
                    indexVer = Integer.parseInt(filePath.substring(0, startIndex - 1).replaceAll(" ", ""));
                }
                if (filePath.contains("manifest.json")) {
                    fileDownloadPath = CommonUtil.getCdnUrl() + "/manifest.json";
                    manifestVer = Integer.parseInt(filePath.substring(0, startIndex - 1).replaceAll(" ", ""));
                }
            } else {
                fileOutputPath = gamePath + "/" + filePath.substring(startIndex, endIndex);
            }

            // Entries that resolve outside gamePath, such as ones containing "..", are skipped and
            // are not counted.
            if (!isInsideGamePath(fileOutputPath)) {
                Log.i(CommonUtil.GAME_TAG, "download path outside game dir:" + filePath);
                continue;
            }

            // The map is keyed by URL, so a repeated URL is downloaded once and the last target
            // wins. The value joins the folder and the batch number with "####".
            downloadMap.put(fileDownloadPath, fileOutputPath+"####"+startNo);
        }

        downloadFileCount = downloadMap.size();
        Log.i(CommonUtil.GAME_TAG, "downloadMap:" + downloadMap.toString());
        Log.i(CommonUtil.GAME_TAG, "totalDownloadCount: " + downloadMap.size());

        if (downloadFileCount > 0) {
            if (isShow) setLoadingState(LoadingState.UPDATE_RES);

            DownloadUtil.batch(downloadMap, isShow);
        }

        Log.i(CommonUtil.GAME_TAG, "isShowProgress: " + isShow);
        Log.i(CommonUtil.GAME_TAG, " getDownloadedCount: " + DownloadUtil.getDownloadedCount() + "  needDownloadFileCount: " + downloadFileCount);
        // A visible batch holds must-have resources. The must list is compacted, the must version
        // is moved to the server version, and the game starts. A background batch compacts the
        // general list and moves the other version only when the downloaded count already equals
        // the batch size.
        if (isShow) {
            replaceDownloadContent(true);
            verMap.put(curLang+"MustResVersion", CommonUtil.getVersion()+"");
            writeVersionContent();

            setProgressVisibility(false);
            startGame();
        } else {
            replaceDownloadContent(false);
            if (DownloadUtil.getDownloadedCount() == downloadFileCount) {
                verMap.put(curLang+"OtherResVersion", CommonUtil.getVersion()+"");
                writeVersionContent();
            }
        }
    }

    private void setProgressVisibility(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    rlProgressParent.setVisibility(View.VISIBLE);
                } else {
                    rlProgressParent.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The bar width and the percentage are both downloadCount / batch size. For example, 30 of 120
     * files on a 600px track gives a 150px bar and "25%".
     */
    public void updateProgress(final int downloadCount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int downloadFileCount = getDownloadFileCount();
                ViewGroup.LayoutParams params = ivProgress.getLayoutParams();
                params.width = (int)(rlProgress.getWidth() * ((float)downloadCount / downloadFileCount));
                ivProgress.setLayoutParams(params);

                int progress = (int)((float)downloadCount / downloadFileCount * 100);
                Log.i(CommonUtil.GAME_TAG, "progress: " + progress);
                String progressPercent = progress + "%";
                tvProgress.setText(progressPercent);
            }
        });
    }

    /**
     * Paths are taken relative to gamePath. Empty entries, entries that resolve outside it, and
     * missing files are logged and skipped. A failed delete does not stop the loop.
     */
    public void deleteRes(ArrayList<String> deleteResList) {
        Log.i(CommonUtil.GAME_TAG, "delete file num:" + deleteResList.size());

        for (int i = 0; i < deleteResList.size(); i++) {
            String deleteResPath = deleteResList.get(i);
            if (!"".equals(deleteResPath)) {
                String filePath = gamePath + "/" + deleteResPath;
                if (!isInsideGamePath(filePath)) {
                    Log.i(CommonUtil.GAME_TAG, "delete filePath outside game dir:" + filePath);
                    continue;
                }
                File file = new File(filePath);
                if (file.exists()) {
                    try {
                        if (file.delete()) {
                            Log.i(CommonUtil.GAME_TAG, "delete success:" + filePath);
                        } else {
                            Log.i(CommonUtil.GAME_TAG, "delete Failed:" + filePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i(CommonUtil.GAME_TAG, "delete filePath not exist:" + filePath);
                }
            }
        }
    }

    /**
     * Both paths are made canonical, so "..", "." and symlinks are resolved before comparing. The
     * separator is added so that a sibling such as "res2" does not pass as being inside "res". Any
     * I/O error counts as outside.
     */
    private boolean isInsideGamePath(String path) {
        try {
            String base = new File(gamePath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getDownloadFileCount() {
        return downloadFileCount;
    }

    public String getDownloadContent() {
        return downloadContentBuf.toString();
    }

    /**
     * Calls game.JSBridge.<action>() in the page. It is posted to the UI thread because WebView
     * calls must run there.
     */
    public void callJS(final String action) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String reqUrl = String.format("javascript:game.JSBridge.%s()", action);
                Log.i(CommonUtil.GAME_TAG, reqUrl);

                webView.loadUrl(reqUrl);
            }
        });
    }

    public void callJS(final String action, final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // data is pasted into the script unquoted, so callers must pass a valid JavaScript
                // expression, such as a quoted string or JSON. loadDownloadContent payloads are
                // logged by length only, because the full list can be very long.
                String reqUrl = String.format("javascript:game.JSBridge.%s(%s)", action, data);
                if (action.indexOf("loadDownloadContent") >= 0) {
                    Log.i(CommonUtil.GAME_TAG, "javascript:game.JSBridge.loadDownloadContent()" + data.length());
                } else {
                    Log.i(CommonUtil.GAME_TAG, reqUrl);
                }

                webView.loadUrl(reqUrl);
            }
        });
    }

    /**
     * Shows the overlay again and repeats the whole channel request and version check.
     */
    public void reloadGame() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlLoadingParent.setVisibility(View.VISIBLE);

                setLoadingState(LoadingState.CHECK_UPDATE);
                requestGameData();
            }
        });
    }

    public void removeLoadingView() {
        Log.i(CommonUtil.GAME_TAG, "removeLoadingView...");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlLoadingParent.setVisibility(View.GONE);
                tvTips.setVisibility(View.GONE);
            }
        });
    }

    public void saveLang(String lang) {
        // Quotes are removed so that a JSON string from the page, such as "\"tw\"", becomes tw. It
        // is written to the language file only when the game next starts through the Handler. The
        // batch number is also increased, which marks a new start number for DownloadUtil.
        curLang = lang.replaceAll("\"", "");
        Log.i(CommonUtil.GAME_TAG, "saveLang..." + curLang);

        startNo ++;
        DownloadUtil.refreshStartNo(startNo);
    }
    public String getLang(){
        return curLang;
    }
    
    public String getCacheLang() {
        // Returns null when no "userLang" has been saved, and init takes that as the signal to
        // pick and save a language.
        Map<String, String> langs = FileUtil.readFile(MainActivity.this, FILE_LANG_NAME);
        String cacheLang = langs.get("userLang");
        Log.i(CommonUtil.GAME_TAG, "getCacheLang: " + cacheLang);

        return cacheLang;
    }

    private void writeLangContent(String lang) {
        String langContent = "";
        langContent += "userLang=" + lang + "\n";

        FileUtil.writeFile(MainActivity.this, FILE_LANG_NAME, langContent, Context.MODE_PRIVATE);
        Log.i(CommonUtil.GAME_TAG, "writeLangContent: " + langContent);
    }

    /**
     * A "zh" device gets "tw", and every other device gets "en". A package that bundles exactly
     * one of cn, kr or jp forces that language. For example, a "zh" device with packLangs ["cn"]
     * gets "cn", and with ["cn","tw"] it gets "tw".
     */
    private String getLocalLang() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String localeLang = "en";
        if (language.equals("zh")) {
            localeLang = "tw";
        }

        String[] packLangs = CommonUtil.getPackLangs();
        if (packLangs.length == 1 && packLangs[0].equals("cn")) {
            localeLang = "cn";
        } else if (packLangs.length == 1 && packLangs[0].equals("kr")) {
            localeLang = "kr";
        } else if (packLangs.length == 1 && packLangs[0].equals("jp")) {
            localeLang = "jp";
        }

        Log.i(CommonUtil.GAME_TAG, "getLocalLang: " + localeLang);
        return localeLang;
    }

    private void decodeParamCfg() {
        Log.i(CommonUtil.GAME_TAG, "decodeParamCfg...");
        loadParamCfg("param.conf");
    }

    /**
     * Reads "param.conf" from assets as UTF-8 properties and trims keys and values. If two keys
     * are equal after trimming, the first one the iteration reaches is kept. A read failure is
     * logged, and whatever map was built, even an empty one, is still passed to CommonUtil, so
     * init always runs.
     */
    private Map<String, String> loadParamCfg(String file_name) {
        Log.i(CommonUtil.GAME_TAG, "loadParamCfg:" + file_name);
        Map<String, String> paramMap = new HashMap<>();
        try (InputStreamReader reader = new InputStreamReader(getAssets().open(file_name),"UTF-8")) {
            Properties properties = new Properties();
            // 从assets读取Properties配置文件
            properties.load(reader);
            Iterator<Map.Entry<Object, Object>> iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Object, Object> entry = iterator.next();
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!paramMap.containsKey(key)) {
                    paramMap.put(key, value);

                }
            }
            
        } catch (Exception e) {
            Log.e(CommonUtil.GAME_TAG, e.getMessage());
        }

        CommonUtil.setParams(paramMap);
        Log.i(CommonUtil.GAME_TAG, "setParams: " + paramMap);
        init();


        return paramMap;
    }


    /**
     * The background is scaled to the screen width and then cropped top and bottom to the view
     * height. The crop waits for a pre-draw callback because the view height is not known until
     * layout.
     */
    private void scaleBg() {
        Log.i(CommonUtil.GAME_TAG, "scaleBg...");

        Point outSize = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(outSize);

        int gameBgId = getResources().getIdentifier("game_bg", "drawable", getPackageName());
        Bitmap resourceBitmap = BitmapFactory.decodeResource(getResources(), gameBgId);
        if (resourceBitmap == null) {
            Log.i(CommonUtil.GAME_TAG, "gameBg is null");
        } else {
            // Keeps the aspect ratio at screen width. For example, a 750x1624 image on a
            // 1080px-wide screen becomes round(1624*1080/750) = 2339px tall.
            int bitmapScaledHeight = Math.round((resourceBitmap.getHeight() * outSize.x) * 1.0f / resourceBitmap.getWidth());
            final Bitmap scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, outSize.x, bitmapScaledHeight, false);

            final ImageView imgBg = (ImageView) mainView.findViewById(getResources().getIdentifier("ya_imgBg", "id", getPackageName()));
            ViewTreeObserver viewTreeObserver = imgBg.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (!scaledBitmap.isRecycled()) {
                        int viewHeight = imgBg.getMeasuredHeight();
                        // If the view is not measured yet, 1136 is used as its height.
                        if (viewHeight == 0) {
                            viewHeight = 1136;
                        }

                        // The crop is centred. Continuing the example with a 1920px view:
                        // (2339-1920)/2 = 209, so rows 209 to 2129 are kept (1921px). A bitmap
                        // shorter than the view is not cropped.
                        int adjustHeight = (scaledBitmap.getHeight() - viewHeight) / 2;
                        if (adjustHeight < 0) {
                            adjustHeight = 0;
                        }

                        Bitmap finallyBitmap = Bitmap.createBitmap(scaledBitmap, 0, adjustHeight, scaledBitmap.getWidth(), scaledBitmap.getHeight() - adjustHeight * 2);

                        // When the crop covers the whole bitmap, createBitmap can return the same
                        // object, and recycling it would free the image being shown. The listener
                        // is never removed, so once the source is recycled, later passes skip this
                        // block.
                        if (!finallyBitmap.equals(scaledBitmap)) {
                            scaledBitmap.recycle();
                            System.gc();
                        }
                        
                        imgBg.setBackground(new BitmapDrawable(getResources(), finallyBitmap));
                    }

                    return true;
                }
            });
        }
    }

    /**
     * The splash fades in over 2000 ms and plays once. When it ends, the splash layout is hidden.
     */
    private void appendAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(2000);

        ImageView splashImg = (ImageView) findViewById(getResources().getIdentifier("ya_splash_img", "id", getPackageName()));
        splashImg.setAnimation(alphaAnimation);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout splashLayout = (RelativeLayout) findViewById(getResources().getIdentifier("ya_rlSplash", "id", getPackageName()));
                splashLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void hideNavigationBar() {
        int uiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // Sticky immersive mode is used from KitKat onward, and low-profile mode on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied again each time the window regains focus, because system bars
        // shown while focus was elsewhere can undo them.
        if (hasFocus) {
            hideNavigationBar();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is forwarded to the page's exitGame, and super is not called, so the activity's own
        // back handling does not run. The game decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callJS("exitGame");

            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Results are passed to the SDK singleton before super. The lifecycle callbacks below
    	// follow the same order.
    	U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions,
											@NonNull int[] grantResults){
		U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
    
    @Override 
    public void onStart() {
    	Log.i(CommonUtil.GAME_TAG, "onStart...");
    	U8SDK.getInstance().onStart();
        super.onStart();
    }
    
    @Override 
    public void onPause() {
    	Log.i(CommonUtil.GAME_TAG, "onPause...");
    	U8SDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i(CommonUtil.GAME_TAG, "onResume...");
        U8SDK.getInstance().onResume();
        super.onResume();
    }

    @Override 
    public void onNewIntent(Intent intent) {
    	Log.i(CommonUtil.GAME_TAG, "onNewIntent...");
    	U8SDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }
    
    @Override 
    public void onStop() {
    	Log.i(CommonUtil.GAME_TAG, "onStop...");
    	U8SDK.getInstance().onStop();
        super.onStop();
    }
    
    @Override 
    public void onDestroy() {
    	Log.i(CommonUtil.GAME_TAG, "onDestroy...");
    	U8SDK.getInstance().onDestroy();
        // The network receiver is unregistered here as well, in case LOAD_GAME was never reached.
        unRegReceiver();
        super.onDestroy();
    }
    
    @Override 
    public void onRestart() {
    	Log.i(CommonUtil.GAME_TAG, "onRestart...");
    	U8SDK.getInstance().onRestart();
        super.onRestart();
    }


    /**
     * 监听低内存信号量，TRIM_MEMORY_RUNNING_CRITICAL == 15
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e(CommonUtil.GAME_TAG,"onTrimMemory... "+ level);
        // A critical trim level is only logged. No memory is released here.
        if(level == TRIM_MEMORY_RUNNING_CRITICAL){
            Log.i(CommonUtil.GAME_TAG,"onTrimMemory TRIM_MEMORY_RUNNING_CRITICAL...");
        }
    }
}
