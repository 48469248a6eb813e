/*
 * Shows the signed-in user's profile from UserSession and lets the user change the password,
 * replace the avatar or log out. The views are first filled from the cached session, then filled
 * again after LoginTask fetches account info. An avatar change is a chain of activity results: a
 * gallery pick or camera capture, then a system crop that returns a bitmap, then a JPEG upload
 * whose returned URL is stored in UserSession. Server calls report back through ApiCallback
 * subclasses, which close the progress dialog in onFinish and post UI changes through the shared
 * handler.
 */
package com.allalix.yuejuan.homepage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.squareup.okhttp.Response;
import com.allalix.yuejuan.App;
import com.allalix.yuejuan.BaseActivity;
import com.allalix.yuejuan.R;
import com.allalix.yuejuan.net.ApiCallback;
import com.allalix.yuejuan.task.LoginTask;
import com.allalix.yuejuan.util.DeviceUtils;
import com.allalix.yuejuan.util.FileUtils;
import com.allalix.yuejuan.util.ImageLoader;
import com.allalix.yuejuan.util.Logger;
import com.allalix.yuejuan.util.UserSession;
import com.allalix.yuejuan.view.CustomDialog;
import com.allalix.yuejuan.view.YxEditText;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息页
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each request code links one startActivityForResult call to its branch in onActivityResult;
     * PICK and TAKE_PHOTO both lead to a crop, and only CROP leads to an upload.
     */
    public static final int REQUEST_PICK_IMAGE = 100;
    public static final int REQUEST_TAKE_PHOTO = 101;
    public static final int REQUEST_CROP_IMAGE = 102;

    private static final String TAG = "MineActivity";
    /**
     * Evaluated once when the class loads, so it points at the DCIM/Camera folder of the external
     * storage root that is current at that time.
     */
    private static final File CAMERA_DIR = new File(Environment.getExternalStorageDirectory()
            + "/DCIM/Camera");

    private LinearLayout titleBackLayout;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView schoolText;
    private TextView phoneText;
    private Button changePasswordButton;
    private Button loginOutButton;

    /**
     * Shared by the confirm and change-password dialogs, so it refers only to the dialog built
     * most recently; the button listeners and ChangePasswordCallback dismiss whatever this field
     * holds at that moment.
     */
    private CustomDialog dialog;
    private LoginTask loginTask = new LoginTask();
    /**
     * Created while the activity is constructed, so posted runnables run on that thread; this is
     * used for the delayed logout and for UI updates from network callbacks.
     */
    private Handler handler = new Handler();

    /**
     * Set by takePhoto before the camera starts, read when REQUEST_TAKE_PHOTO returns, and deleted
     * after a successful avatar upload.
     */
    private File photoFile;

    private void loadUserInfo() {
        // The task's result is ignored; the continuation only rebinds the views from UserSession,
        // on the UI thread, once the fetch completes.
        loginTask.fetchAccountInfo().a(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                bindUserInfo();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On phones the second setContentView replaces this tablet layout, so every id looked up
        // in initViews must exist in both layouts.
        setContentView(R.layout.activity_mine);
        if (!App.getInstance().isTablet())
        {
            setContentView(R.layout.mobile_activity_mine);
        }
        // initViews must run first because loadUserInfo's continuation writes into the text views
        // it assigns.
        initViews();
        loadUserInfo();

    }

    private void initViews() {
        titleBackLayout = (LinearLayout) findViewById(R.id.mine_title_back_ll);
        avatarImage = (ImageView) findViewById(R.id.mine_detail_avatar_iv);
        nameText = (TextView) findViewById(R.id.mine_detail_name_tv);
        schoolText = (TextView) findViewById(R.id.mine_detail_school_tv);
        phoneText = (TextView) findViewById(R.id.mine_detail_phone_tv);
        // Shows the cached session values straight away; it has to come after the three text views
        // and the avatar view are looked up.
        bindUserInfo();
        changePasswordButton = (Button) findViewById(R.id.mine_detail_change_password_btn);
        loginOutButton = (Button) findViewById(R.id.mine_detail_login_out_btn);

        titleBackLayout.setOnClickListener(this);
        changePasswordButton.setOnClickListener(this);
        loginOutButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
    }

    /**
     * Reads everything from UserSession, so calling it again after the session changes refreshes
     * the page; an empty avatar URL falls back to the default drawable.
     */
    private void bindUserInfo() {
        nameText.setText(UserSession.getName());
        schoolText.setText(UserSession.getSchool());
        if (!TextUtils.isEmpty(UserSession.getAvatarUrl())) {
            ImageLoader.load(this, UserSession.getAvatarUrl(), R.drawable.mine_boy_avatar, avatarImage);
        } else {
            avatarImage.setImageResource(R.drawable.mine_boy_avatar);
        }

        // An empty or missing phone shows the "无" placeholder rather than a bare label.
        if (TextUtils.isEmpty(UserSession.getPhone())) {
            phoneText.setText("电话  无");
        } else {
            phoneText.setText("电话  " + UserSession.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the four views registered in initViews reach this method.
        switch (v.getId()) {
            case R.id.mine_title_back_ll:
                finish();
                break;

            case R.id.mine_detail_change_password_btn:
                showChangePasswordDialog(R.id.mine_detail_change_password_btn);
                break;

            case R.id.mine_detail_login_out_btn:
                showConfirmDialog(getString(R.string.login_out));
                break;

            case R.id.mine_detail_avatar_iv:
                showAvatarPickDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Clears the session before starting the login screen, so the login screen cannot see the old
     * user.
     */
    private void logout() {
        UserSession.clear();
        UserSession.setLoggedIn(false);

        Intent loginIntent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, leaving
        // the login screen as the only one and stopping Back from returning here.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        finish();
    }

    /**
     * 确认对话框
     *
     * @param message 提示文字内容
     */
    private void showConfirmDialog(final String message) {
        // An empty message produces no dialog at all.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (dialog != null) {
            dialog = null;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.dialog_tip);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the logout text triggers logout; any other message, such as the upload
                // result text, just closes the dialog on confirm.
                if (!TextUtils.equals(message, getString(R.string.login_out))) {
                    MineActivity.this.dialog.dismiss();
                    return;
                }
                showProgressDialog("正在退出...");
                // Logout runs 1500 ms after confirmation, while the progress dialog is on screen,
                // and that dialog is dismissed after logout has already started the login screen.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        logout();
                        dismissProgressDialog();
                    }
                }, 1500L);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MineActivity.this.dialog.dismiss();
            }
        });
        dialog = builder.build();
        dialog.show();
    }

    /**
     * 显示修改密码弹框
     */
    private void showChangePasswordDialog(final int type) {
        // The type is the id of the view that was clicked; an unknown id still builds and shows a
        // dialog, but without a title, fields or a confirm listener.
        if (dialog != null) {
            dialog = null;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        switch (type) {
            case R.id.mine_detail_change_password_btn:
                builder.setTitle("修改密码");
                builder.setLayout(R.layout.dialog_alert_mark_hard_layout, 702.0F);

                // The three input fields come from this inflated view, and the confirm listener
                // reads them when the button is pressed.
                View changePasswordView = LayoutInflater.from(this).inflate(R.layout.mine_detail_change_password_input_layout, null);
                final YxEditText originalEdit = (YxEditText) changePasswordView.findViewById(R.id.dialog_change_password_input_original_et);
                final YxEditText newEdit = (YxEditText) changePasswordView.findViewById(R.id.dialog_change_password_input_new_et);
                final YxEditText confirmEdit = (YxEditText) changePasswordView.findViewById(R.id.dialog_change_password_input_new_again_et);

                builder.setView(changePasswordView);
                builder.setCancelable(true);
                // Back closes the dialog, but a tap outside it does not, which keeps typed
                // passwords from being lost by a stray touch.
                builder.setCanceledOnTouchOutside(false);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String originalPassword = originalEdit.getText().toString();
                        String newPassword = newEdit.getText().toString();
                        String confirmPassword = confirmEdit.getText().toString();
                        // The checks run in order and only the first failure is reported; for
                        // example original "abc", new "abc", confirm "abc" fails the same-password
                        // check before the confirm match is tested. Only input that passes every
                        // check reaches changePassword.
                        if (TextUtils.isEmpty(originalPassword)) {
                            Toast.makeText(MineActivity.this, "请输入原密码", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(newPassword)) {
                            Toast.makeText(MineActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(confirmPassword)) {
                            Toast.makeText(MineActivity.this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(originalPassword, newPassword)) {
                            Toast.makeText(MineActivity.this, "新密码不能与原密码相同", Toast.LENGTH_SHORT).show();
                        } else if (!TextUtils.equals(newPassword, confirmPassword)) {
                            Toast.makeText(MineActivity.this, "两次输入的新密码不相同", Toast.LENGTH_SHORT).show();
                        } else {
                            changePassword(originalPassword, newPassword);
                        }
                    }
                });
                break;

            default:
                break;
        }
        dialog = builder.build();
        // Only the confirm button stays visible, stretched to the full width
        dialog.getButton(1).setVisibility(View.GONE);
        // This cast requires the button's parent to be a LinearLayout; removing the left margin
        // lets the button fill the row.
        Button button = dialog.getButton(0);
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        buttonLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        buttonLayoutParams.leftMargin = 0;
        button.setLayoutParams(buttonLayoutParams);
        dialog.show();
    }

    /**
     * 修改密码
     */
    private void changePassword(String originalPassword, String newPassword) {
        // This guard repeats the dialog's emptiness checks, so no request and no progress dialog
        // start unless both passwords are non-empty.
        if (!TextUtils.isEmpty(originalPassword) && !TextUtils.isEmpty(newPassword)) {
            showProgressDialog("正在修改密码，请稍后...");
            loginTask.changePassword(originalPassword, newPassword, new ChangePasswordCallback());
        }
    }

    private void showAvatarPickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item index 0 opens the gallery and index 1 opens the camera, so the order of
        // R.array.take_picture must match.
        builder.setItems(R.array.take_picture, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        pickImageFromGallery();
                        break;
                    case 1:
                        takePhoto();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a picker or crop that returns without OK
        // leaves the avatar unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                Uri imageUri = data.getData();
                cropImage(imageUri);
            } else if (requestCode == REQUEST_TAKE_PHOTO) {
                // The camera wrote to photoFile because of EXTRA_OUTPUT, so the file's URI is used
                // here instead of the returned intent.
                if (photoFile != null) {
                    Uri imageUri = Uri.fromFile(photoFile);
                    cropImage(imageUri);
                }
            } else if (requestCode == REQUEST_CROP_IMAGE) {
                // The crop request set return-data, so the cropped bitmap comes back in the "data"
                // extra.
                Bitmap bitmap = data.getParcelableExtra("data");
                uploadAvatar(bitmap);
            }
        }
    }

    /**
     * Pick a picture from gallery.
     */
    private void pickImageFromGallery() {
        // Both branches use REQUEST_PICK_IMAGE and return a content URI in getData(); DeviceUtils
        // decides whether the media-store picker or the generic content chooser is used.
        if (checkSdCard()) {
            if (DeviceUtils.supportsExternalPick()) {
                final Intent pickIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
            } else {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        }
    }

    /**
     * Takes a photo into the camera folder if the SD card is available.
     */
    private void takePhoto() {
        if (checkSdCard()) {
            // photoFile is assigned before the camera starts so that onActivityResult can locate
            // the image.
            photoFile = FileUtils.createImageFile(CAMERA_DIR, "jpg");
            Uri photoUri = Uri.fromFile(photoFile);
            final Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takeIntent, REQUEST_TAKE_PHOTO);
        }
    }

    private void cropImage(Uri imageUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        // Asks for a 1:1 crop scaled to 150 by 150 pixels, so the returned bitmap stays small
        // enough to pass back in the result intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void uploadAvatar(Bitmap photo) {
        // The bitmap is written to a temp file only if the file was created; in every branch the
        // bitmap is recycled and cannot be used after this call.
        File file = FileUtils.createTempImageFile();
        if ((file != null) && file.exists()) {
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                // Quality 100 keeps JPEG compression at its lowest loss, since the image is
                // already reduced to 150 pixels.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            } catch (IOException ioe) {
                file.delete();
            } finally {
                // Recycled in finally, so the bitmap is released whether or not the write
                // succeeded.
                photo.recycle();
            }

            // The upload starts after the write, and the progress dialog stays up until
            // UploadAvatarCallback.onFinish dismisses it.
            if (file != null) {
                Logger.debug(TAG, "avatar file path = " + file.getAbsolutePath());
                showProgressDialog("正在上传图片，请稍后...");
                loginTask.uploadAvatar(file, new UploadAvatarCallback());
            }
        } else {
            photo.recycle();
        }
    }

    /**
     * Shows a toast and returns false when the SD card is unavailable, so gallery pick and camera
     * capture do nothing.
     */
    private boolean checkSdCard() {
        if (!FileUtils.isSdCardAvailable()) {
            Toast.makeText(this, getString(R.string.sdcard_not_avaliable), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Handles the avatar upload result: it closes the progress dialog and, on success, updates the
     * session and the avatar image.
     */
    private class UploadAvatarCallback extends ApiCallback {
        @Override
        public void onFinish() {
            super.onFinish();
            dismissProgressDialog();
        }

        @Override
        public void onResponse(Response response, final String responseBody) {
            super.onResponse(response, responseBody);
            Logger.info(TAG, " 上传头像 responseBody == " + responseBody);
            // A successful HTTP response counts only if the body is JSON with "code" 0 and a
            // non-empty "data" string; any other code, or an empty URL, changes nothing and shows
            // nothing.
            if (response.isSuccessful()) {
                if (!TextUtils.isEmpty(responseBody)) {
                    try {
                        JSONObject json = new JSONObject(responseBody);
                        int code = json.getInt("code");
                        if (code == 0) {
                            final String avatarUrl = json.getString("data");
                            if (!TextUtils.isEmpty(avatarUrl)) {
                                // The new URL is saved in UserSession, so later calls to
                                // bindUserInfo show it as well.
                                showConfirmDialog(getString(R.string.upload_avatar_success));
                                UserSession.setAvatarUrl(avatarUrl);
                                // Posted through handler so that the image view is updated on the
                                // thread that created the activity.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageLoader.load(MineActivity.this, avatarUrl, R.drawable.mine_boy_avatar, avatarImage);
                                    }
                                });

                                // Only the camera capture file is removed; a gallery image is
                                // never stored in photoFile.
                                if (photoFile != null) {
                                    photoFile.delete();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Only a failed HTTP response shows the failure dialog; a successful response with
                // a non-zero code shows nothing.
                showConfirmDialog(getString(R.string.upload_avatar_failed));
            }
        }
    }

    /**
     * Handles the password change result: it closes the progress dialog and, on code 0, closes the
     * password dialog and shows a success toast.
     */
    private class ChangePasswordCallback extends ApiCallback {
        @Override
        public void onFinish() {
            super.onFinish();
            dismissProgressDialog();
        }

        @Override
        public void onResponse(Response response, final String responseBody) {
            super.onResponse(response, responseBody);
            // A failed response, an empty body or a non-zero code leaves the password dialog open
            // with no message.
            if (response.isSuccessful() && !TextUtils.isEmpty(responseBody)) {
                Logger.info(TAG, "修改密码  responseBody == " + responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    int code = json.getInt("code");
                    if (code == 0) {
                        Logger.info(TAG, "修改密码  成功 == true");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // dialog may be null or already closed by now, so the check avoids
                                // dismissing a dialog that is not showing.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(MineActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
