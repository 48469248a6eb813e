/*
 * Uploads files to the storage described by KSCloudParams. The policy, signature, access key,
 * host, bucket and key prefix come from ImageService. uploadWithParams then posts the file as
 * multipart form data to that host and returns "/bucket/key". uploadToKsCloud does both steps
 * synchronously on the calling thread, uploadFiles runs it for each file on the io scheduler, and
 * uploadSingleFile chains the reactive policy request into the same upload. Failed steps come back
 * as null results or, in uploadSingleFile, as a stream that emits nothing.
 */
package com.allalix.hfs.utils.uploadfile;

import android.text.TextUtils;

import com.allalix.hfs.net.core.ServiceCreator;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.image.KSCloudParams;
import com.allalix.hfs.repositories.teacher.service.ImageService;
import com.allalix.utils.LogUtils;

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
 * 金山云上传文件
 */

public class UploadKSCloudUtil {

    /**
     * 同步上传文件
     * @param file 上传的文件
     * @param fileName 上传文件名称，xx.jpg
     * @return 返回一个服务器地址
     */
    public static String uploadToKsCloud(File file, String fileName){
        // Each call fetches a fresh signed policy synchronously. A non-2xx response, an
        // IOException or missing data makes the method return null.
        Call<YxHttpResult<KSCloudParams>> call = ServiceCreator.createService(ImageService.class).fetchPostPolicyCall();
        YxHttpResult<KSCloudParams> result = null;
        //获取签名等信息
        try {
            Response<YxHttpResult<KSCloudParams>> response = call.execute();
            if (response.isSuccessful()) {
                result = response.body();
            }
        } catch (IOException e) {
            LogUtils.error(UploadKSCloudUtil.class.getSimpleName(), e);
        }
        if (result == null || result.getData() == null) return null;

        return uploadWithParams(file, fileName, result.getData());
    }

    /**
     * 多个文件上传
     * @param files 要上传的多个文件
     * @return 返回的是上传成功后，创建文件地址列表
     */
    public static Flowable<List<String>> uploadFiles(List<File> files) {
        // Files are uploaded one after another on an io thread. Each one gets its own policy fetch
        // and a random UUID as its name, which carries no file extension.
        return Flowable.just(files)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<List<File>, List<String>>() {
                    @Override
                    public List<String> apply(List<File> files) throws Exception {
                        // A null or empty list yields an empty list.
                        if (files == null || files.size() == 0) {
                            return new ArrayList<>();
                        }
                        List<String> result = new ArrayList<>();
                        for (File file : files) {
                            // The first missing or empty file, or the first failed upload, stops
                            // the loop with null; files uploaded before it stay uploaded.
                            if (file == null || !file.exists() || file.length() == 0) {
                                return null;
                            }
                            String key = uploadToKsCloud(file, UUID.randomUUID().toString());
                            if (TextUtils.isEmpty(key)) {
                                return null;
                            }
                            result.add(key);
                        }
                        return result;
                    }
                });
    }

    /**
     * 上传单文件
     * @param file 要上传文件
     * @param fileName 上传完，创建文件名称
     * @return 返回文件地址
     */
    public static Flowable<String> uploadSingleFile(final File file, final String fileName) {
        // Errors from the policy request itself pass down the stream. The upload runs inside
        // flatMap, on the io thread chosen by subscribeOn.
        return ServiceCreator.createService((ImageService.class)).fetchPostPolicy()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<YxHttpResult<KSCloudParams>, Flowable<String>>() {
                    @Override
                    public Flowable<String> apply(YxHttpResult<KSCloudParams> result) throws Exception {
                        // An unsuccessful result, missing data or a failed upload completes
                        // without emitting, so subscribers must treat "no item" as failure.
                        if (result == null || !result.isSuccess()) {
                            return Flowable.empty();
                        } else if (result.getData() == null) {
                            return Flowable.empty();
                        } else {
                            String ret = uploadWithParams(file, fileName, result.getData());
                            if (ret != null) {
                                return Flowable.just(ret);
                            } else {
                                return Flowable.empty();
                            }
                        }
                    }
                });
    }

    private static String uploadWithParams(File file, String fileName, KSCloudParams param){
        String host = param.getHost();

        CustomHostService service = ServiceCreator
                .createServiceWithUrl(CustomHostService.class, "https://" + host);
        // The key gets the prefix folder unless it already starts with it: prefix "img" and name
        // "a.jpg" become "img/a.jpg", and the result is "/b/img/a.jpg" for bucket "b".
        if (!fileName.startsWith(param.getKeyPrefix() + "/")) {
            fileName = param.getKeyPrefix() + "/" + fileName;
        }
        // Text fields are sent with no media type, as plain form values.
        RequestBody keyBody = RequestBody.create(null, fileName);
        RequestBody signature = RequestBody.create(null, param.getSignature());
        RequestBody policy = RequestBody.create(null, param.getPolicy());
        RequestBody accessKey = RequestBody.create(null, param.getAccessKey());

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), file);

        // No progress listener is attached, so the wrapper only counts bytes.
        UploadFileRequestBody uploadFileRequestBody=new UploadFileRequestBody(requestFile, null);

        // The file goes in the form field "file" under its local name, while the stored name is
        // the key built above.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), uploadFileRequestBody);

        // The same host serves as both the service base URL and the per-call @Url target.
        Call<ResponseBody> call = service.uploadFile("https://" + param.getHost(), keyBody, signature, policy,
                accessKey, body);
        try {
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                return "/" + param.getBucket() + "/" + fileName;
            }
        } catch (IOException e) {
            LogUtils.error(UploadKSCloudUtil.class.getSimpleName(), e);
            return null;
        }

        return null;
    }
}
