package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;
import java.util.List;

public class InviteStudentList implements Serializable {
    private List<InviteStudent> list;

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
