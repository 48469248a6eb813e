package com.allalix.teacher.mine.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.image.ChangAvatar
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.hfs.utils.uploadfile.UploadKSCloudUtil
import java.io.File

/**
 * 个人中心：换头像（先把图片传到云存储，再把地址交给教师服务）
 */
class UserCenterPresenter(private val view: UserCenterContract.View) : UserCenterContract.Presenter {

    private val homeTask = HomeTask()

    override fun uploadAvatar(key: String, file: File) {
        view.addDisposable(UploadKSCloudUtil.uploadSingleFile(file, key + "/" + file.name)
                .flatMap { homeTask.changeAvatar(it) }
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<ChangAvatar>>() {
                    override fun handleNext(result: YxHttpResult<ChangAvatar>) {
                        if (result.isSuccess) {
                            CommonSp.setAvatar(result.data?.avatar)
                            view.onAvatarChanged(result.data)
                        } else {
                            view.onRequestError(result)
                        }
                    }
                }))
    }
}
