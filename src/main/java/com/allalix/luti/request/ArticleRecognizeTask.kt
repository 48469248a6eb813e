/*
 * Builds the network calls behind the picture-upload presenter: batch file registration and
 * QR-record updates pass straight to their services, while picture upload chains two requests. It
 * first asks the business host for a post policy, then creates a service for the host named in
 * that policy and posts the file as multipart form data together with the policy fields.
 */
package com.allalix.luti.request

import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.luti.data.BatchAddFilesReq
import com.allalix.luti.data.DiskIds
import com.allalix.luti.data.IdsResult
import com.allalix.network.YxHttpResult
import io.reactivex.Flowable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File

class ArticleRecognizeTask {

    /**
     * Both services are created with the task and reused for every call.
     */
    val paperJiaoYanService: PaperJiaoYanService = ServiceCreator.create(PaperJiaoYanService::class.java)
    val service: PaperBizService = ServiceCreator.create(PaperBizService::class.java)

    fun batchAddFiles(req: BatchAddFilesReq): Flowable<YxHttpResult<IdsResult>> {
        return paperJiaoYanService.batchAddFiles(req)
    }

    fun updateUploadQrs(diskIds: DiskIds, id: String): Flowable<YxHttpResult<Any>> {
        return service.updateUploadQrs(diskIds, id)
    }

    /**
     * Fetches an upload policy for [keyPrefix], then posts [file] to the returned host.
     * A non-zero policy response code yields a 403 error response instead.
     */
    fun uploadPics(keyPrefix: String, file: File): Flowable<Response<ResponseBody>> {
        // The upload starts only after the policy response arrives, so each post uses the
        // signature issued for that keyPrefix.
        return service.getPolicyParams(keyPrefix).flatMap {
            return@flatMap if (it.code != 0) {
                Flowable.just(
                    Response.error<ResponseBody>(
                        403,
                        ResponseBody.create(null, "")
                    )
                )
            } else {

                val policyResult = it.data!!
                val host = policyResult.host
                // Built per upload because the host comes from each policy response; this local
                // shadows the class-level service.
                val service = ServiceCreator.create(
                    UploadPicsService::class.java,
                    "https://$host"
                )


                // The key part carries keyPrefix unchanged, e.g. keyPrefix "a/b" is posted as key
                // "a/b".
                service.uploadFile(
                    "https://${policyResult.host}",
                    RequestBody.create(null, keyPrefix),
                    RequestBody.create(null, policyResult.signature),
                    RequestBody.create(null, policyResult.policy),
                    RequestBody.create(null, policyResult.accessKey),
                    MultipartBody.Part.createFormData(
                        "file",
                        file.name,
                        RequestBody.create(
                            MediaType.parse("multipart/form-data; charset=utf-8"),
                            file
                        )
                    )
                )
            }
        }
    }
}
