package com.allalix.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.allalix.common.base.rxjava.RxManager;

import io.reactivex.disposables.Disposable;

/**
 * Activity 基类：页面销毁时取消全部订阅；存活的页面登记在 BaseManagerActivity
 */
public class BaseActivity extends AppCompatActivity implements BaseView {

    private final RxManager rxManager = new RxManager();

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseManagerActivity.addActivity(this);
    }

    public Context getContext() {
        return this;
    }

    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void addDisposable(Disposable disposable) {
        rxManager.addDisposable(disposable);
    }

    @Override
    public void showToast(String msg) {
        if (!isFinishing()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideProgress() {
        dismissProgress();
    }

    public void dismissDialog() {
        dismissProgress();
    }

    public void showLoading(String msg) {
        showProgress();
        progressDialog.setMessage(msg);
    }

    private int pageMode;

    /**
     * 页面模式，子类在 initView 前设置（录题相机页为 1）
     */
    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public int getPageMode() {
        return pageMode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseManagerActivity.removeActivity(this);
        dismissProgress();
        rxManager.clearDisposables();
    }
}
