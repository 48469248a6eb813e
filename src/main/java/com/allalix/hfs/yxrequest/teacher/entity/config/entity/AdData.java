/*
 * Describes one ad entry with display text, titles, a picture URL, a mode number, a target string
 * and a nested Data holding exam and course ids. Most setters return the object so calls can be
 * chained, but setText returns nothing and must be called as its own statement.
 */
package com.allalix.hfs.yxrequest.teacher.entity.config.entity;

import java.io.Serializable;

public class AdData implements Serializable {

    private String text;
    private String title;
    private String subTitle;
    private String id;
    private String picUrl;
    private int mode;
    private String target;
    /**
     * Null until setData is called, so getData().getExamId() needs a null check first.
     */
    private Data data;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns this so a new entry can be filled in one expression, such as new
     * AdData().setTitle(t).setId(i).
     */
    public AdData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public AdData setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public String getId() {
        return id;
    }

    public AdData setId(String id) {
        this.id = id;
        return this;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public AdData setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public AdData setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public String getTarget() {
        return target;
    }

    public AdData setTarget(String target) {
        this.target = target;
        return this;
    }

    public Data getData() {
        return data;
    }

    public AdData setData(Data data) {
        this.data = data;
        return this;
    }

    /**
     * Nested payload with exam and course ids kept as strings. Its fields have package access, and
     * its setters chain like the outer ones.
     */
    public static class Data implements Serializable {
        String examId;
        String courseId;

        public String getCourseId() {
            return courseId;
        }

        public Data setCourseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public String getExamId() {
            return examId;
        }

        public Data setExamId(String examId) {
            this.examId = examId;
            return this;
        }
    }


}
