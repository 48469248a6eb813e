/*
 * Hosts a web page that drives a native camera and an image picker through a JavaScript bridge,
 * then sends captured or picked images back to the page or uploads them. The page calls bridge
 * methods registered as "HFS". initCamera inflates and places a CameraView; its capture callback
 * scales, compresses and Base64-encodes each shot before calling takeSuccess. openAlbum and
 * openAlbumForLct store an AlbumAction and post to albumHandler, which checks permissions and
 * launches Matisse. Picked paths return through onActivityResult to handleSelectedPaths, which
 * either returns Base64 images to returnSelectPics or uploads files, optionally registers them in
 * a batch, then opens a result URL or submits disk ids for a QR code. albumAction, uploadedPath,
 * batchRequest and diskIds are mutable state shared across these asynchronous steps.
 */
package com.allalix.luti;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.Target;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Flash;
import com.allalix.common.R;
import com.allalix.common.base.BaseActivity;
import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.common.utils.GlideUtil;
import com.allalix.common.utils.PermissionUtil;
import com.allalix.common.web.WebViewActivity;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.luti.data.AddFiles;
import com.allalix.luti.data.AlbumAction;
import com.allalix.luti.data.BatchAddFilesReq;
import com.allalix.luti.data.DiskIds;
import com.allalix.luti.data.ImgParams;
import com.allalix.luti.request.ArticleRecognizeContact;
import com.allalix.luti.request.UploadPicsPresenter;
import com.allalix.network.YxHttpResult;
import com.allalix.utils.ScreenUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the view for UploadPicsPresenter, which is built with this activity in initView.
 */
public class ArticleRecognizeActivity extends WebViewActivity implements ArticleRecognizeContact.ArticleRecognizeView {

    /**
     * Both camera fields stay null until the page calls initCamera; setFacing, takePhoto and
     * setFlash dereference cameraView, so they depend on that call having run first.
     */
    ViewStub cameraStub;
    CameraView cameraView;
    /**
     * Request code that onActivityResult matches to recognize the Matisse picker result.
     */
    private static final int REQUEST_CODE_ALBUM = 23;

    private UploadPicsPresenter uploadPresenter;

    public static int pickMode = 1;
    public static String EXTRA_QRCODE_ID = "qrcodeId";
    private static final String ACTION_OPEN_ALBUM_FOR_LCT = "openAlbumForLct";
    /**
     * Parsed from the page's JSON by openAlbum or openAlbumForLct, and each bridge call replaces
     * it. It is read later by albumHandler, syncCookies, resetBackInterceptor, uploadImages and
     * openUrl.
     */
    AlbumAction albumAction;
    private String qrcodeId = "";

    /**
     * Moves work from the JavaScript bridge thread to the main looper. Bridge methods post an
     * empty message, and the permission check and picker launch then run on the UI thread. The
     * picker's button text uses albumAction's title only in the openAlbumForLct mode, and its
     * maximum selection comes from albumAction.
     */
    final Handler albumHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Any exception from the permission check or the picker setup is swallowed, and the
            // page then receives no result.
            try {
                PermissionUtil.Companion.create(ArticleRecognizeActivity.this)
                        .setPermissions(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        ).check((Function0<Unit>) () -> {
                            Matisse.from(ArticleRecognizeActivity.this)
                                    .choose(MimeType.ofImage(), true)
                                    .theme(R.style.Matisse_Dracula)
                                    .spanCount(3)
                                    .buttonText(syncCookies() ? albumAction.getTitle() : "去使用")
                                    .countable(true)
                                    .capture(false)
                                    .captureStrategy(new CaptureStrategy(true, "com.allalix.yuejuan.fileprovider", "yuejuan"))
                                    .maxSelectable(albumAction.getMaxPics())
                                    .restrictOrientation(1)
                                    .thumbnailScale(0.8f)
                                    .imageEngine(new GlideEngine())
                                    .originalEnable(true)
                                    .forResult(REQUEST_CODE_ALBUM);
                            return Unit.INSTANCE;
                        });
            } catch (Exception e) {
            }
        }
    };
    /**
     * Recreated before each upload run in handleSelectedPaths so that files from an earlier batch
     * are not sent again.
     */
    private BatchAddFilesReq batchRequest = new BatchAddFilesReq();
    /**
     * Holds the URL of the first file uploaded successfully in the current run. It is reset to
     * empty in handleSelectedPaths and URL-encoded in place by resetBackInterceptor.
     */
    private String uploadedPath = "";
    /**
     * Filled from the batch response only when albumAction's type is 1, and sent by submitDiskIds.
     */
    private DiskIds diskIds;

    @Override
    protected void initView() {
        // The extra is written before super.initView() so that the base class sees it while
        // building the page.
        getIntent().putExtra("KEY_HIDDEN_TITLE", true);//默认关闭页面标题
        setPageMode(1);
        super.initView();
        // Null when the extra is absent. Later checks use TextUtils.isEmpty, so null and "" both
        // mean there is no QR code.
        qrcodeId = getIntent().getStringExtra(EXTRA_QRCODE_ID);
        uploadPresenter = new UploadPicsPresenter(this);
        ActivityExtKt.setFullScreen(this);
        mWebView.setBackgroundColor(0);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // Added after super.initWebView() so that mWebView already exists. Page scripts reach the
        // bridge as window.HFS.
        mWebView.addJavascriptInterface(new WebCameraJsInterface(this, this, mWebView), "HFS");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (result code not OK) is ignored, and the page gets no callback.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            handleSelectedPaths(paths);
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending album message so the picker is not launched after the activity is
        // destroyed.
        albumHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public static void start(Context context, String url) {
        // Passes an empty qrcodeId, so uploads end by opening a URL instead of calling
        // submitDiskIds.
        startWithQrcodeId(context, url, "");
    }

    public static void startWithQrcodeId(Context context, String url, String qrcodeId) {
        Intent intent = new Intent(context, ArticleRecognizeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra(EXTRA_QRCODE_ID, qrcodeId);
        context.startActivity(intent);
    }

    static class WebCameraJsInterface extends WebOpenJsInterface {
        private final ArticleRecognizeActivity articleActivity;

        WebCameraJsInterface(ArticleRecognizeActivity activity, BaseActivity baseActivity, WebView webView) {
            super(baseActivity, webView);
            articleActivity = activity;
        }

        /**
         * Expects JSON with top, bottom, left and right in dp, and optInt turns any missing key
         * into 0. Each margin is converted to pixels with ScreenUtils.dp2px.
         */
        @JavascriptInterface
        public void initCamera(final String json) {
            articleActivity.runOnUiThread(() -> {
                try {
                    // A ViewStub removes itself from the layout when inflated. On a second
                    // initCamera call the lookup finds no stub, and the resulting exception is
                    // swallowed by the outer catch.
                    articleActivity.cameraStub = articleActivity.findViewById(R.id.viewStub);
                    articleActivity.cameraStub.setLayoutResource(R.layout.layout_camera);
                    articleActivity.cameraView = (CameraView) articleActivity.cameraStub.inflate();

                    JSONObject jsonObject = new JSONObject(json);
                    int bottom = jsonObject.optInt("bottom");
                    int top = jsonObject.optInt("top");
                    int left = jsonObject.optInt("left");
                    int right = jsonObject.optInt("right");

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) articleActivity.cameraView.getLayoutParams();
                    layoutParams.bottomMargin = ScreenUtils.dp2px(articleActivity.getContext(), bottom);
                    layoutParams.rightMargin = ScreenUtils.dp2px(articleActivity.getContext(), right);
                    layoutParams.leftMargin = ScreenUtils.dp2px(articleActivity.getContext(), left);
                    layoutParams.topMargin = ScreenUtils.dp2px(articleActivity.getContext(), top);

                    // A one-element array lets the callback below assign the value, because
                    // lambdas can only capture effectively final locals.
                    final String[] path = {""};

                    //权限检测
                    PermissionUtil.Companion.create(articleActivity)
                            .setPermissions(
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            ).setShowDialog(true).check((Function0<Unit>) () -> {
                                // The lifecycle owner is bound only inside the permission
                                // callback. CameraView then opens and closes the camera along with
                                // the activity's lifecycle.
                                articleActivity.cameraView.setLifecycleOwner(articleActivity);
                                return Unit.INSTANCE;
                            });

                    //拍照回调
                    articleActivity.cameraView.clearCameraListeners();
                    articleActivity.cameraView.addCameraListener(new CameraListener() {
                        @Override
                        public void onPictureTaken(byte[] jpeg) {
                            // decodeBitmap delivers the bitmap asynchronously. The callback
                            // rescales it so the long side is at most 1920, re-encodes it as JPEG
                            // at quality 90, and Base64-encodes it without line breaks so it fits
                            // inside a single-quoted JavaScript string.
                            CameraUtils.decodeBitmap(jpeg, bitmap -> {
                                JSONObject result = new JSONObject();
                                path[0] = Base64.encodeToString(articleActivity.scaleAndCompress(
                                        bitmap,
                                        Bitmap.CompressFormat.JPEG
                                ).getFirst(), Base64.NO_WRAP);
                                try {
                                    result.putOpt("url", path[0]);
                                    // Width and height are read from the decoded bitmap before
                                    // scaling. A 4000x3000 capture reports 4000x3000 even though
                                    // the encoded image is 1920x1440.
                                    result.putOpt("width", bitmap.getWidth());
                                    result.putOpt("height", bitmap.getHeight());
                                } catch (Exception e) {
                                } finally {
                                    // The bitmap is recycled only after its size has been read.
                                    // takeSuccess runs from finally, so the page is called even if
                                    // putting a field failed, with whatever fields were set.
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    articleActivity.mWebView.evaluateJavascript("javascript:takeSuccess('" + result.toString() + "')", null);
                                }
                            });
                        }

                        @Override
                        public void onCameraError(@NonNull CameraException e) {
                            super.onCameraError(e);
                            articleActivity.showToast("拍照失败，请重拍");
                        }
                    });
                } catch (Exception e) {
                }
            });
        }

        @JavascriptInterface
        public void openAlbum(String albumAction) {
            // If the JSON cannot be parsed into an AlbumAction, nothing happens and the page gets
            // no response.
            articleActivity.albumAction = JsonUtils.fromJson(albumAction, AlbumAction.class);
            if (articleActivity.albumAction != null) {
                articleActivity.albumAction.setAction("openAlbum");
                // The message carries no data; the handler reads albumAction from the activity.
                articleActivity.albumHandler.sendEmptyMessage(0);
            }
        }

        @JavascriptInterface
        public void openAlbumForLct(String albumAction) {
            articleActivity.albumAction = JsonUtils.fromJson(albumAction, AlbumAction.class);
            if (articleActivity.albumAction != null) {
                // This action makes syncCookies() return true, which switches handleSelectedPaths
                // from returning Base64 to uploading.
                articleActivity.albumAction.setAction(ACTION_OPEN_ALBUM_FOR_LCT);
                articleActivity.albumHandler.sendEmptyMessage(0);
            }
        }

        @JavascriptInterface
        public void setFacing(String extra) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                int facing = jsonObject.optInt("facing");
                // A facing of 0, or a missing key, selects the back camera; any other value
                // selects the front. Unlike setFlash, a parse failure is rethrown as a
                // RuntimeException.
                articleActivity.cameraView.setFacing(facing == 0 ? Facing.BACK : Facing.FRONT);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @JavascriptInterface
        public void takePhoto(String extra) {
            // The result arrives asynchronously through the onPictureTaken listener registered in
            // initCamera.
            articleActivity.cameraView.capturePicture();
        }

        @JavascriptInterface
        public void setFlash(String extra) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                int flash = jsonObject.optInt("status");
                // A status of 0, or a missing key, turns the flash off. Any other value selects
                // TORCH, a continuous light, rather than a one-shot flash.
                articleActivity.cameraView.setFlash(flash == 0 ? Flash.OFF : Flash.TORCH);
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    private boolean syncCookies() {
        // Returns true only for the openAlbumForLct action, and false while albumAction is null.
        return albumAction != null && albumAction.getAction().equals(ACTION_OPEN_ALBUM_FOR_LCT);
    }

    /**
     * Appends a path parameter holding the encoded uploadedPath, using "&" if the URL already has
     * a query and "?" otherwise. For example, "page?a=1" becomes "page?a=1&path=...". The field is
     * encoded in place, so it is meant to be called once per run.
     */
    private String resetBackInterceptor() {
        String url = albumAction.getUrl();
        try {
            uploadedPath = URLEncoder.encode(uploadedPath, "UTF-8");
        } catch (Exception e) {
            //do nothing
        }
        if (url.contains("?")) {
            url += ("&path=" + uploadedPath);
        } else {
            url += ("?path=" + uploadedPath);
        }
        return url;
    }

    private void handleSelectedPaths(List<String> paths) {
        // A null or empty selection returns before startLoading is sent to the page.
        if (paths == null || paths.isEmpty()) return;
        mWebView.evaluateJavascript("javascript:startLoading('1')", null);
        try {
            List<ImgParams> imgUploads = new ArrayList<>();
            uploadedPath = "";
            showLoading("上传解析中...");
            // Paths are processed one at a time, in order, through concatMap on the io scheduler,
            // collected into a list, and delivered on the main thread.
            addDisposable(Flowable
                    .fromIterable(paths)
                    .concatMap(path -> {
                        //解析本地图片
                        JSONObject result = new JSONObject();
                        try {
                            File file = new File(path);
                            Pair<String, String> mimeType = resolveMimeType(path);
                            // A missing file yields an empty JSONObject. In Base64 mode that empty
                            // object is still sent to the page.
                            if (file.exists()) {
                                // The original size is used only in the debug log below.
                                long sizeBefore = FileUtils.readFileToByteArray(file).length;
                                byte[] byteArray;
                                // A bounds-only decode reads the original width and height without
                                // allocating pixels. These original dimensions, not the scaled
                                // ones, are reported to the page.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(path, options);
                                // The format comes from the extension found by resolveMimeType.
                                // For example, "png" gives PNG and an unmatched extension falls
                                // back to JPEG.
                                Bitmap.CompressFormat compressFormat = compressFormatOf(mimeType.getSecond());
                                byteArray = scaleAndCompress(
                                        GlideUtil.loadBitmapSync(
                                                getContext(),
                                                file,
                                                Target.SIZE_ORIGINAL,
                                                Target.SIZE_ORIGINAL
                                        ),
                                        compressFormat
                                ).getFirst();
                                // Hashes the compressed bytes. uploadImages uses this hash as the
                                // remote file name, so identical output maps to the same path.
                                String md5 = computeMd5(byteArray);
                                if (syncCookies()) {
                                    // In upload mode, the compressed bytes are written to a
                                    // temporary file that uploadImages later sends.
                                    File tempFile = GlideUtil.compressToFile(
                                            getContext(),
                                            byteArray,
                                            compressFormat,
                                            Target.SIZE_ORIGINAL,
                                            Target.SIZE_ORIGINAL
                                    );
                                    imgUploads.add(new ImgParams(
                                            md5, tempFile, tempFile.length(),
                                            mimeType.getFirst(), mimeType.getSecond()
                                    ));
                                } else {
                                    result.put("imageInfo", Base64.encodeToString(byteArray, Base64.NO_WRAP));
                                    result.put("width", options.outWidth);
                                    result.put("height", options.outHeight);
                                }
                                Log.d("onSelectAlbumResult", "onSelectAlbumResult: " + sizeBefore + "----" + byteArray.length);
                            }
                        } catch (Exception e) {
                            //do nothing
                        }
                        return Flowable.just(result);
                    })
                    .toList()
                    .compose(scheduler -> scheduler.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                    .subscribe(list -> {
                        // imgUploads was filled on the io thread inside concatMap and is read here
                        // only after toList has completed.
                        if (syncCookies()) {
                            batchRequest = new BatchAddFilesReq();
                            uploadImages(imgUploads);
                        } else {
                            // Each image goes to the page in its own one-element array, so N
                            // images produce N calls to returnSelectPics.
                            for (JSONObject jsonObject : list) {
                                JSONArray array = new JSONArray();
                                array.put(jsonObject);
                                mWebView.evaluateJavascript("javascript:returnSelectPics('" + array.toString() + "')", null);
                            }
                            // In upload mode, the loading indicator stays up until doFinally in
                            // uploadImages hides it.
                            hideLoading();
                        }
                    })
            );
        } catch (Exception e) {
            hideLoading();
            showToast("选择图片失败，请重试");
        }
    }

    // 长边超过1920时等比缩小，再以质量90压缩
    private Pair<byte[], Bitmap.CompressFormat> scaleAndCompress(Bitmap bitmap, Bitmap.CompressFormat format) {
        Bitmap temp = bitmap;
        if (bitmap.getWidth() > 1920 || bitmap.getHeight() > 1920) {
            // Scales so the longer side becomes exactly 1920. For example, 4000x3000 gives a scale
            // of 0.48 and a 1920x1440 result; smaller images are compressed at their own size.
            float scale = (float) 1920 / Math.max(bitmap.getWidth(), bitmap.getHeight());
            Bitmap zoom = Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmap.getWidth() * scale),
                    (int) (bitmap.getHeight() * scale), true);
            bitmap = zoom;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.reset();
        bitmap.compress(format, 90, out);
        byte[] result = out.toByteArray();

        // Only the scaled copy made here is recycled; the caller's bitmap is left for the caller
        // to release.
        if (bitmap != temp && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return new Pair<>(result, format);
    }

    /**
     * Uploads files one by one to "jiaoyan/upload/app/<md5>.<extension>". A failed upload becomes
     * a placeholder with an empty hash, which the filter below removes.
     */
    private void uploadImages(List<ImgParams> list) {
        addDisposable(Flowable
                .fromIterable(list)
                .concatMap(params -> {
                    String exs = "." + params.getMineType();
                    String path = "jiaoyan/upload/app/" + params.getHash() + exs;
                    return uploadPresenter.uploadPics(path, params.getFile()).map(response -> {
                        if (response.isSuccessful()) {
                            // The file URL is the request URL with the upload path appended.
                            // uploadedPath keeps only the first successful one.
                            String url = response.raw().request().url() + path;
                            if (uploadedPath.isEmpty()) {
                                uploadedPath = url;
                            }
                            return new AddFiles(url, params.getHash(), params.getSize(), params.getHash() + exs, params.getMimeTypeName());
                        } else {
                            return new AddFiles("", "", 0, "", params.getMimeTypeName());
                        }
                    });
                })
                .filter(files -> !files.getHash().isEmpty())
                .toList()
                .flatMapPublisher(data -> {
                    batchRequest.getFiles().addAll(data);
                    // Type 1 registers the files in a batch. Because resetBackInterceptor always
                    // returns a URL with a query, the ids are appended with "&"; for example, ids
                    // a and b add "&ids=a,b".
                    if (albumAction.getType() == 1) {
                        return uploadPresenter.batchAddFiles(batchRequest).flatMap(yxHttpResult -> {
                            if (yxHttpResult.getCode() == 0 && yxHttpResult.getData() != null) {
                                List<String> ids = yxHttpResult.getData().getIds();
                                String idString = TextUtils.join(",", ids);
                                diskIds = new DiskIds();
                                diskIds.getDisk_ids().addAll(ids);
                                return Flowable.just(new Pair<>(
                                        resetBackInterceptor() + "&ids=" + idString, ""
                                ));
                            } else {
                                // When the response code is not 0 or the data is null, the Pair
                                // has an empty URL and the server message, which handleNext shows
                                // as a toast.
                                return Flowable.just(new Pair<>(
                                        "", yxHttpResult.getMsg()
                                ));
                            }
                        });
                    } else {
                        // Other types skip batch registration, and diskIds keeps whatever value it
                        // already had.
                        return Flowable.just(new Pair<>(resetBackInterceptor(), ""));
                    }
                })
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .doFinally(this::hideLoading)
                .subscribeWith(new YxSubscriber<Pair<String, String>>() {
                    @Override
                    public void handleNext(Pair<String, String> t) {
                        // When a QR code id is present, submitDiskIds runs instead of opening the
                        // result URL. diskIds is set only on the type 1 path.
                        if (!TextUtils.isEmpty(qrcodeId)) {
                            submitDiskIds();
                        } else {
                            String url = t.getFirst();
                            if (!TextUtils.isEmpty(url)) {
                                openUrl(url);
                            }
                            String errorMsg = t.getSecond();
                            if (!TextUtils.isEmpty(errorMsg)) {
                                showToast(errorMsg);
                            }
                        }
                    }
                })
        );
    }

    /**
     * Sends diskIds with the QR code id and closes the activity when the response code is 0. Other
     * codes get no feedback here.
     */
    private void submitDiskIds() {
        addDisposable(uploadPresenter.updateUploadQrs(diskIds, qrcodeId)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(new YxSubscriber<YxHttpResult<Object>>() {
                    @Override
                    public void handleNext(YxHttpResult<Object> t) {
                        if (t.getCode() == 0) {
                            showToast("上传成功");
                            finish();
                        }
                    }
                }));
    }

    /**
     * Returns the MIME type name and the first extension of the image type whose extensions
     * include the file's extension in lower case, so "a.JPG" matches. The returned extension is
     * whatever the set yields first, not necessarily the file's own. Otherwise, and on any error,
     * it falls back to JPEG.
     */
    private Pair<String, String> resolveMimeType(String path) {
        try {
            String ex = FilenameUtils.getExtension(path);
            Set<MimeType> mimeTypes = MimeType.ofImage();
            for (MimeType mimeType : mimeTypes) {
                if (mimeType.mExtensions.contains(ex.toLowerCase())) {
                    return new Pair<>(mimeType.mMimeTypeName, mimeType.mExtensions.iterator().next());
                }
            }
        } catch (Exception e) {
            //do nothing
        }
        return new Pair<>(MimeType.JPEG.mMimeTypeName, MimeType.JPEG.mExtensions.iterator().next());
    }

    /**
     * Scans every CompressFormat and keeps the last one whose lower-case name contains the
     * extension. "png" gives PNG, while "jpg" matches nothing because "jpeg" does not contain it,
     * so it keeps the JPEG default. When several names match, the latest in enum order wins.
     */
    private Bitmap.CompressFormat compressFormatOf(String ex) {
        Bitmap.CompressFormat result = Bitmap.CompressFormat.JPEG;
        for (int i = 0; i < Bitmap.CompressFormat.values().length; i++) {
            Bitmap.CompressFormat temp = Bitmap.CompressFormat.values()[i];
            if (temp.name().toLowerCase().contains(ex)) {
                result = temp;
            }
        }
        return result;
    }

    private void openUrl(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("KEY_HIDDEN_TITLE", true);
        startActivity(intent);
        // Closes this activity after opening the result page only when albumAction's finish flag
        // is set.
        if (albumAction.getFinish()) {
            finish();
        }
    }

    /**
     * 计算md5
     */
    public String computeMd5(byte[] body) {
        // Null or empty input returns "" instead of hashing.
        if (body == null || body.length == 0) {
            System.out.println("字节数组为空，无法计算 MD5！");
            return "";
        }
        return DigestUtil.md5Hex(body);
    }
}
