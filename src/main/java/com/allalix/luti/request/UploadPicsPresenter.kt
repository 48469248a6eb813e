/*
 * Implements the upload presenter by forwarding every call unchanged to a single task, adding no
 * threading, error handling or view updates.
 */
package com.allalix.luti.request

import com.allalix.luti.data.BatchAddFilesReq
import com.allalix.luti.data.DiskIds
import com.allalix.luti.data.IdsResult
import com.allalix.luti.request.ArticleRecognizeContact.ArticleRecognizeView
import com.allalix.luti.request.ArticleRecognizeContact.UploadPicsPresent
import com.allalix.network.YxHttpResult
import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File

class UploadPicsPresenter(private var view: ArticleRecognizeView) : UploadPicsPresent {


    /**
     * One task per presenter, so its services are built when the presenter is constructed.
     */
    private val task: ArticleRecognizeTask = ArticleRecognizeTask()

    /**
     * Subscribers must treat a 403 response as a failed policy lookup, besides transport errors.
     */
    override fun uploadPics(keyPrefix: String, file: File): Flowable<Response<ResponseBody>> {
        return task.uploadPics(keyPrefix, file)
    }

    override fun  batchAddFiles(batchAddFilesReq: BatchAddFilesReq):  Flowable<YxHttpResult<IdsResult>>{
        return task.batchAddFiles(batchAddFilesReq)
    }

    override fun updateUploadQrs(diskIds: DiskIds, id: String):  Flowable<YxHttpResult<Any>>{
        return task.updateUploadQrs(diskIds, id)
    }

}
