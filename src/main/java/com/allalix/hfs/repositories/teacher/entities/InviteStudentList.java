package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;
import java.util.List;

public class InviteStudentList implements Serializable {
    private List<InviteStudent> list;
    private String grade;
    private String className;
    private List<InviteStudent> invitations;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<InviteStudent> getInvitations() {
        return invitations;
    }

    public void setInvitations(List<InviteStudent> invitations) {
        this.invitations = invitations;
    }

    public List<InviteStudent> getList() {
        return list;
    }

    public void setList(List<InviteStudent> list) {
        this.list = list;
    }

    public static class InviteStudent implements Serializable {
        private String studentId;
        private String name;
        private String xuehao;
        private boolean registered;
        private String avatar;
        private String studentName;
        private long time;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getXuehao() {
            return xuehao;
        }

        public void setXuehao(String xuehao) {
            this.xuehao = xuehao;
        }

        public boolean isRegistered() {
            return registered;
        }

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }
    }
}
