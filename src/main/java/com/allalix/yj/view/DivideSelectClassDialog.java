package com.allalix.yj.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.CaptchaInfo;
import com.allalix.hfs.repositories.yuejuan.entities.DivideClassSubjectStatus;
import com.allalix.hfs.repositories.yuejuan.entities.SelectClass;
import com.allalix.hfs.repositories.yuejuan.impl.MonitorTask;
import com.allalix.yj.R;
import com.allalix.yj.mvp.contract.DivideSelectClassContract;
import com.allalix.yj.mvp.presenter.DivideSelectClassPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 统分与发布成绩：按班级统分、取消统分、发布成绩、取消发布（发布与取消发布需手机验证码，取消发布另需图片验证码）。
 */
public class DivideSelectClassDialog extends Dialog implements DivideSelectClassContract.DivideSelectClassView,
        View.OnClickListener {

    private final int examId;
    private final long subjectId;
    private final boolean isAdmin;
    private final DivideSelectClassPresenter presenter;
    private final List<CheckBox> classBoxes = new ArrayList<>();
    private LinearLayout classContainer;
    private View captchaLayout;
    private ImageView captchaIv;
    private EditText captchaEt;
    private boolean cancelPublishing;
    private String phoneCaptcha = "";

    public DivideSelectClassDialog(@NonNull Context context, int examId, long subjectId, boolean isAdmin) {
        super(context);
        this.examId = examId;
        this.subjectId = subjectId;
        this.isAdmin = isAdmin;
        setContentView(R.layout.dialog_divide_select_class);
        classContainer = findViewById(R.id.class_container_ll);
        captchaLayout = findViewById(R.id.captcha_ll);
        captchaIv = findViewById(R.id.captcha_iv);
        captchaEt = findViewById(R.id.captcha_et);
        findViewById(R.id.close_iv).setOnClickListener(this);
        findViewById(R.id.tongfen_tv).setOnClickListener(this);
        findViewById(R.id.cancel_tongfen_tv).setOnClickListener(this);
        findViewById(R.id.publish_tv).setOnClickListener(this);
        findViewById(R.id.cancel_publish_tv).setOnClickListener(this);
        presenter = new DivideSelectClassPresenter(this, new MonitorTask());
        loadStatus();
    }

    private void loadStatus() {
        presenter.getDivideClassStatus(subjectId, isAdmin ? "1" : "0");
    }

    private List<String> checkedClasses() {
        List<String> classes = new ArrayList<>();
        for (CheckBox box : classBoxes) {
            if (box.isChecked()) {
                classes.add((String) box.getTag());
            }
        }
        return classes;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_iv) {
            dismiss();
            return;
        }
        List<String> classes = checkedClasses();
        if (classes.isEmpty()) {
            toast("请选择班级");
            return;
        }
        phoneCaptcha = "";
        if (id == R.id.tongfen_tv) {
            presenter.tongFen(subjectId, classes);
        } else if (id == R.id.cancel_tongfen_tv) {
            presenter.cancelTongFen(subjectId, classes);
        } else if (id == R.id.publish_tv) {
            cancelPublishing = false;
            presenter.publish(examId, subjectId, classes, phoneCaptcha);
        } else if (id == R.id.cancel_publish_tv) {
            cancelPublishing = true;
            presenter.cancelPublish(examId, subjectId, classes, captchaEt.getText().toString(), phoneCaptcha);
        }
    }

    private void addGroup(String title, List<SelectClass> classes) {
        if (classes == null || classes.isEmpty()) {
            return;
        }
        TextView titleTv = new TextView(getContext());
        titleTv.setText(title);
        classContainer.addView(titleTv);
        for (SelectClass selectClass : classes) {
            CheckBox box = new CheckBox(getContext());
            box.setText(selectClass.getName() + "  " + selectClass.getTeacherName());
            box.setTag(selectClass.getName());
            box.setChecked(selectClass.isChecked());
            classBoxes.add(box);
            classContainer.addView(box);
        }
    }

    @Override
    public void showSubjectStatus(DivideClassSubjectStatus status) {
        classContainer.removeAllViews();
        classBoxes.clear();
        if (status == null) {
            showEmptyState();
            return;
        }
        addGroup("阅卷未完成", status.getReview());
        addGroup("待统分", status.getReviewEnd());
        addGroup("需重新统分", status.getTongFenAgain());
        addGroup("已统分，未发布", status.getTongFen());
        addGroup("已发布", status.getPublish());
        if (classBoxes.isEmpty()) {
            showEmptyState();
        }
    }

    @Override
    public void showPhoneCaptcha(String bindPhone, String captchaType, String operation) {
        List<String> classes = checkedClasses();
        new SafetyCheckDialog(getContext(), bindPhone, captchaType, operation, code -> {
            phoneCaptcha = code;
            if (cancelPublishing) {
                presenter.cancelPublish(examId, subjectId, classes, captchaEt.getText().toString(), code);
            } else {
                presenter.publish(examId, subjectId, classes, code);
            }
        }).show();
    }

    @Override
    public void showCaptchaResult(YxHttpResult<CaptchaInfo> captchaResult, List<String> classIds, String verifyCode) {
        captchaLayout.setVisibility(View.VISIBLE);
        captchaEt.setText("");
        if (captchaResult != null && captchaResult.getData() != null) {
            byte[] bytes = Base64.decode(captchaResult.getData().getCaptcha(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            captchaIv.setImageBitmap(bitmap);
        }
        toast("请输入图片验证码后再次取消发布");
    }

    @Override
    public void onDivideSuccess() {
        toast("统分中，请稍后查看");
    }

    @Override
    public void onDivideResult(YxHttpResult<?> divideResult) {
        toast(divideResult.getMessage());
    }

    @Override
    public void clearSelection() {
        captchaLayout.setVisibility(View.GONE);
        captchaEt.setText("");
        for (CheckBox box : classBoxes) {
            box.setChecked(false);
        }
    }

    @Override
    public void showEmptyState() {
        if (classBoxes.isEmpty()) {
            TextView emptyTv = new TextView(getContext());
            emptyTv.setText("暂无班级");
            classContainer.addView(emptyTv);
        }
    }

    @Override
    public void showDivideLoading() {
        dismissProgress();
    }

    @Override
    public void hideDivideLoading() {
        toast("操作成功");
        loadStatus();
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void showSelectedClassInfo(@NonNull String name, @NonNull String code, @NonNull String divideStatus) {
    }

    @Override
    public void showSubjectList() {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void showLoading() {
        findViewById(R.id.loading_tv).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.loading_tv).setVisibility(View.GONE);
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorMsg(String msg) {
        toast(msg);
    }
}
