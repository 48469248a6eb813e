/*
 * Hosts an Android WebView that loads a URL passed in through the launching Intent. It adds a
 * title bar, a progress bar, a no-network placeholder and a JavaScript bridge object for the
 * loaded pages. initView binds the views, and parseIntent reads and adjusts the URL and flags.
 * initWebView then configures settings, copies stored OkHttp cookies into the WebView, wires the
 * clients, download and file-chooser listeners, and loads the page. Pages call the nested bridge
 * class to read teacher and class data, share, download or export files, open other screens
 * through ARouter, and register a back-key interceptor. The interceptor lives in
 * backInterceptorScript, shared by the bridge, the page clients and onKeyDown.
 */
package com.allalix.common.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.allalix.common.CommonConstants;
import com.allalix.common.R;
import com.allalix.common.base.BaseActivity;
import com.allalix.common.base.BaseManagerActivity;
import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.umeng.EventUtils;
import com.allalix.common.utils.PermissionUtil;
import com.allalix.common.utils.share.YxShareUtils;
import com.allalix.common.view.AdvancedWebView;
import com.allalix.common.view.BrowserProgressBar;
import com.allalix.hfs.DataApp;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.enums.ScoreType;
import com.allalix.hfs.repositories.teacher.entities.Classes;
import com.allalix.hfs.repositories.teacher.entities.SharedObject;
import com.allalix.hfs.repositories.teacher.entities.TeacherInfo;
import com.allalix.hfs.repositories.teacher.entities.WebExamAndClassId;
import com.allalix.hfs.utils.DownloadUtils;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.okhttp.cookie.PersistentCookieStore;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.FileCompat;
import com.allalix.utils.ImageUtils;
import com.allalix.utils.LogUtils;
import com.allalix.utils.NetWorkStateUtils;
import com.allalix.yxdnaui.AfdDialogsKt;
import com.allalix.yxdnaui.DialogView1a;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.HttpUrl;

import org.json.JSONObject;

/**
 * The protected fields and setup methods let subclasses change how the URL is read or how the
 * WebView is prepared, while keeping the same bridge and back handling.
 */
public class WebViewActivity extends BaseActivity {
    public static final String HELPER_URL = "https://helper.app.example/client/b";
    /**
     * Name under which WebOpenJsInterface is added to the WebView, so page scripts reach its
     * methods as properties of window.HFS.
     */
    public static final String JS_BRIDGE_NAME = "HFS";
    /**
     * Intent extra keys read by parseIntent; EXTRA_URL and EXTRA_HIDDEN_TITLE are also written by
     * the bridge when it opens another instance of this activity.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_HIDDEN_TITLE = "KEY_HIDDEN_TITLE";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BACK_MODE = "backMode";
    public static final String EXTRA_PAGE_TYPE = "mPageType";
    public static final int REQUEST_CODE_FILE_CHOOSER = 1;

    private static final String TAG = WebViewActivity.class.getSimpleName();

    @BindView(R.id.mIvBack)
    ImageView mIvBack;
    @BindView(R.id.mTvWebviewTitle)
    TextView mTvWebviewTitle;
    @BindView(R.id.mBrowserProgressBar)
    BrowserProgressBar mBrowserProgressBar;

    /**
     * Page address from EXTRA_URL, possibly extended by parseIntent; parseIntent calls contains on
     * it directly, so the launching Intent needs to supply this extra.
     */
    protected String url;
    /**
     * When non-empty after parseIntent it is shown as a fixed title and the chrome client is never
     * installed; otherwise titles reported by pages fill it.
     */
    private String title = "";
    /**
     * When true, both the back arrow and the back key finish the activity instead of walking back
     * through the WebView history.
     */
    private boolean backMode = false;
    /**
     * Hides the title bar, and is carried over to every WebViewActivity that openURL starts from
     * this one.
     */
    private boolean hiddenTitle = false;
    /**
     * Name of a page JavaScript function registered through the bridge; when non-empty the back
     * key calls it as name() instead of navigating, and empty means no interceptor.
     */
    private String backInterceptorScript = "";
    /**
     * Shown instead of the WebView when no network is available at setup time.
     */
    private View networkErrorView;

    @BindView(R.id.mWebView)
    public AdvancedWebView mWebView;

    /**
     * Called on page start, load error, destroy and from the bridge, so each newly loaded page
     * must register its own interceptor again.
     */
    private void resetBackInterceptor() {
        this.backInterceptorScript = "";
    }

    /**
     * Installed only when no title arrived in the Intent, letting each loaded page set the title
     * bar.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String newTitle) {
            super.onReceivedTitle(view, newTitle);
            // title keeps only non-empty titles, but the label below shows every received title,
            // including empty ones.
            if (!TextUtils.isEmpty(newTitle)) {
                title = newTitle;
            }
            mTvWebviewTitle.setText(newTitle);
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.debug(TAG, "webview onPageFinished url : " + url);
            super.onPageFinished(view, url);

            // Finishes the progress bar that onPageStarted restarted for this load.
            mBrowserProgressBar.complete();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.debug(TAG, "webview onPageStarted url : " + url);
            super.onPageStarted(view, url, favicon);

            // A new page drops the previous page's interceptor so a function name that may not
            // exist on the new page is never called.
            resetBackInterceptor();

            // Reset comes before start so each page load animates from the beginning rather than
            // from where the last load stopped.
            mBrowserProgressBar.reset();
            mBrowserProgressBar.start();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A failed load also clears the interceptor, leaving the back key on normal history
            // navigation.
            resetBackInterceptor();
            LogUtils.debug(TAG, "errorCode: " + errorCode
                    + " description: " + description
                    + " failingUrl: " + failingUrl);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.debug(TAG, "webview load url : " + url);
            // Any URL not starting with http, or not passing WebJs.isOwnPage, goes to the system
            // as an ACTION_VIEW Intent, and returning true keeps the WebView from loading it; for
            // example a tel: link opens the dialer if one is installed.
            if (!url.startsWith("http") || !WebJs.isOwnPage(url)) {
                LogUtils.debug("shouldOverrideUrlLoading", "自定义scheme与外站页面交给系统处理");
                // startActivity throws when no app can handle the Intent; the exception is logged
                // and the URL still counts as handled.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtils.error(WebViewActivity.class.getSimpleName(), e);
                }

                return true;
            } else {
                // Own pages load explicitly in this same WebView.
                view.loadUrl(url);
                return false;
            }
        }
    };

    /**
     * 同步cookie
     */
    static void syncCookies(Context context, WebView webView) {
        // Copies every cookie from the app's PersistentCookieStore into the WebView CookieManager,
        // so page requests carry the same session cookies as the app's HTTP client.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        //允许第三方Cookie
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        cookieManager.acceptCookie();
        PersistentCookieStore sCookieStore = new PersistentCookieStore(context);
        List<okhttp3.Cookie> sCookies = sCookieStore.getCookies();
        for (int i = 0; i < sCookies.size(); i++) {
            okhttp3.Cookie okcookie = sCookies.get(i);
            Log.d(TAG, "setWebViewCookie: " + okcookie.name());
            // Each cookie is written as name=value under one fixed domain, ignoring its own
            // domain, path and expiry; a stored cookie sid with value 42 becomes sid=42.
            cookieManager.setCookie(".app.example", okcookie.name() + "=" + okcookie.value());
        }
        // Flushing writes the cookies to persistent storage; initWebView calls this method before
        // loadUrl so the first request already carries them.
        CookieManager.getInstance().flush();
    }

    protected void initView() {
        // The layout and ButterKnife binding must come first because parseIntent and initWebView
        // both use the bound views.
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        // parseIntent must run before initWebView, which loads url and reads title, backMode and
        // hiddenTitle.
        parseIntent();
        initWebView();
    }

    protected void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(EXTRA_URL);
            // A missing title extra is normalized to "" so later isEmpty checks and setText see a
            // string.
            title = intent.getStringExtra(EXTRA_TITLE);
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            //如果是隐私协议这个地址
            if (url.contains(getString(R.string.agreement_privacy)) && url.contains("?")) {
                // Appends login and personalization flags as 1 or 0 using &, which is why a ? is
                // required first; logged in with personalization off gives ...&isLogin=1&hasPr=0.
                int isLogin = CommonSp.isLogined() ? 1 : 0;
                int allowPer = CommonSp.isIndividuationAllowed() ? 1 : 0;
                url += "&isLogin=" + isLogin + "&hasPr=" + allowPer;
            } else if (url.contains("#/pages/invite/index")) {
                Classes mClassInfo = JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes.class);
                if (mClassInfo != null && !url.contains("classId=")) {
                    url += "?classId=" + mClassInfo.getId();
                }
            }
            // Both flags default to false when the extras are absent.
            backMode = intent.getBooleanExtra(EXTRA_BACK_MODE, false);
            hiddenTitle = intent.getBooleanExtra(EXTRA_HIDDEN_TITLE, false);

            findViewById(R.id.rlTitle).setVisibility(hiddenTitle ? View.GONE : View.VISIBLE);
        }
    }

    @SuppressLint("JavascriptInterface")
    @SuppressWarnings("deprecation")
    protected void initWebView() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rules as the back key in onKeyDown, except that the page interceptor is not
                // consulted here.
                if (backMode) {
                    finish();
                } else {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });

        // Cookie and mixed-content switches provided by AdvancedWebView; mixed content lets https
        // pages load http resources.
        mWebView.setCookiesEnabled(true);
        mWebView.setThirdPartyCookiesEnabled(true);
        mWebView.setMixedContentAllowed(true);

        networkErrorView = findViewById(R.id.rl_no_network_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // JavaScript is needed for the bridge registered at the end of this method, and DOM
        // storage for pages that use localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Runs before loadUrl below so the first request carries the app's cookies.
        syncCookies(this, mWebView);
        settings.setSavePassword(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Appends HFS_JS&version=<versionName> directly to the default user agent with no
        // separator, so pages can find the marker in navigator.userAgent.
        settings.setUserAgentString(settings.getUserAgentString() + "HFS_JS&version=" + CommonUtils.getVersionName(this));

        // On API levels 11 to 16 (above GINGERBREAD_MR1, below JELLY_BEAN_MR1) the listed built-in
        // JavaScript interfaces are removed from the WebView.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
            mWebView.removeJavascriptInterface("accessibility");
        }
        // Connectivity is checked once here; when offline the page is not loaded and the title bar
        // shows the no-network text.
        if (NetWorkStateUtils.isNetworkAvailable(this)) {
            mWebView.setVisibility(View.VISIBLE);
            networkErrorView.setVisibility(View.GONE);
            mWebView.loadUrl(url);
        } else {
            mWebView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
            title = "没有网络";
            mTvWebviewTitle.setText(title);
        }

        mWebView.setWebViewClient(webViewClient);
        // Handles downloads started by the page: the name comes from the attname query parameter,
        // else URLUtil.guessFileName from the URL, Content-Disposition and MIME type;
        // ...?attname=report.pdf saves as report.pdf, then opens with FileCompat.openFile.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            hideProgress();
            HttpUrl httpUrl = HttpUrl.parse(url);
            // HttpUrl.parse returns null for a URL it cannot parse; then only the dialog is
            // dismissed and nothing is downloaded.
            if (httpUrl == null) {
                dismissDialog();
            } else {
                String attName = httpUrl.queryParameter("attname");
                if (TextUtils.isEmpty(attName)) {
                    attName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                }
                downloadToDownloads(url, attName, (file) -> {
                    FileCompat.openFile(this, file, "");
                    return Unit.INSTANCE;
                });
            }
        });

        // Camera and storage permissions are checked before starting the chooser Intent from
        // AdvancedWebView under its own request code; on denial the WebView receives
        // onActivityResult(0, 0, null) instead of a chooser result.
        mWebView.setOpenFileInputListener((intent) -> {
            PermissionUtil.Companion.create(this).setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)//Set permission
                    .setShowDialog(true)
                    .check(() -> {
                        startActivityForResult(intent, mWebView.fileChooserRequestCode);
                        return Unit.INSTANCE;
                    }, () -> {
                        mWebView.onActivityResult(0, 0, null);
                        return Unit.INSTANCE;
                    }, null);
            return Unit.INSTANCE;
        });

        // With an Intent title the chrome client is never set, so page titles and the logic in
        // onReceivedTitle do not apply.
        if (TextUtils.isEmpty(title)) {
            mWebView.setWebChromeClient(chromeClient);
        } else {
            mTvWebviewTitle.setText(title);
        }

        // Registered under JS_BRIDGE_NAME; the bridge keeps references to this activity and this
        // WebView.
        mWebView.addJavascriptInterface(new WebOpenJsInterface(this, mWebView), JS_BRIDGE_NAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded so the WebView can match its own file chooser request code;
        // the null check covers results arriving after onDestroy cleared mWebView.
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        // Clients and listeners are detached before release, and the field is nulled so onKeyDown
        // and onActivityResult skip WebView work afterwards.
        super.onDestroy();
        resetBackInterceptor();
        if (mWebView != null) {
            webViewClient = null;
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.setDownloadListener(null);
            mWebView.release();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With an interceptor set, the back key runs it in the page and returns false without
        // calling super; setBackInterceptor("onBack") makes back run javascript:onBack(). Without
        // one, backMode or an empty history finishes and falls through to super, while a history
        // step returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null) {
            if (!TextUtils.isEmpty(backInterceptorScript)) {
                mWebView.evaluateJavascript("javascript:" + backInterceptorScript + "()", null);
                return false;
            } else {
                if (backMode) {
                    finish();
                } else {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    } else {
                        finish();
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bridge methods are called on a WebView background thread, so those that touch views, dialogs
     * or activities post their work with runOnUiThread.
     */
    public static class WebOpenJsInterface extends WebJs {
        protected WebViewActivity activity;

        public WebOpenJsInterface(BaseActivity context, WebView webView) {
            super(context, webView);
            // The cast means this bridge must be constructed with a WebViewActivity, not any
            // BaseActivity.
            activity = (WebViewActivity) context;
        }

        @Override
        @JavascriptInterface
        public void goBack(String jsonStr) {
            activity.finish();
        }

        @JavascriptInterface
        public String getUserInfo(String jsonStr) {
            try {
                String sessionStr = TeacherSp.getTeacherSession();
                String classInfoStr = TeacherSp.getClassInfo();
                TeacherInfo mUserInfo = JsonUtils.fromJson(sessionStr, TeacherInfo.class);
                Classes mClassInfo = JsonUtils.fromJson(classInfoStr, Classes.class);
                if (mUserInfo != null && mClassInfo != null) {
                    mUserInfo.setCurrentClassModel(mClassInfo);
                    mUserInfo.setCurrentRole(mClassInfo.getRole());
                    mUserInfo.setCurentClass(mClassInfo);
                }
                return JsonUtils.toJson(mUserInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new JSONObject().toString();
        }

        @JavascriptInterface
        public String getTeacherInfo(String jsonStr) {
            // Alias of getUserInfo, so both names give pages identical JSON.
            return getUserInfo(jsonStr);
        }

        @JavascriptInterface
        public void clearBackInterceptor(String jsonStr) {
            if (activity != null) {
                activity.resetBackInterceptor();
            }
        }

        @JavascriptInterface
        public void setBackInterceptor(String jsonStr) {
            if (activity != null) {
                activity.backInterceptorScript = null != jsonStr ? jsonStr : "";
            }
        }

        @JavascriptInterface
        public void toShare(String jsonStr) {//分享
            try {
                JSONObject obj = new JSONObject(jsonStr);
                if (obj.has("base64Image")) {
                    String base64Image = obj.getString("base64Image");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(base64Image)) {
                                Bitmap bitmap = ImageUtils.base64ToBitmap(stripBase64Prefix(base64Image));
                                new YxShareUtils(activity).setMedia(SHARE_MEDIA.WEIXIN).setShareContent("", "", bitmap, "");
                            }
                        }
                    });
                }
            } catch (Exception e) {
            }
        }

        /**
         * Decodes Base64.DEFAULT text and writes the bytes to outputFile in 1024-byte chunks,
         * creating missing parent folders; returns the file, or null after any decode or write
         * exception.
         */
        private File saveBase64ToFile(String base64, String outputFile) {
            File file = null;
            String fileFolderPath = outputFile;
            FileOutputStream fout = null;
            BufferedOutputStream bos = null;
            BufferedInputStream bis = null;
            ByteArrayInputStream bais = null;
            try {
                //开始解码
                byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
                bais = new ByteArrayInputStream(buffer);
                bis = new BufferedInputStream(bais);

                file = new File(fileFolderPath);
                // 如果文件夹不存在，则创建文件夹
                File fileFolder = file.getParentFile();
                if (!fileFolder.exists()) {
                    fileFolder.mkdirs();
                }
                fout = new FileOutputStream(file);
                bos = new BufferedOutputStream(fout);
                byte[] bytes = new byte[1024];
                int len = bis.read(bytes);
                while (len != -1) {
                    bos.write(bytes, 0, len);
                    len = bis.read(bytes);
                }
                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (bis != null) bis.close();
                    if (fout != null) fout.close();
                    if (bos != null) bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        }

        @JavascriptInterface
        public void allowIndividuation(boolean b) {
            if (CommonSp.isIndividuationAllowed() == b) return;
            CommonSp.setAllowIndividuation(b);
        }

        @JavascriptInterface
        public void downloadFile(String json) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String fileURL = jsonObject.optString("fileURL");
                        String fileName = jsonObject.optString("fileName");
                        String fileExtension = jsonObject.optString("fileExtension");
                        if (!TextUtils.isEmpty(fileURL)) {
                            final String downloadName = fileName + "." + fileExtension;
                            activity.downloadToDownloads(fileURL, downloadName, (it) -> {
                                FileCompat.showFile(activity, it, "");
                                return Unit.INSTANCE;
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        @JavascriptInterface
        public void handleShare(String jsonStr) {
            // The event is reported on the bridge thread before the share is posted to the UI
            // thread, so it is counted even if parsing fails.
            EventUtils.reportEvent(activity, "sy_yqy_fxdj");
            activity.runOnUiThread(() -> {
                try {
                    SharedObject sharedObject = JsonUtils.fromJson(jsonStr, SharedObject.class);
                    if (sharedObject != null) {
                        YxShareUtils yxShareUtils = new YxShareUtils(activity);

                        // The target platform comes from the page's numeric index via
                        // mediaFromIndex, and the app icon drawable is used as the share image.
                        yxShareUtils.setMedia(yxShareUtils.mediaFromIndex(sharedObject.getShardToPlatform())).setShareContent(sharedObject.getContent(), sharedObject.getTitle(),
                                R.drawable.share_app_icon, sharedObject.getSharedURL());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
        }

        @JavascriptInterface
        public void revokeAuthorization() {
            // Shows a non-cancelable confirm dialog; the negative button only closes it, while the
            // positive one revokes consent and tears down the app.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AfdDialogsKt.newDialog1a(activity, new Function1<DialogView1a, Unit>() {
                        @Override
                        public Unit invoke(DialogView1a view1a) {
                            view1a.setContent("若取消勾选状态，则代表撤回《隐私政策》的同意，APP将无法正常使用哦！");
                            view1a.setCancelable(false);
                            view1a.setNegativeButton("取消撤回", true, new Function1<Dialog, Unit>() {
                                @Override
                                public Unit invoke(Dialog dialog) {
                                    return null;
                                }
                            });
                            view1a.setPositiveButton("确定撤回", true, new Function1<Dialog, Unit>() {
                                @Override
                                public Unit invoke(Dialog dialog) {
                                    // Consent flag, app data and every stored preference group are
                                    // cleared before finishAll, so no activity can read the old
                                    // user data while closing.
                                    CommonSp.setPrivacyAgreementAgree(false);
                                    DataApp.getInstance().clearData();
                                    CommonSp.resetCommonSettings();
                                    TeacherSp.clearTeacherData();
                                    YueJuanSp.resetUserData();

                                    BaseManagerActivity.finishAll();
                                    return null;
                                }
                            });
                            return null;
                        }
                    }).show();
                }
            });
        }

        @JavascriptInterface
        public void redirectTo(String json) {
            openURL(json);
            goBack(json);
        }

        @JavascriptInterface
        public void export(String json) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String base64 = jsonObject.optString("file");
                        String name = new File(jsonObject.optString("name")).getName();
                        File saveFile = new File(DownloadUtils.getCacheRootPath(),
                                name);
                        File downloadsFile = DownloadUtils.getDownloadsFile(saveFile);
                        // On KITKAT and above the content is decoded into the cache root, copied
                        // by DownloadUtils.downloadFile on io schedulers, then shown as Excel on
                        // the main thread.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            saveBase64ToFile(base64, saveFile.getAbsolutePath());
                            activity.addDisposable(DownloadUtils.downloadFile(saveFile, downloadsFile, name, DownloadUtils.MIME_TYPE_EXCEL)
                                    .compose(YxSchedulers.applyIoAndroidSchedulers())
                                    .subscribe(new Consumer<File>() {
                                        @Override
                                        public void accept(File file) {
                                            activity.dismissDialog();
                                            if (file != null) {
                                                FileCompat.showFile(activity, file, DownloadUtils.MIME_TYPE_EXCEL);
                                            }
                                        }
                                    }));
                        } else {
                            saveBase64ToFile(base64, downloadsFile.getAbsolutePath());
                            activity.dismissDialog();
                            FileCompat.showFile(activity, saveFile, DownloadUtils.MIME_TYPE_EXCEL);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public void openURL(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (!isOwnPage(url)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return;
            }
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_URL, url);
            intent.putExtra(WebViewActivity.EXTRA_HIDDEN_TITLE, activity.hiddenTitle);
            activity.startActivity(intent);
        }

        @JavascriptInterface
        public void goCustomerServices() {
            // Opens the customer service page in a new instance without the hidden-title flag, so
            // the title bar is shown.
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_URL, CommonConstants.getCustomerServiceUrl());
            activity.startActivity(intent);
        }

        /**
         * 跳转分析
         */
        @JavascriptInterface
        public void jumpScoreReport(String json) {

            activity.runOnUiThread(() -> {
                WebExamAndClassId webExamAndClassId = JsonUtils.fromJson(json, WebExamAndClassId.class);
                // LogisticsCenter.completion resolves the route path to its destination class so
                // an explicit Intent can carry the exam id and class ids extras; the score type
                // preference is set before the screen starts.
                Postcard post = ARouter.getInstance().build("/teacher/activity/NewScoreListActivity");
                LogisticsCenter.completion(post);
                Intent intent = new Intent(activity, post.getDestination());
                intent.putExtra("key_web_js_exam_id", webExamAndClassId.getExamId());
                intent.putExtra("key_web_js_class_ids", webExamAndClassId.getClassIds());
                CommonSp.setScoreType(ScoreType.SHIJI_SCORE.getType());
                activity.startActivity(intent);
            });
        }

        /**
         * 跳转成绩分析
         */
        @JavascriptInterface
        public void jumpExamAnalysis(String json) {
            activity.runOnUiThread(() -> {
                WebExamAndClassId webExamAndClassId = JsonUtils.fromJson(json, WebExamAndClassId.class);
                // Same route-to-Intent pattern as jumpScoreReport, without changing the score type
                // preference.
                Postcard post = ARouter.getInstance().build("/teacher/activity/LearnAnalysisActivity");
                LogisticsCenter.completion(post);
                Intent intent = new Intent(activity, post.getDestination());
                intent.putExtra("key_web_js_exam_id", webExamAndClassId.getExamId());
                intent.putExtra("key_web_js_class_ids", webExamAndClassId.getClassIds());
                activity.startActivity(intent);
            });
        }

        /**
         * 跳转试卷评估
         */
        @JavascriptInterface
        public void jumpPaperEvaluation(String json) {
            activity.runOnUiThread(() -> {
                WebExamAndClassId webExamAndClassId = JsonUtils.fromJson(json, WebExamAndClassId.class);
                // Same route-to-Intent pattern, targeting the paper analysis screen with identical
                // extras.
                Postcard post = ARouter.getInstance().build("/teacher/activity/PaperAnalysisActivity");
                LogisticsCenter.completion(post);
                Intent intent = new Intent(activity, post.getDestination());
                intent.putExtra("key_web_js_exam_id", webExamAndClassId.getExamId());
                intent.putExtra("key_web_js_class_ids", webExamAndClassId.getClassIds());
                activity.startActivity(intent);
            });
        }

        /**
         * 考后巩固试卷
         */
        @JavascriptInterface
        public void jumpPostExamFollowUpPaper(String json) {
            activity.runOnUiThread(() -> {
                // Finishes this page first, then opens the main screen with index set to 3.
                activity.finish();
                ARouter.getInstance().build("/app/MainActivity").withInt("index", 3).navigation();
            });

        }

        /**
         * Removes everything up to and including the last "base64,"; data:image/png;base64,AAAA
         * becomes AAAA, input without the marker is returned unchanged, and empty input gives "".
         */
        public String stripBase64Prefix(String base64Image) {

            if (TextUtils.isEmpty(base64Image)) return "";
            String indexSearch = "base64,";
            int index = base64Image.lastIndexOf(indexSearch);
            // no data-URL prefix present
            if (index < 0) return base64Image;
            String prefix = base64Image.substring(0, index + indexSearch.length());
            // replace removes every occurrence of the prefix text, not only the leading one.
            return base64Image.replace(prefix, "");
        }
    }

    /**
     * After the storage permission check, downloads on an io thread into the public Downloads
     * folder under the last path segment of originName, delivering the File to onFileDownloaded on
     * the main thread; a failed download shows a toast instead.
     */
    private void downloadToDownloads(String url, String originName, Function1<File, Unit> onFileDownloaded) {
        hideProgress();
        Function0<Unit> downloadAction = () -> {
            addDisposable(Flowable.create((FlowableEmitter<File> emitter) -> {
                // new File(originName).getName() drops any directory parts, so a/b/c.pdf is saved
                // as Downloads/c.pdf.
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + new File(originName).getName();
                File downloadFile = new File(filePath);
                if (DownloadUtils.downloadFile(url, downloadFile)) {
                    emitter.onNext(downloadFile);
                } else {
                    emitter.onError(new Throwable("下载失败"));
                }
                // After onError RxJava ignores this onComplete, because the stream has already
                // ended.
                emitter.onComplete();
            }, BackpressureStrategy.BUFFER).compose(YxSchedulers.applyIoAndroidSchedulers()).subscribe(new Consumer<File>() {
                @Override
                public void accept(File file) {
                    onFileDownloaded.invoke(file);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    Toast.makeText(WebViewActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                }
            }));
            return Unit.INSTANCE;
        };
        // The download only starts when the permission check runs downloadAction; the subscription
        // is tracked through addDisposable.
        PermissionUtil.Companion.create(this).setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).check(downloadAction);
    }
}
