/*
 * Serializable teacher profile with identity, contact, school, classes, roles and a nested
 * SchoolVersion. Some getters swap null for a default: getAccount, getPhone and getBanner return
 * "", and getClasses and getRoleAll return a new empty ArrayList. The other getters return the
 * field as stored, null included. The empty lists are built on each call and never stored, so
 * adding to one leaves the teacher unchanged. toString prints a subset of the fields straight from
 * the fields, not through the getters.
 */
package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherInfo implements Serializable {

    private String account;
    private String avatar;
    private List<Classes> classes;
    /**
     * curentClass and currentClassModel are separate fields of the same type with their own
     * accessors; setting one does not update the other.
     */
    private Classes curentClass;

    private Classes currentClassModel;
    private String currentRole;

    private String id;
    /**
     * Its accessors are isIsLiveTeacher and setIsLiveTeacher, so JavaBeans introspection sees a
     * boolean property named isLiveTeacher.
     */
    private boolean isLiveTeacher;
    private String name;
    private String phone;
    private ArrayList<Role> roleAll;
    private List<Role> roles;
    private String schoolId;
    private String schoolName;
    private SchoolVersion schoolVersion;

    /**
     * Starts as "" and getBanner also turns null into "", so getBanner never returns null.
     */
    private String banner = "";
    /**
     * Primitive, so an unset version reads as 0 in getVersion and in toString.
     */
    private int version;

    public String getAccount() {
        // A null account comes back as "", so callers cannot tell an unset account from an empty
        // one.
        return account == null ? "" : account;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBanner() {
        return banner == null ? "" : banner;
    }

    public List<Classes> getClasses() {
        // The fallback list is fresh on each call and not assigned to classes: getClasses().add(c)
        // on a teacher with null classes is lost, and the next call returns another empty list.
        if (classes == null) {
            return new ArrayList<>();
        }
        return classes;
    }

    public Classes getCurentClass() {
        return curentClass;
    }

    public Classes getCurrentClassModel() {
        return currentClassModel;
    }

    public String getCurrentRole() {
        return currentRole;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public ArrayList<Role> getRoleAll() {
        // Same fallback as getClasses: a new empty ArrayList each call, not stored, so additions
        // to it are discarded.
        if (roleAll == null) {
            return new ArrayList<>();
        }
        return roleAll;
    }

    public List<Role> getRoles() {
        // Unlike getRoleAll, this returns roles as stored, which may be null.
        return roles;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public SchoolVersion getSchoolVersion() {
        return schoolVersion;
    }

    public int getVersion() {
        return version;
    }

    public boolean isIsLiveTeacher() {
        return isLiveTeacher;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClasses(List<Classes> classes) {
        this.classes = classes;
    }

    public void setCurentClass(Classes curentClass) {
        this.curentClass = curentClass;
    }

    public void setCurrentClassModel(Classes currentClassModel) {
        this.currentClassModel = currentClassModel;
    }

    public void setCurrentRole(String currentRole) {
        this.currentRole = currentRole;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLiveTeacher(boolean liveTeacher) {
        isLiveTeacher = liveTeacher;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSchoolVersion(SchoolVersion schoolVersion) {
        this.schoolVersion = schoolVersion;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so an unset phone or account prints as null here even though
        // its getter returns "". classes prints through List.toString, and roles, roleAll,
        // schoolVersion, banner, currentRole and both current-class fields are left out.
        return "TeacherInfo{" +
                "version=" + version +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", phone='" + phone + '\'' +
                ", account='" + account + '\'' +
                ", schoolId='" + schoolId + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", isLiveTeacher=" + isLiveTeacher +
                ", classes=" + classes +
                '}';
    }

    /**
     * One role entry holding from, index and title exactly as set, with no ordering or validation.
     */
    public static class Role implements Serializable {
        private int from;
        private int index;
        private String title;

        public int getFrom() {
            return from;
        }

        public int getIndex() {
            return index;
        }

        public String getTitle() {
            return title;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


    /**
     * School-level settings attached to the teacher, all stored as given with no logic between
     * fields.
     */
    public static class SchoolVersion implements Serializable {
        private boolean displayVersion;
        /**
         * endTime and startTime are kept as Strings and never parsed here, so nothing checks their
         * format or that one comes before the other.
         */
        private String endTime;
        /**
         * Stored as an int, not a boolean, with the accessor names getIsYxZhiXue and
         * setIsYxZhiXue.
         */
        private int isYxZhiXue;
        private String manyVersionName;
        private String startTime;
        private String useType;
        private int vipType;
        private String platform;
        private String schoolType;
        private int teacherAppVersion;

        public String getEndTime() {
            return endTime;
        }

        public int getIsYxZhiXue() {
            return isYxZhiXue;
        }

        public String getManyVersionName() {
            return manyVersionName;
        }

        public String getPlatform() {
            return platform;
        }

        public String getSchoolType() {
            return schoolType;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getTeacherAppVersion() {
            return teacherAppVersion;
        }

        public String getUseType() {
            return useType;
        }

        public int getVipType() {
            return vipType;
        }

        /**
         * The only boolean in SchoolVersion, so it is the only member read through an is-prefixed
         * getter.
         */
        public boolean isDisplayVersion() {
            return displayVersion;
        }

        public void setDisplayVersion(boolean displayVersion) {
            this.displayVersion = displayVersion;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setIsYxZhiXue(int isYxZhiXue) {
            this.isYxZhiXue = isYxZhiXue;
        }

        public void setManyVersionName(String manyVersionName) {
            this.manyVersionName = manyVersionName;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setSchoolType(String schoolType) {
            this.schoolType = schoolType;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTeacherAppVersion(int teacherAppVersion) {
            this.teacherAppVersion = teacherAppVersion;
        }

        public void setUseType(String useType) {
            this.useType = useType;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }
    }
}
