/*
 * Inspects each response body after the call returns and reacts to its content without consuming
 * it. The body is parsed as a YxHttpResult. The ReLoginListener is asked for a new login when a
 * pad-side result carries yjCode 1000, or when a staff-service result carries code 3001 for a
 * teacher whose status is 0. Session data from two endpoints is also saved: the verify endpoint's
 * unify token goes to CommonSp and into the unify_sid cookie, and the teachers info payload
 * becomes the teacher session. The original response object is what gets returned.
 */
package com.allalix.hfs.net.interceptors

import com.allalix.hfs.DataApp
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.net.core.URLTYPE
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.utils.JsonUtils
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

@Suppress("EXPERIMENTAL_API_USAGE")
class HttpResultInterceptorImpl(reLoginListener: HttpResultInterceptor.ReLoginListener) : HttpResultInterceptor(reLoginListener) {

    /**
     * Returns a copy that carries the pad app marker and the stored token for main-site hosts and
     * for scoring-gateway URLs other than the login path; any other request comes back as the same
     * object.
     */
    private fun addPadHeaders(request: Request): Request {
        val url = request.url().toString()
        val isYjAddressTemp = url.startsWith("https://scoring-gateway.example")
                && !url.endsWith("/v353/user/login")
        val needPadHeader = url.startsWith("https://main-site.example")
                || url.startsWith("https://main-site.example")
                || url.startsWith("https://main-site-beta.example")
                || url.startsWith("https://main-site.example")
                || isYjAddressTemp
        return if (needPadHeader) {

            request.newBuilder()
                    .addHeader("X-YX-APP", "pad-android")
                    .header("X-YX-TOKEN", DataApp.getInstance().spHelp.token)
                    .build()

        } else {
            request
        }

    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestUrl = chain.request().url().toString()

        // The request goes out unchanged; all the work here happens on the response.
        val response: Response = chain.proceed(chain.request())
        val body = response.body()
        //如果返回体是空的，则直接返回response
        if (body == null) {
            return response
        }
        // Read before buffering; OkHttp reports -1 when the length is unknown, and -1 still passes
        // the non-zero check below.
        val contentLength = body.contentLength()
        //获取源
        val source = body.source()
        // Buffers the whole body in memory so a clone can be read below while the caller still
        // receives the full, unread body.
        source.request(Long.MAX_VALUE)

        //获取缓冲区
        val buffer = source.buffer
        // Falls back to UTF8 when there is no content type, and also when it names no charset,
        // e.g. plain application/json.
        var charset: Charset? = UTF8
        val contentType = body.contentType()
        if (contentType != null) {
            charset = contentType.charset(UTF8)
            if (charset == null) {
                charset = UTF8
            }
        }
        //要解析的结果
        if (isPlainText(buffer)) {
            if (contentLength != 0L) {
                // clone() reads a copy, so the buffer stays intact for whatever reads the response
                // next.
                val result = JsonUtils.fromJson<YxHttpResult<Any>>(buffer.clone().readString(charset!!), YxHttpResult::class.java)
                // Outside pad hosts and pad mode, only staff-service hosts can trigger
                // reLogin(false); for pad hosts or pad mode, yjCode 1000 triggers reLogin(true).
                if ((requestUrl.startsWith("https://scoring-gateway.example")
                                || requestUrl.startsWith("https://scoring-gateway.example")
                                || requestUrl.startsWith("https://scoring-gateway-beta.example")
                                || requestUrl.startsWith("https://main-site.example")
                                || requestUrl.startsWith("https://main-site.example")
                                || requestUrl.startsWith("https://main-site-beta.example")
                                || requestUrl.startsWith("https://sign-in.example")
                                || requestUrl.startsWith("https://sign-in.example")
                                || requestUrl.startsWith("http://sign-in-beta.example")
                                || DataApp.getInstance().spHelp.isPadMode).not()) {

                    if (requestUrl.startsWith("https://staff-service-trial.example")
                            || requestUrl.startsWith("https://staff-service.example")
                            || requestUrl.startsWith("https://staff-service-preview.example")) {
                        if (TeacherSp.getTeacherStatus() == 0 && result?.code == 3001) {
                            reLoginListener?.reLogin(false)
                        }
                    }
                } else if (result != null && result.yjCode == 1000) {
                    //需要重新登录
                    reLoginListener?.reLogin(true)
                }
                // Checked for every host, after the re-login step; if unifyToken is missing or
                // empty, or data cannot be turned into a JSON object, nothing is stored and the
                // exception is swallowed.
                if (requestUrl.contains("login/userInfo/verify")) {
                    try {
                        val info = JSONObject(JsonUtils.toJson(result.data))
                        val unifyToken = info.optString("unifyToken")
                        if (!unifyToken.isNullOrEmpty()) {

                            val success = CommonSp.setUnifyToken(unifyToken)
                            // The cookie is set only after the save succeeds, and then for the
                            // FEN_XI, AUTH_WAN_LOGIN, ZUOYE, PAPER_BIZ and PAPER_JIAO_YAN URL
                            // types.
                            if (success) {
                                DataApp.getInstance().setCookie("unify_sid",
                                        unifyToken,
                                        0L,
                                        URLTYPE.FEN_XI,
                                        URLTYPE.AUTH_WAN_LOGIN,
                                        URLTYPE.ZUOYE, URLTYPE.PAPER_BIZ,
                                        URLTYPE.PAPER_JIAO_YAN)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                if (requestUrl.endsWith("v3/teachers/info")) {
                    try {
                        val requestStr = JsonUtils.toJson(result.data)
                        // Parsing comes before the save, so data that is not a JSON object throws
                        // here and no teacher session is stored.
                        val jsonObject = JSONObject(requestStr)

                        TeacherSp.setTeacherSession(requestStr)
                        val id = jsonObject.optString("id")
                        if (id.isEmpty().not()) {
                        }
                    } catch (e: Exception) {
                    }
                }

            }
        }

        return response
    }
}
