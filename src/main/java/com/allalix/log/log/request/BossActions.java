package com.allalix.log.log.request;

import java.io.Serializable;
import java.util.List;

/**
 * 上报的一批行为日志：公共信息 baseInfo 与各条行为 msgs（由日志文件解析而来）
 */
public class BossActions implements Serializable {

  private String msgId;
  private String uploadKey;
  private BaseInfo baseInfo;
  private List<Action> msgs;

  public String getMsgId() {
    return msgId;
  }

  public void setMsgId(String msgId) {
    this.msgId = msgId;
  }

  public String getUploadKey() {
    return uploadKey;
  }

  public void setUploadKey(String uploadKey) {
    this.uploadKey = uploadKey;
  }

  public BaseInfo getBaseInfo() {
    return baseInfo;
  }

  public void setBaseInfo(BaseInfo baseInfo) {
    this.baseInfo = baseInfo;
  }

  public List<Action> getMsgs() {
    return msgs;
  }

  public void setMsgs(List<Action> msgs) {
    this.msgs = msgs;
  }

  public static class Action implements Serializable {

    private long eventTime;
    private String lng;
    private String lat;
    private String deviceNetwork;
    private String deviceCarrier;
    private String eventId;
    private String resourceModule;
    private String resourceId;
    private long stayTime;

    public long getEventTime() {
      return eventTime;
    }

    public void setEventTime(long eventTime) {
      this.eventTime = eventTime;
    }

    public String getLng() {
      return lng;
    }

    public void setLng(String lng) {
      this.lng = lng;
    }

    public String getLat() {
      return lat;
    }

    public void setLat(String lat) {
      this.lat = lat;
    }

    public String getDeviceNetwork() {
      return deviceNetwork;
    }

    public void setDeviceNetwork(String deviceNetwork) {
      this.deviceNetwork = deviceNetwork;
    }

    public String getDeviceCarrier() {
      return deviceCarrier;
    }

    public void setDeviceCarrier(String deviceCarrier) {
      this.deviceCarrier = deviceCarrier;
    }

    public String getEventId() {
      return eventId;
    }

    public void setEventId(String eventId) {
      this.eventId = eventId;
    }

    public String getResourceModule() {
      return resourceModule;
    }

    public void setResourceModule(String resourceModule) {
      this.resourceModule = resourceModule;
    }

    public String getResourceId() {
      return resourceId;
    }

    public void setResourceId(String resourceId) {
      this.resourceId = resourceId;
    }

    public long getStayTime() {
      return stayTime;
    }

    public void setStayTime(long stayTime) {
      this.stayTime = stayTime;
    }
  }

  public static class BaseInfo implements Serializable {

    private String deviceId;
    private String userId;
    private String devideType;
    private String osName;
    private String osVersion;
    private int screenWidth;
    private int screenHeight;
    private String deviceBrand;
    private String deviceModel;
    private String appId;
    private String appVersion;
    private String appPackageId;
    private String schoolId;
    private String grade;
    private String studentId;

    public String getDeviceId() {
      return deviceId;
    }

    public void setDeviceId(String deviceId) {
      this.deviceId = deviceId;
    }

    public String getUserId() {
      return userId;
    }

    public void setUserId(String userId) {
      this.userId = userId;
    }

    public String getDevideType() {
      return devideType;
    }

    public void setDevideType(String devideType) {
      this.devideType = devideType;
    }

    public String getOsName() {
      return osName;
    }

    public void setOsName(String osName) {
      this.osName = osName;
    }

    public String getOsVersion() {
      return osVersion;
    }

    public void setOsVersion(String osVersion) {
      this.osVersion = osVersion;
    }

    public int getScreenWidth() {
      return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
      this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
      return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
      this.screenHeight = screenHeight;
    }

    public String getDeviceBrand() {
      return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
      this.deviceBrand = deviceBrand;
    }

    public String getDeviceModel() {
      return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
      this.deviceModel = deviceModel;
    }

    public String getAppId() {
      return appId;
    }

    public void setAppId(String appId) {
      this.appId = appId;
    }

    public String getAppVersion() {
      return appVersion;
    }

    public void setAppVersion(String appVersion) {
      this.appVersion = appVersion;
    }

    public String getAppPackageId() {
      return appPackageId;
    }

    public void setAppPackageId(String appPackageId) {
      this.appPackageId = appPackageId;
    }

    public String getSchoolId() {
      return schoolId;
    }

    public void setSchoolId(String schoolId) {
      this.schoolId = schoolId;
    }

    public String getGrade() {
      return grade;
    }

    public void setGrade(String grade) {
      this.grade = grade;
    }

    public String getStudentId() {
      return studentId;
    }

    public void setStudentId(String studentId) {
      this.studentId = studentId;
    }
  }
}
