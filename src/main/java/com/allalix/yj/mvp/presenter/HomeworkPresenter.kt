/*
 * Loads pages of homework items through HomeworkTask and reshapes each raw response into a
 * YxHttpResult that holds just the item list. The result is then routed to the view. The first
 * page and later pages go to different view methods, both for data and for errors. The resulting
 * subscription is handed to the view's addDisposable.
 */
package com.allalix.yj.mvp.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.HomeworkItem
import com.allalix.hfs.repositories.yuejuan.impl.HomeworkTask
import com.allalix.utils.LogUtils
import com.allalix.yj.mvp.contract.HomeworkContract
import io.reactivex.Flowable

/**
 * Every view call uses a safe call. With a null view, mView?.addDisposable never evaluates its
 * argument, so no request is made.
 */
class HomeworkPresenter(private val mView: HomeworkContract.HomeworkView?): HomeworkContract.HomeworkBasePresenter {

    /**
     * The task is created directly here rather than injected.
     */
    private val task = HomeworkTask()

    override fun loadHomeworkPage(page: Int, size: Int) {
        LogUtils.verbose("YjMainTabFragment", "getHomeworkList: page = $page , size = $size")
        mView?.addDisposable(
                task.getHomework(page,size).flatMap{
                    // Code and message are always copied, so failures keep their server details
                    // even when no data is set.
                    val result = YxHttpResult<List<HomeworkItem>>()
                    result.setCode(it.getYJCode())
                    result.setMessage(it.message)
                    if (it.isSuccess()){
                        val data = it.data
                        if (data?.item!=null){
                            // This runs inside flatMap, before the subscriber sees the result. It
                            // runs whenever item is non-null, even if the list is empty.
                            mView?.showHomeworkCount(data.taskCount)
                            if (data.item?.isNotEmpty()==true){
                                // An empty item list leaves result.data at its default but still
                                // returns the result with the copied code.
                                result.data =data.item
                                return@flatMap Flowable.just(result)
                            }
                        }
                    }
                    return@flatMap Flowable.just(result)
                }.compose(YxSchedulers.applyIoAndroidSchedulers())
                        .subscribeWith(object : YxSubscriber<YxHttpResult<List<HomeworkItem>>>() {
                            override fun handleNext(it: YxHttpResult<List<HomeworkItem>>) {
                                if (it.isSuccess()){
                                    val data = it.data
                                    // page 1 replaces the list via showFinishedHomework; page 2
                                    // and later pages go to showHomeworkList.
                                    if (page==1){
                                        mView?.showFinishedHomework(data)
                                    }else{
                                        mView?.showHomeworkList(data)
                                    }
                                }else{
                                    // Errors are split by page the same way, so a first-page
                                    // failure and a later-page failure reach different view
                                    // methods.
                                    if (page==1){
                                        mView?.onHomeworkSubmitResult(it)
                                    }else{
                                        mView?.onHomeworkResult(it)
                                    }
                                }
                            }
                        })
        )
    }
}
