/*
 * Declares the view and presenter contracts for picture uploads; each presenter call returns a
 * Flowable that the caller must subscribe to.
 */
package com.allalix.luti.request

import com.allalix.common.base.BaseView
import com.allalix.luti.data.BatchAddFilesReq
import com.allalix.luti.data.DiskIds
import com.allalix.luti.data.IdsResult
import com.allalix.network.YxHttpResult
import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File

interface ArticleRecognizeContact {

    interface ArticleRecognizeView : BaseView

    interface UploadPicsPresent {
        /**
         * Yields the raw HTTP response of the storage upload rather than a parsed result.
         */
        fun uploadPics(keyPrefix: String, file: File): Flowable<Response<ResponseBody>>
        fun batchAddFiles(batchAddFilesReq: BatchAddFilesReq): Flowable<YxHttpResult<IdsResult>>
        fun updateUploadQrs(diskIds: DiskIds, id: String): Flowable<YxHttpResult<Any>>
    }
}
