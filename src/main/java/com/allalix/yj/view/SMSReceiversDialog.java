package com.allalix.yj.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.repositories.yuejuan.entities.SMSReceiver;
import com.allalix.hfs.repositories.yuejuan.impl.MonitorTask;
import com.allalix.hfs.repositories.yuejuan.request.Receiver;
import com.allalix.hfs.repositories.yuejuan.request.SMSReceiversReq;
import com.allalix.yj.R;
import com.allalix.yj.mvp.contract.SMSReceiversContract;
import com.allalix.yj.mvp.presenter.SMSReceiversPresenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 阅卷短信通知接收人：查看、添加、移除，保存。
 */
public class SMSReceiversDialog extends Dialog implements SMSReceiversContract.SMSReceiversView, View.OnClickListener {

    private final long subjectId;
    private final SMSReceiversPresenter presenter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<Receiver> receivers = new ArrayList<>();
    private LinearLayout receiverContainer;
    private EditText nameEt;
    private EditText phoneEt;

    public SMSReceiversDialog(@NonNull Context context, long subjectId) {
        super(context);
        this.subjectId = subjectId;
        setContentView(R.layout.dialog_sms_receivers);
        receiverContainer = findViewById(R.id.receiver_container_ll);
        nameEt = findViewById(R.id.receiver_name_et);
        phoneEt = findViewById(R.id.receiver_phone_et);
        findViewById(R.id.add_receiver_tv).setOnClickListener(this);
        findViewById(R.id.save_receivers_tv).setOnClickListener(this);
        findViewById(R.id.close_iv).setOnClickListener(this);
        presenter = new SMSReceiversPresenter(this, new MonitorTask());
        presenter.querySMSReceivers(subjectId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_receiver_tv) {
            String name = nameEt.getText().toString().trim();
            String phone = phoneEt.getText().toString().trim();
            if (TextUtils.isEmpty(name) || phone.length() != 11) {
                showToast("请输入姓名和11位手机号");
                return;
            }
            receivers.add(new Receiver(YueJuanSp.getSchoolId(), name, phone, YueJuanSp.getSchoolName(), 0));
            nameEt.setText("");
            phoneEt.setText("");
            showReceivers();
        } else if (id == R.id.save_receivers_tv) {
            presenter.saveSMSReceivers(new SMSReceiversReq(subjectId, new ArrayList<>(receivers)));
        } else if (id == R.id.close_iv) {
            dismiss();
        }
    }

    private void showReceivers() {
        receiverContainer.removeAllViews();
        for (Receiver receiver : new ArrayList<>(receivers)) {
            TextView itemTv = new TextView(getContext());
            itemTv.setText(receiver.getName() + "  " + receiver.getPhone() + "  移除");
            itemTv.setOnClickListener(v -> {
                receivers.remove(receiver);
                showReceivers();
            });
            receiverContainer.addView(itemTv);
        }
    }

    @Override
    public void showSmsReceivers(List<SMSReceiver> items) {
        receivers.clear();
        if (items != null) {
            for (SMSReceiver item : items) {
                receivers.add(new Receiver(item.getSchoolId(), item.getName(), item.getPhone(), item.getSchoolName(),
                        item.getReceiverId()));
            }
        }
        showReceivers();
    }

    @Override
    public void showSendSuccess() {
        showToast("保存成功");
        dismiss();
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
