package com.allalix.yj.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allalix.common.base.BaseActivity;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.CaptchaInfo;
import com.allalix.hfs.repositories.yuejuan.entities.CheckSubjectManageLimit;
import com.allalix.hfs.repositories.yuejuan.entities.DivideClassSubjectStatus;
import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockOverview;
import com.allalix.hfs.repositories.yuejuan.entities.SMSReceiver;
import com.allalix.hfs.repositories.yuejuan.entities.SubjectStatus;
import com.allalix.yj.R;
import com.allalix.yj.adapter.MonitorOverViewObjectiveAdapter;
import com.allalix.yj.adapter.MonitorOverViewSubjectAdapter;
import com.allalix.yj.mvp.contract.MonitorOverviewContract;
import com.allalix.yj.mvp.presenter.MonitorOverviewPresenter;
import com.allalix.yj.view.BottomSMSReceiverDialog;
import com.allalix.yj.view.ClassInfoDialog;
import com.allalix.yj.view.DivideSelectClassDialog;
import com.allalix.yj.view.SMSReceiversDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 阅卷监控：科目的阅卷概览（主观题/客观题），阅卷状态与操作（开始、暂停、继续、试评、定时开始、更新报告），
 * 统分与发布成绩、短信接收人、班级信息。
 */
public class MonitorOverViewActivity extends BaseActivity implements MonitorOverviewContract.MonitorOverviewView,
        View.OnClickListener {

    public static final String EXTRA_EXAM_ID = "key_exam_id";
    public static final String EXTRA_SUBJECT_ID = "key_subject_id";
    public static final String EXTRA_SUBJECT_NAME = "key_subject_name";
    public static final String EXTRA_EXAM_NAME = "key_exam_name";
    public static final String EXTRA_PAPER_NAME = "key_paper_name";
    public static final String EXTRA_IS_ADMIN = "key_is_admin";
    public static final String EXTRA_IS_BLOCK_LEADER = "key_is_block_leader";
    public static final String EXTRA_IS_REVIEW_TEACHER = "key_is_review_teacher";
    public static final String EXTRA_IS_ABNORMAL = "key_is_abnormal";
    public static final String EXTRA_MANAGE_LIMIT = "key_manage_limit";

    // SubjectStatus.stage，与服务端一致
    public static final int STAGE_NOT_START = 100;
    public static final int STAGE_TRIAL = 200;
    public static final int STAGE_TRIAL_PAUSE = 210;
    public static final int STAGE_SCHEDULED = 250;
    public static final int STAGE_REVIEW = 300;
    public static final int STAGE_REVIEW_PAUSE = 310;
    public static final int STAGE_FINISHED = 400;
    public static final int STAGE_PUBLISHED = 410;

    private int examId;
    private long subjectId;
    private String subjectName;
    private String examName;
    private boolean isAdmin;
    private boolean isBlockLeader;
    private CheckSubjectManageLimit manageLimit;
    private MonitorOverviewPresenter presenter;
    private MonitorOverViewSubjectAdapter subjectAdapter;
    private MonitorOverViewObjectiveAdapter objectiveAdapter;
    private TextView statusTv;
    private TextView emptyTv;
    private DivideSelectClassDialog divideDialog;

    public static void start(Context context, int examId, long subjectId, String subjectName, String examName,
                             String paperName, boolean isAdmin, boolean isBlockLeader, boolean isReviewTeacher,
                             boolean isAbnormal, CheckSubjectManageLimit manageLimit) {
        Intent intent = new Intent(context, MonitorOverViewActivity.class);
        intent.putExtra(EXTRA_EXAM_ID, examId);
        intent.putExtra(EXTRA_SUBJECT_ID, subjectId);
        intent.putExtra(EXTRA_SUBJECT_NAME, subjectName);
        intent.putExtra(EXTRA_EXAM_NAME, examName);
        intent.putExtra(EXTRA_PAPER_NAME, paperName);
        intent.putExtra(EXTRA_IS_ADMIN, isAdmin);
        intent.putExtra(EXTRA_IS_BLOCK_LEADER, isBlockLeader);
        intent.putExtra(EXTRA_IS_REVIEW_TEACHER, isReviewTeacher);
        intent.putExtra(EXTRA_IS_ABNORMAL, isAbnormal);
        intent.putExtra(EXTRA_MANAGE_LIMIT, manageLimit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_overview);
        Intent intent = getIntent();
        examId = intent.getIntExtra(EXTRA_EXAM_ID, 0);
        subjectId = intent.getLongExtra(EXTRA_SUBJECT_ID, 0);
        subjectName = intent.getStringExtra(EXTRA_SUBJECT_NAME);
        examName = intent.getStringExtra(EXTRA_EXAM_NAME);
        isAdmin = intent.getBooleanExtra(EXTRA_IS_ADMIN, false);
        isBlockLeader = intent.getBooleanExtra(EXTRA_IS_BLOCK_LEADER, false);
        manageLimit = (CheckSubjectManageLimit) intent.getSerializableExtra(EXTRA_MANAGE_LIMIT);
        initViews();
        presenter = new MonitorOverviewPresenter(this);
        loadData();
    }

    private void initViews() {
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.subject_name_tv)).setText("阅卷监控-" + subjectName);
        statusTv = findViewById(R.id.monitor_status_tv);
        emptyTv = findViewById(R.id.monitor_empty_tv);
        int[] buttons = {R.id.monitor_start_tv, R.id.monitor_pause_tv, R.id.monitor_resume_tv,
                R.id.monitor_trial_start_tv, R.id.monitor_trial_pause_tv, R.id.monitor_trial_resume_tv,
                R.id.monitor_schedule_tv, R.id.monitor_report_tv, R.id.monitor_score_tv,
                R.id.monitor_sms_tv, R.id.monitor_class_info_tv};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        String permission = manageLimit == null ? null : manageLimit.getMonitor();
        subjectAdapter = new MonitorOverViewSubjectAdapter(this, subjectId, subjectName, null, permission, isBlockLeader);
        RecyclerView subjectiveRv = findViewById(R.id.subjective_rv);
        subjectiveRv.setLayoutManager(new LinearLayoutManager(this));
        subjectiveRv.setAdapter(subjectAdapter);
        objectiveAdapter = new MonitorOverViewObjectiveAdapter(this);
        RecyclerView objectiveRv = findViewById(R.id.objective_rv);
        objectiveRv.setLayoutManager(new LinearLayoutManager(this));
        objectiveRv.setAdapter(objectiveAdapter);
    }

    private void loadData() {
        presenter.loadMonitorQuality(subjectId);
        presenter.loadMonitorBlockDetail(subjectId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.monitor_start_tv) {
            confirmStart(BottomSMSReceiverDialog.MODE_FORMAL, null, () -> presenter.loadMonitorStatistics(subjectId));
        } else if (id == R.id.monitor_pause_tv) {
            presenter.loadMonitorCaptchaInfo(subjectId);
        } else if (id == R.id.monitor_resume_tv) {
            presenter.refreshMonitorData(subjectId);
        } else if (id == R.id.monitor_trial_start_tv) {
            confirmStart(BottomSMSReceiverDialog.MODE_TRIAL, null, () -> presenter.loadMonitorSummary(subjectId));
        } else if (id == R.id.monitor_trial_pause_tv) {
            presenter.loadMonitorProgress(subjectId);
        } else if (id == R.id.monitor_trial_resume_tv) {
            presenter.loadMonitorAbnormal(subjectId);
        } else if (id == R.id.monitor_schedule_tv) {
            Calendar now = Calendar.getInstance();
            new TimePickerDialog(this, (view, hourOfDay, minute) -> {
                Calendar time = Calendar.getInstance();
                time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                time.set(Calendar.MINUTE, minute);
                time.set(Calendar.SECOND, 0);
                time.set(Calendar.MILLISECOND, 0);
                if (time.before(now)) {
                    time.add(Calendar.DAY_OF_MONTH, 1);
                }
                long millis = time.getTimeInMillis();
                String text = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(time.getTime());
                confirmStart(BottomSMSReceiverDialog.MODE_DELAYED_START, text,
                        () -> presenter.loadMonitorBlockDetail(subjectId, millis));
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
        } else if (id == R.id.monitor_report_tv) {
            presenter.loadMonitorClassStatus(subjectId);
        } else if (id == R.id.monitor_score_tv) {
            divideDialog = new DivideSelectClassDialog(this, examId, subjectId, isAdmin);
            divideDialog.setOnDismissListener(dialog -> loadData());
            divideDialog.show();
        } else if (id == R.id.monitor_sms_tv) {
            new SMSReceiversDialog(this, subjectId).show();
        } else if (id == R.id.monitor_class_info_tv) {
            new ClassInfoDialog(this, subjectId).show();
        }
    }

    private void confirmStart(int mode, String delayTime, Runnable action) {
        new BottomSMSReceiverDialog(this, mode, delayTime, new BottomSMSReceiverDialog.OnSMSSettingClickListener() {
            @Override
            public void onSettingClick(int mode) {
                new SMSReceiversDialog(MonitorOverViewActivity.this, subjectId).show();
            }

            @Override
            public void onConfirmClick(int mode) {
                action.run();
            }
        }).show();
    }

    private String stageName(int stage) {
        switch (stage) {
            case STAGE_TRIAL:
                return "试评中";
            case STAGE_TRIAL_PAUSE:
                return "试评暂停";
            case STAGE_SCHEDULED:
                return "定时开始";
            case STAGE_REVIEW:
                return "阅卷中";
            case STAGE_REVIEW_PAUSE:
                return "阅卷暂停";
            case STAGE_FINISHED:
                return "阅卷已结束";
            case STAGE_PUBLISHED:
                return "已发布成绩";
            case STAGE_NOT_START:
            default:
                return "未开始";
        }
    }

    @Override
    public void showNoMonitorData() {
        showToast("操作成功");
        presenter.loadMonitorQuality(subjectId);
    }

    @Override
    public void showMonitorOverview(MonitorBlockOverview blockOverview) {
        boolean empty = blockOverview == null
                || (blockOverview.getSubjective() == null && blockOverview.getObjective() == null);
        emptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (blockOverview != null) {
            subjectAdapter.setSubjective(blockOverview.getSubjective());
            objectiveAdapter.setObjective(blockOverview.getObjective());
        }
    }

    @Override
    public void showClassSubjectStatus(DivideClassSubjectStatus subjectStatus) {
    }

    @Override
    public void showMonitorCount(int teacherCount) {
    }

    @Override
    public void showMonitorError(YxHttpResult yxHttpResult) {
        emptyTv.setVisibility(View.VISIBLE);
        showToast(yxHttpResult.getMessage());
    }

    @Override
    public void showMonitorRefreshing() {
        loadData();
    }

    @Override
    public void showSmsReceivers(List<SMSReceiver> smsReceivers) {
    }

    @Override
    public void showSmsError(YxHttpResult yxHttpResult) {
        showToast(yxHttpResult.getMessage());
    }

    @Override
    public void showAbnormalError(YxHttpResult yxHttpResult) {
        // 科目的阅卷状态
        if (yxHttpResult.isSuccess() && yxHttpResult.getData() instanceof SubjectStatus) {
            statusTv.setText("阅卷状态：" + stageName(((SubjectStatus) yxHttpResult.getData()).getStage()));
        } else {
            showToast(yxHttpResult.getMessage());
        }
    }

    @Override
    public void showCaptchaInfo(YxHttpResult<CaptchaInfo> result, List<String> checkList, String content) {
    }

    @Override
    public void showMonitorDialog() {
        showProgress();
    }

    @Override
    public void dismissMonitorDialog() {
        dismissProgress();
        // 更新报告已提交，查询生成结果
        presenter.loadMonitorOverview(subjectId);
    }

    @Override
    public void showMonitorSendSuccess() {
        dismissProgress();
    }

    @Override
    public void clearMonitorSelection() {
        showToast("报告生成中，请稍后刷新");
    }

    @Override
    public void showMonitorNotice(String phones, String names, String content) {
    }

    @Override
    public void showPhoneCaptcha(String bindPhone, String captchaType, String operation) {
    }
}
