/*
 * Exports every paper of one exam task to PDF by running a few child ExportWebFragments at a time,
 * then asks for a merge. onActivityCreated parses the task, takes the wake lock and starts the
 * first batch; each child reports through its ExportTaskListener, which takes the next paper from
 * the shared iterator and calls onChunkTaskFinished. That method counts the paper done, removes
 * the child and starts the next one; after the last paper it calls the MergePdfListener and
 * removes this fragment, whose onDestroy releases the wake lock. setMergeListener must be called
 * before the last paper finishes.
 */
package com.allalix.common.export;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allalix.common.R;
import com.allalix.common.base.BaseFragment;
import com.allalix.common.export.entity.ExportTaskEntity;
import com.allalix.common.export.entity.ExportTaskPaperEntity;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.utils.ListUtils;

import java.util.Iterator;

/**
 * 批量导出pdf Fragment
 */
public class ExamWebFragment extends BaseFragment {
    public static String taskArgKey = "task";
    private String examId = "";
    private ExportTaskEntity task;
    private MergePdfListener mergeListener;
    /**
     * Papers not yet finished; starts at the paper count and drops by one per child report,
     * success or error.
     */
    private volatile Integer remainingTaskCount = 0;
    /**
     * Shared cursor over the task's papers; the first batch and every later child take their URL
     * from it in list order.
     */
    private Iterator paperIterator;

    /**
     * Exam name followed by time; names the export subdirectory that each child writes its PDF
     * into.
     */
    private String getExamPath() {
        return task.getExamName() + task.getTime();
    }

    public static ExamWebFragment newInstance(String taskJson) {
        ExamWebFragment fragment = new ExamWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(taskArgKey, taskJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ExportTaskManager.getInstance().acquireWakeLock(getActivity());
        String taskJson = getArguments().getString(taskArgKey);
        task = JsonUtils.fromJson(taskJson, ExportTaskEntity.class);
        // With no parsed task or no papers nothing starts, and the wake lock taken above is held
        // until onDestroy.
        if (task != null && !ListUtils.isEmpty(task.getPapers())) {
            remainingTaskCount = task.getPapers().size();
            examId = task.getExamId();
            paperIterator = task.getPapers().iterator();
            // Concurrency is the smaller of paper count and task.getCount(), but the loop runs at
            // least once: 5 papers with count 2 start 2 children, and count 0 still starts 1.
            int count = Math.min(remainingTaskCount, task.getCount());
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (int i = 0; i < Math.max(1, count); i++) {
                if (paperIterator.hasNext()) {
                    String url = ((ExportTaskPaperEntity) paperIterator.next()).getUrl();
                    ExportWebFragment fragment = ExportWebFragment.newInstance(url, getExamPath());
                    transaction.add(R.id.exportWebContainer, fragment);
                    // When a child ends, the next paper's URL is read here and passed on, or an
                    // empty string when none is left so that no new child starts.
                    fragment.setTaskListener(finishedFragment -> {
                        if (paperIterator.hasNext()) {
                            String url1 = ((ExportTaskPaperEntity) paperIterator.next()).getUrl();
                            onChunkTaskFinished(finishedFragment, url1);
                        } else {
                            onChunkTaskFinished(finishedFragment, "");
                        }
                    });
                }
            }
            transaction.commitAllowingStateLoss();

            ExportTaskManager.getInstance().logMessage("开启任务数: " + task.getCount());
        }
    }

    /**
     * 分任务添加paperURL
     */
    private void addPaperFragment(String url) {
        // The new child gets the same listener as the first batch, so the chain continues until
        // the iterator is exhausted.
        synchronized (paperIterator) {
            ExportWebFragment newFragment = ExportWebFragment.newInstance(url, getExamPath());
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            newFragment.setTaskListener(finishedFragment -> {
                if (paperIterator.hasNext()) {
                    String nextUrl = ((ExportTaskPaperEntity) paperIterator.next()).getUrl();
                    onChunkTaskFinished(finishedFragment, nextUrl);
                } else {
                    onChunkTaskFinished(finishedFragment, "");
                }

            });
            transaction.add(R.id.exportWebContainer, newFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ExportTaskManager.getInstance().logMessage("onActivityResult: " + requestCode);
    }

    /**
     * Synchronized on this fragment so that count updates and child removals happen one report at
     * a time. With 3 papers and count 2: the first report takes paper 3, the count drops to 2 and
     * a child is added; the second gets an empty URL, count 1; the third brings it to 0 and
     * triggers the merge.
     */
    private synchronized void onChunkTaskFinished(ExportWebFragment fragment, String nextUrl) {
        remainingTaskCount--;
        // Removes the child only while this fragment's child manager still holds it.
        if (getChildFragmentManager().getFragments().contains(fragment)) {
            ExportTaskManager.getInstance().logMessage("remove:ExportWebFragment ");
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
        ExportTaskManager.getInstance().logMessage("reduceTaskCount: " + remainingTaskCount);
        if (remainingTaskCount <= 0) {
            ExportTaskManager.getInstance().logMessage("onChunkTaskListener: 所有任务结束");
            if (mergeListener != null) {
                // Merge input is the exam's directory, and the output is the same name plus .pdf
                // in the parent folder, e.g. a directory ending in A7 and a file A7.pdf.
                mergeListener.onMergePdf(ExportTaskManager.getExportTaskFile(getActivity(), getExamPath()), ExportTaskManager.getPaperPdfFile(getActivity(), task.getExamName() + task.getTime()), task.getPapers(), task.getExamName());
            }

            if (getActivity() != null) {
                // Removing this fragment leads to onDestroy, which releases the wake lock.
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        } else {
            ExportTaskManager.getInstance().logMessage("reduceTaskCount: " + remainingTaskCount);
            // An empty URL means the iterator is exhausted; the children still running keep
            // counting down.
            if (!TextUtils.isEmpty(nextUrl)) {
                addPaperFragment(nextUrl);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ExportTaskManager.getInstance().logMessage("onCreateView:导出控件创建 ");
        return inflater.inflate(R.layout.fragment_exam_web, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExportTaskManager.getInstance().releaseWakeLock();
        ExportTaskManager.getInstance().logMessage(examId + "onDestroy: 导出完成");
    }

    public void setMergeListener(MergePdfListener mergeListener) {
        this.mergeListener = mergeListener;
    }
}
