package com.allalix.common;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allalix.hfs.repositories.teacher.entities.config.AdData;

import java.util.ArrayList;

/**
 * 广告跳原生页（mode 2）：target 为路由路径，data 中的参数放入 Intent
 */
public class IntentHelpImpl {

    public Intent createIntent(Context context, AdData adData) {
        Postcard postcard = ARouter.getInstance().build(adData.getTarget());
        try {
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            return null;
        }
        if (postcard.getDestination() == null) {
            return null;
        }
        Intent intent = new Intent(context, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        AdData.Data data = adData.getData();
        if (data != null) {
            intent.putExtra("role", data.getRole());
            intent.putExtra("key_class_id", data.getClassId());
            intent.putExtra("key_student_id", data.getStudentId());
            intent.putExtra("student_name", data.getStudentName());
            intent.putExtra("key_exam_id", data.getExamId());
            intent.putExtra("key_paper_id", data.getPaperId());
            intent.putExtra("currentExamMode", data.getCurrentExamMode());
            intent.putExtra("courseId", data.getCourseId());
            intent.putExtra("scoreType", data.getScoreType());
            intent.putExtra("gradingType", data.getGradingType());
            if (data.getSubjectStrings() != null) {
                intent.putStringArrayListExtra("subjectStrings", new ArrayList<>(data.getSubjectStrings()));
            }
            intent.putExtra("url", data.getUrl());
        }
        intent.putExtra("KEY_HIDDEN_TITLE", adData.isHiddenTitle());
        return intent;
    }
}
