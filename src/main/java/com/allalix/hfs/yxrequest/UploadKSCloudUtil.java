/*
 * Uploads image files to cloud storage in two steps: it fetches upload parameters (host,
 * signature, policy, ak, bucket) from ImageService, then posts the file as a multipart form to
 * that host through CustomHostService. uploadWithParams does the post for every entry path;
 * requestAndUpload fetches the parameters with a blocking call, uploadAll runs it once per file,
 * and uploadFile does the same fetch as a Flowable. On success each path yields the storage path
 * "/bucket/key" rather than a full URL.
 */
package com.allalix.hfs.yxrequest;

import android.text.TextUtils;

import com.allalix.hfs.yxrequest.common.ServiceCreator;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.custom.CustomHostService;
import com.allalix.hfs.yxrequest.imageServ.ImageService;
import com.allalix.hfs.yxrequest.imageServ.entity.KSCloudParams;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Describe: 图片文件上传金山云
 */
public class UploadKSCloudUtil {

    /**
     * Emits the whole list as one item and uploads its files in order on the Schedulers.b()
     * scheduler, giving each file a fresh random UUID key.
     */
    public static Flowable<List<String>> uploadAll(List<File> files) {
        return Flowable.a(files).c(Schedulers.b())
                .a(Schedulers.b())
                .o(new Function<List<File>, List<String>>() {
                    @Override
                    public List<String> apply(List<File> files) throws Exception {
                        // A null or empty list maps to an empty list.
                        if (files == null || files.size() == 0) {
                            return new ArrayList<String>();
                        }
                        List<String> list = new ArrayList<>();
                        for (File file : files) {
                            // A missing or zero-length file, or any failed upload, ends the whole
                            // batch with null, and files uploaded before that point stay uploaded;
                            // e.g. with three files where the second fails, the first is already
                            // stored but no paths come back.
                            if (file != null && file.exists() && file.length() != 0) {
                                String url = requestAndUpload(file, UUID.randomUUID().toString());
                                if (TextUtils.isEmpty(url)) {
                                    return null;
                                }
                                list.add(url);
                            } else {
                                return null;
                            }
                        }
                        return list;
                    }
                });
    }

    /**
     * Fetches the parameters asynchronously, then uploads synchronously inside the flat-map
     * function under the key the caller supplies; a failed or data-less policy response, or a
     * failed upload, ends with Flowable.b() instead of a URL.
     */
    public static Flowable<String> uploadFile(final File file, final String key) {
        ImageService imageService = ServiceCreator.create(ImageService.class);
        return imageService.fetchPostPolicy().c(Schedulers.b())
                .i(new Function<YxHttpResult<KSCloudParams>, Flowable<String>>() {
                    @Override
                    public Flowable<String> apply(YxHttpResult<KSCloudParams> cloudParamsYxHttpResult) throws Exception {
                        if (cloudParamsYxHttpResult != null && cloudParamsYxHttpResult.isSuccess()) {
                            if (cloudParamsYxHttpResult.getData() != null) {
                                String url =  uploadWithParams(file, key, cloudParamsYxHttpResult.getData());
                                if (url == null) {
                                    return Flowable.b();
                                } else {
                                    return Flowable.a(url);
                                }
                            } else {
                                return Flowable.b();
                            }
                        } else {
                            return Flowable.b();
                        }
                    }
                });
    }

    /**
     * Runs both requests synchronously on the calling thread; a network error or an unsuccessful
     * HTTP status leaves the result null and returns null, while any result that holds data goes
     * on to the upload.
     */
    public static String requestAndUpload(File file, String key) {
        ImageService imageService = ServiceCreator.create(ImageService.class);
        Call<YxHttpResult<KSCloudParams>> call = imageService.fetchPostPolicyCall();
        YxHttpResult<KSCloudParams> yxHttpResult = null;
        try {
            Response<YxHttpResult<KSCloudParams>> response = call.a();
            if (response.e()) {
                yxHttpResult = response.f();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (yxHttpResult == null || yxHttpResult.getData() == null) {
            return null;
        }
        return uploadWithParams(file, key, yxHttpResult.getData());
    }

    private static String uploadWithParams(File file, String key, KSCloudParams params) {
        String host = params.getHost();
        CustomHostService hostService = ServiceCreator.createWithHost(CustomHostService.class,
                "https://" + host);

        // Form fields carry no media type; the same key also forms the returned path.
        RequestBody keyBody = RequestBody.a(null, key);
        RequestBody signatureBody = RequestBody.a(null, params.getSignature());
        RequestBody policyBody = RequestBody.a(null, params.getPolicy());
        RequestBody akBody = RequestBody.a(null, params.getAk());

        RequestBody fileBody = RequestBody.a(
                MediaType.a("multipart/form-data; charset=utf-8"), file);
        // The listener is null, so this upload reports no progress.
        UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(fileBody, null);
        MultipartBody.Part part = MultipartBody.Part.
                a("file", file.getName(), uploadFileRequestBody);
        // The host serves both as the base URL and as the first call argument.
        Call<ResponseBody> call = hostService.uploadFile("https://" + params.getHost(), keyBody,
                signatureBody, policyBody, akBody, part);
        try {
            Response<ResponseBody> response = call.a();
            // Any successful status counts as stored and the body is not read; e.g. bucket "img"
            // and key "k1" give "/img/k1".
            if (response.e()) {
                return "/" + params.getBucket() + "/" + key;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
}
