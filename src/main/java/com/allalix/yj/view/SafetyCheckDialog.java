package com.allalix.yj.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.CaptchaInfo;
import com.allalix.hfs.repositories.yuejuan.impl.MonitorTask;
import com.allalix.yj.R;
import com.allalix.yj.mvp.contract.SafetyCheckView;
import com.allalix.yj.mvp.presenter.SafetyCheckPresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 安全校验：向绑定手机发送验证码（需要时先填图片验证码），输入短信验证码后继续操作。
 */
public class SafetyCheckDialog extends Dialog implements SafetyCheckView, View.OnClickListener {

    public interface OnCodeListener {
        void onCode(String phoneCode);
    }

    private final String bindPhone;
    private final String captchaType;
    private final String operation;
    private final OnCodeListener listener;
    private final SafetyCheckPresenter presenter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private View captchaLayout;
    private ImageView captchaIv;
    private EditText captchaEt;
    private EditText codeEt;
    private TextView sendTv;

    public SafetyCheckDialog(@NonNull Context context, String bindPhone, String captchaType, String operation,
                             OnCodeListener listener) {
        super(context);
        this.bindPhone = bindPhone;
        this.captchaType = captchaType;
        this.operation = operation;
        this.listener = listener;
        setContentView(R.layout.dialog_safety_check);
        ((TextView) findViewById(R.id.phone_tv)).setText("验证码将发送至" + bindPhone);
        captchaLayout = findViewById(R.id.captcha_ll);
        captchaIv = findViewById(R.id.captcha_iv);
        captchaEt = findViewById(R.id.captcha_et);
        codeEt = findViewById(R.id.code_et);
        sendTv = findViewById(R.id.send_code_tv);
        sendTv.setOnClickListener(this);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
        findViewById(R.id.close_iv).setOnClickListener(this);
        presenter = new SafetyCheckPresenter(this, new MonitorTask());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_code_tv) {
            presenter.sendCode(bindPhone, captchaEt.getText().toString(), captchaType, operation);
        } else if (id == R.id.confirm_tv) {
            String code = codeEt.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showToast("请输入短信验证码");
                return;
            }
            dismiss();
            listener.onCode(code);
        } else if (id == R.id.close_iv) {
            dismiss();
        }
    }

    @Override
    public void showSafetyCaptcha(YxHttpResult<CaptchaInfo> data, String token) {
        captchaLayout.setVisibility(View.VISIBLE);
        captchaEt.setText("");
        if (data != null && data.getData() != null) {
            byte[] bytes = Base64.decode(data.getData().getCaptcha(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            captchaIv.setImageBitmap(bitmap);
        }
    }

    @Override
    public void hideSafetyDialog() {
        captchaLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSafetyCheckDone() {
        showToast("验证码发送失败，请稍后再试");
    }

    @Override
    public void clearSafetyState() {
        captchaEt.setText("");
        codeEt.setText("");
    }

    @Override
    public void onSafetyCheckPassed() {
        sendTv.setText("已发送");
        showToast("验证码已发送");
    }

    @Override
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void dismiss() {
        disposables.clear();
        super.dismiss();
    }
}
