package com.allalix.teacher.mine.presenter

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.TeacherInfo
import com.allalix.hfs.repositories.teacher.entities.image.ChangAvatar
import java.io.File

interface UserCenterContract {

    interface View : BaseView {

        fun onTeacherInfoLoaded(info: TeacherInfo)

        fun onTeacherInfoUpdated(info: TeacherInfo)

        fun onAvatarChanged(avatar: ChangAvatar?)

        fun onRequestError(result: YxHttpResult<*>)

        fun showError(msg: String) {
            showToast(msg)
        }
    }

    interface Presenter {

        fun uploadAvatar(key: String, file: File)
    }
}
