package com.allalix.yj.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.allalix.hfs.repositories.yuejuan.entities.ClassInfo;
import com.allalix.hfs.repositories.yuejuan.impl.MonitorTask;
import com.allalix.yj.R;
import com.allalix.yj.adapter.ClassInfoAdapter;
import com.allalix.yj.mvp.contract.ClassInfoContract;
import com.allalix.yj.mvp.presenter.ClassInfoPresenter;

import java.util.List;

/**
 * 科目的班级信息：各班任课老师与阅卷进度状态。
 */
public class ClassInfoDialog extends Dialog implements ClassInfoContract.ClassInfoView {

    private final ClassInfoAdapter adapter;

    public ClassInfoDialog(@NonNull Context context, long subjectId) {
        super(context);
        setContentView(R.layout.dialog_class_info);
        findViewById(R.id.close_iv).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = findViewById(R.id.class_info_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ClassInfoAdapter(context);
        recyclerView.setAdapter(adapter);
        new ClassInfoPresenter(this, new MonitorTask()).getClassInfo(subjectId);
    }

    @Override
    public void showClassInfoList(List<ClassInfo> classInfos) {
        findViewById(R.id.empty_tv).setVisibility(classInfos == null || classInfos.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setData(classInfos);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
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
