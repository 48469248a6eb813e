/*
 * Retrofit interface for the log server. requestPermission posts a PermissionReq and returns a
 * PermissionResult. uploadActions posts a BossActions batch and returns an ActionAck.
 * uploadFilePart sends a multipart form with a file part. The paths are the string constants
 * below, under the base URL given by BaseUrl.
 */
package com.allalix.log.log;

import com.allalix.log.log.entity.ActionAck;
import com.allalix.log.log.entity.PermissionResult;
import com.allalix.log.log.request.BossActions;
import com.allalix.log.log.request.PermissionReq;
import com.allalix.network.BaseUrl;
import com.allalix.network.YxHttpResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@BaseUrl(baseUrl = "http://api.example")
public interface LogService {

  @POST(PERMISSION_PATH)
  Call<YxHttpResult<PermissionResult>> requestPermission(@Body PermissionReq req);

  /**
   * The parameters named schoolId and extraId are sent as the parts "deviceKey" and "nextKey".
   */
  @POST(FILE_PATH)
  @Multipart
  Call<ResponseBody> uploadFilePart(@Part("uploadKey") RequestBody key,
      @Part("appVersion") RequestBody appVersion,
      @Part("type") RequestBody type,
      @Part("platform") RequestBody platform,
      @Part("deviceKey") RequestBody schoolId,
      @Part("timestamp") RequestBody timestamp,
      @Part("nextKey") RequestBody extraId,
      @Part MultipartBody.Part file);

  @POST(ACTION_PATH)
  @Headers("Content-Encoding:gzip")
  Call<YxHttpResult<ActionAck>> uploadActions(@Body BossActions actions);

  /**
   * Interface fields are implicitly public static final, which lets the annotations above use them
   * as constant paths.
   */
  String PERMISSION_PATH = "/permission";
  String FILE_PATH = "/file";
  String ACTION_PATH = "/action";
  String ERROR_LOG_PATH = "/network/error-log";

}
