/*
 * Response envelope nested two levels deep: data holds an Exam, and the Exam holds an ExamTaskList
 * under exams. A reader therefore goes through getData().getExams() and must check both steps for
 * null.
 */
package com.allalix.yuejuan.bean;

import com.allalix.yuejuan.adapter.ExamTaskList;
import com.allalix.yuejuan.net.HttpResult;

import java.io.Serializable;

public class ExamResult extends HttpResult{

    private Exam data;

    public Exam getData() {
        return data;
    }

    public void setData(Exam data) {
        this.data = data;
    }


    public static class Exam implements Serializable{

        private ExamTaskList exams;

        public ExamTaskList getExams() {
            return exams;
        }

        public void setExams(ExamTaskList exams) {
            this.exams = exams;
        }

    }
}
