/*
 * A web-backed "mine" page that also drives avatar changes and QR scanning. onActivityCreated sets
 * the URL, creates both presenters and installs a JS bridge whose changeAvatar call opens a
 * camera/album dialog. A choice passes permission checks, then camera capture or gallery pick,
 * then a crop intent, and the cropped file is uploaded through the user-center presenter;
 * onAvatarChanged reloads the page. photoUri is shared across these steps: it first holds the
 * camera output, then is overwritten with the crop output, so each result handler reads whichever
 * was set last. Scanning uses request code 1, and a permission result with code 0 opens the
 * scanner.
 */
package com.allalix.teacher.mine.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.JavascriptInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.allalix.common.CommonConstants
import com.allalix.common.base.BaseActivity
import com.allalix.common.umeng.EventUtils
import com.allalix.common.utils.DialogUtil
import com.allalix.common.utils.PermissionUtil
import com.allalix.common.view.dialog.YxBottomDialog
import com.allalix.common.web.WebFragment
import com.allalix.common.web.WebJs
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.TeacherInfo
import com.allalix.hfs.repositories.teacher.entities.image.ChangAvatar
import com.allalix.scan.CaptureActivity
import com.allalix.teacher.R
import com.allalix.teacher.mine.presenter.UserCenterContract
import com.allalix.teacher.mine.presenter.UserCenterPresenter
import com.allalix.teacher.zxing.ZxingContact
import com.allalix.teacher.zxing.ZxingPresenter
import com.allalix.utils.FileUtil
import com.allalix.utils.ImageUtils
import com.allalix.utils.ToastUtils

import java.io.File
import java.io.IOException

@Route(path = "/teacher/fragment/MineFragment")
class MineFragment : WebFragment(), UserCenterContract.View, ZxingContact.ZxingView {

    lateinit var mUserCenterPresenter: UserCenterPresenter

    lateinit var zxingPresent: ZxingPresenter

    /**
     * Holds the camera target before cropping and the crop output file after startCropActivity
     * runs.
     */
    private var photoUri: Uri? = null//图片的Uri
    lateinit var mAlertDialog: YxBottomDialog

    /**
     * Set to 1 after the camera intent launches and reset to 0 when cropping starts.
     */
    private var captureState = 0 //状态 0:拍摄结束|未开始  1:进行中

    /**
     * Resolved lazily on the first camera capture, which needs the fragment attached to an
     * activity.
     */
    private val photoDirFile: File by lazy { FileUtil.getPictureDir(activity) }
    private var pendingRequestCode = -1
    /**
     * Read from the fragment arguments in onViewCreated.
     */
    private var isHfs = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The URL and the JS bridge are both set before loadWebContent, so the loaded page already
        // has changeAvatar available.
        url = CommonConstants.getMineUrl()
        mUserCenterPresenter = UserCenterPresenter(this)
        zxingPresent = ZxingPresenter(this)
        webJs = object : WebJs(activity as BaseActivity, mWebView) {
            @JavascriptInterface
            override fun changeAvatar(avatar: String) {
                super.changeAvatar(avatar)
                // JavascriptInterface methods are invoked off the main thread, so the dialog is
                // posted to the UI thread.
                requireActivity().runOnUiThread {
                    showChangeAvatarDialog()
                }
            }
        }
        loadWebContent()
    }

    /**
     * 展开摄像头和相册的dialog
     */
    private fun showChangeAvatarDialog() {
        val act = activity
        // With no activity attached nothing is shown and mAlertDialog stays unassigned. Both
        // buttons pass isClick = true, so requestPermissionMethod dismisses this dialog once
        // permission is granted.
        if (act != null) {
            val builder = DialogUtil.createBottomButtonsDialog(act, View.OnClickListener {
                //拍照
                requestPermissionMethod(true, "Camera")
            }, View.OnClickListener {
                //相册
                requestPermissionMethod(true, "Image")
            })
            builder.setCancelOnTouchOutside(true)
                    .setNegativeButton(R.string.cancel, { _, _ -> })
                    .setOnCancelListener { }
            mAlertDialog = builder.create()
            mAlertDialog.show()
        }
    }

    /**
     * 检测sdcard是否可用
     *
     * @return true为可用，否则为不可用
     */
    private fun isSdCardMounted(): Boolean {
        val state = Environment.getExternalStorageState()
        // Only MEDIA_MOUNTED counts as usable; any other non-null state returns false without a
        // toast here.
        if (state != null) {
            return state == Environment.MEDIA_MOUNTED
        } else {
            ToastUtils.showShort(activity, getString(R.string.sdcard_not_avaliable))
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The pick result ignores resultCode and proceeds only when the returned intent
            // carries a data URI.
            REQUEST_PICK_IMAGE -> {
                data?.let { d ->
                    val selectedUri = d.data
                    selectedUri?.let { s ->
                        startCropActivity(s)
                    }

                }
            }
            REQUEST_CAPTURE_IMAGE -> {
                // Only a RESULT_OK capture continues to cropping, using the URI the camera was
                // told to write to.
                if (resultCode != Activity.RESULT_OK) {
                    return
                } else {
                    photoUri?.let { p -> startCropActivity(p) }
                }
            }
            REQUEST_CROP_IMAGE -> {
                photoUri?.path?.let { path ->
                    val file = File(path)
                    if (file.exists() && file.length() > 0) {
                        showError(getString(R.string.updateloading))
                        mUserCenterPresenter.uploadAvatar(AVATAR_KEY, file)
                    }
                }
            }
        }

        when {
            // Evaluated independently of the first when; code 1 matches openScanner and does not
            // collide with the 0x11 to 0x13 avatar codes.
            requestCode == 1 && resultCode == CaptureActivity.RESULT_CAPTURE && data != null -> {
                zxingPresent.handleResult(data)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            0 -> openScanner()
        }
    }

    /**
     * 打开扫描工具
     */
    private fun openScanner() {
        EventUtils.reportEvent(context, "smsz_wd_sm_click")
        startActivityForResult(Intent(activity, CaptureActivity::class.java), 1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults to true when there are no arguments or the key is absent.
        isHfs = arguments?.getBoolean(IS_HFS_KEY, true) ?: true
    }

    override fun onTeacherInfoLoaded(info: TeacherInfo) {

    }

    override fun onTeacherInfoUpdated(info: TeacherInfo) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAvatarChanged(avatar: ChangAvatar?) {
        // Reloading the page lets it show the avatar after the presenter reports a successful
        // change.
        mWebView.reload()
    }

    override fun onRequestError(result: YxHttpResult<*>) {

    }

    /**
     * 检测sd卡存在并选择相册
     */
    private fun checkSdCardAndPickImage() {
        if (!isSdCardMounted()) {
            ToastUtils.showShort(activity, "请检查SD卡")
            return
        }
        // This is the only place pendingRequestCode is assigned.
        pendingRequestCode = REQUEST_PICK_IMAGE
        startPickImageIntent()
    }

    /**
     * 启动选择图片的程序
     */
    private fun startPickImageIntent() {
        val pickIntent = Intent(Intent.ACTION_PICK, null)
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(pickIntent, REQUEST_PICK_IMAGE)
    }

    /**
     * 启动拍照程序
     */
    private fun startCameraCapture() {
        val tackPhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //设置文件保存路径
        photoUri = ImageUtils.getUriForFile(activity, createPhotoFile(photoDirFile, "jpg"))

        tackPhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        tackPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        startActivityForResult(tackPhotoIntent, REQUEST_CAPTURE_IMAGE)
        // The flag is set after launching, and startCropActivity clears it when the capture
        // returns.
        captureState = 1

    }

    /**
     * 在拍摄或选择相册调用剪切程序
     */
    private fun startCropActivity(imageUri: Uri) {
        if (captureState == 1) {
            captureState = 0
        }
        try {
            val path = "${System.currentTimeMillis()}.jpg"

            var file: File

            file = if (Build.VERSION.SDK_INT >= 29) {
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "${System.currentTimeMillis()}.jpg")
            } else {
                //file裁剪后输出的文件，已经定义好了位置
                File(FileUtil.getPictureDir(context), path)
            }

            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            val cropIntent = Intent("com.android.camera.action.CROP")
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            //图片路径
            cropIntent.setDataAndType(imageUri, "image/*")
            cropIntent.putExtra("crop", "true")
            val manufacturer = Build.MANUFACTURER
            // Devices whose manufacturer string contains "HUAWEI" get aspect extras 9999:9998; all
            // others get 1:1.
            if (manufacturer.contains("HUAWEI")) {
                cropIntent.putExtra("aspectX", 9999)
                cropIntent.putExtra("aspectY", 9998)
            } else {
                cropIntent.putExtra("aspectX", 1)
                cropIntent.putExtra("aspectY", 1)
            }
            cropIntent.putExtra("circleCrop", true)
            cropIntent.putExtra("scale", true)
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            //是否返回数据
            cropIntent.putExtra("return-data", false)
            //输出的文件路径
            photoUri = Uri.fromFile(file)
            //输出文件路径
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            startActivityForResult(cropIntent, REQUEST_CROP_IMAGE)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 给图片重新命名
     */
    private fun createPhotoFile(photoDirFile: File, prefix: String): File {
        if (!photoDirFile.exists()) {
            photoDirFile.mkdirs()
        }

        return File(photoDirFile, createFileName(prefix))
    }

    /**
     * @return 命名方式
     */
    private fun createFileName(prefix: String): String {
        return "${System.currentTimeMillis()}.$prefix"
    }

    private fun requestStoragePermission(activity: Activity) {
        // Runs after the camera permission is granted. The capture starts only if storage is
        // granted too, and the deny callback does nothing. The text is the explanation passed to
        // the permission check.
        PermissionUtil.create(activity).setPermissions(Manifest.permission
                .WRITE_EXTERNAL_STORAGE)
                .setShowDialog(false)
                .check({ startCameraCapture() },
                        {},
                        "将使用您的存储权限，对照片进行裁剪、保存，如果不提供该权限，我们将使用缩略图，不会影响您的正常使用")
    }

    /**
     * 根据permissionType选择从相册，还是从相机上传照片
     * @param isClick 是否是用户选择的,如果是则提醒dialog消失
     */
    fun requestPermissionMethod(isClick: Boolean, permissionType: String) {
        // Nothing happens when no activity is attached or permissionType is neither "Image" nor
        // "Camera". "Image" needs storage access before picking. "Camera" needs camera access,
        // then storage access, before capturing. The dialog is dismissed only inside the grant
        // callback.
        activity?.let { act ->
            when (permissionType) {
                "Image" -> {
                    PermissionUtil.create(act).setPermissions(Manifest.permission
                            .WRITE_EXTERNAL_STORAGE)
                            .check({ checkSdCardAndPickImage();
                                if (isClick) {
                                    mAlertDialog.dismiss()
                                }
                            })
                }
                "Camera" -> {
                    PermissionUtil.create(act)
                            .setPermissions(Manifest.permission.CAMERA)
                            .check({
                                requestStoragePermission(requireActivity())

                                if (isClick) {
                                    mAlertDialog.dismiss()
                                }
                            })
                }
            }
        }
    }

    companion object {

        /**
         * The three avatar request codes must stay distinct from each other and from scanner code
         * 1, since onActivityResult dispatches on them.
         */
        private const val REQUEST_PICK_IMAGE = 0x11

        private const val REQUEST_CAPTURE_IMAGE = 0x12

        private const val REQUEST_CROP_IMAGE = 0x13

        /**
         * Passed to uploadAvatar as the key argument alongside the cropped file.
         */
        private const val AVATAR_KEY = "avatar"

        private const val IS_HFS_KEY = "isHfs"
    }
}
