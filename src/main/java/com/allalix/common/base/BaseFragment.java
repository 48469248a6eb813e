package com.allalix.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.allalix.common.base.rxjava.RxManager;
import com.allalix.hfs.repositories.teacher.impl.OperateLogTask;

import io.reactivex.disposables.Disposable;

/**
 * Fragment 基类：订阅管理、提示与加载框，以及可见性回调
 * （首次可见 onFragmentFirstVisible、每次可见 onFragmentVisible、不可见 onFragmentInvisible）
 */
public class BaseFragment extends Fragment implements BaseView {

    private final RxManager rxManager = new RxManager();

    private ProgressDialog progressDialog;

    protected Context mContext;

    private boolean isFirstVisible = true;

    private boolean isFragmentVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public Context getContext2() {
        return getContext() != null ? getContext() : mContext;
    }

    public Context getCurrentContext() {
        return getContext2();
    }

    public Context context() {
        return getContext2();
    }

    public Context context2() {
        return getContext2();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public Context getHostContext() {
        return getContext2();
    }

    public Context hostContext() {
        return getContext2();
    }

    public Context fragmentContext() {
        return getContext2();
    }

    public Context getFragmentContext() {
        return getContext2();
    }

    public Context getAppContext() {
        Context context = getContext2();
        return context == null ? null : context.getApplicationContext();
    }

    /**
     * onCreateView 返回的根布局；尚未创建或已销毁时抛出 IllegalStateException
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    /**
     * 教师端操作埋点：上报操作 id（及考试 id），结果不影响页面
     */
    public void logOperation(int id) {
        logOperation(id, "");
    }

    public void logOperation(int id, String examId) {
        addDisposable(new OperateLogTask().operateLog(id, examId == null ? "" : examId)
                .subscribe(result -> {
                }, throwable -> {
                }));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            changeVisibility(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            changeVisibility(!hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            changeVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        changeVisibility(false);
    }

    private void changeVisibility(boolean visible) {
        if (visible == isFragmentVisible) {
            return;
        }
        if (visible) {
            isFragmentVisible = true;
            if (isFirstVisible) {
                isFirstVisible = false;
                onFragmentFirstVisible();
            }
            onFragmentVisible();
        } else {
            onFragmentBeforeInvisible();
            isFragmentVisible = false;
            onFragmentInvisible();
        }
    }

    /**
     * 父容器切换子页面时强制通知可见
     */
    public void forceFragmentVisible() {
        isFragmentVisible = false;
        changeVisibility(true);
    }

    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    protected void onFragmentFirstVisible() {
    }

    protected void onFragmentVisible() {
    }

    protected void onFragmentBeforeInvisible() {
    }

    protected void onFragmentInvisible() {
    }

    @Override
    public void addDisposable(Disposable disposable) {
        rxManager.addDisposable(disposable);
    }

    @Override
    public void showToast(String msg) {
        Context context = getContext2();
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToastRes(@StringRes int resId) {
        Context context = getContext2();
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    @Override
    public void showProgress() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.show();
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgress();
        progressDialog = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rxManager.clearDisposables();
    }
}
