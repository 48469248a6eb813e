/*
 * Server reply to a permission request: a permission flag (only 1 lets an upload proceed), the
 * upload key attached to the batch, and a degradation time compared against file modification
 * times.
 */
package com.allalix.log.log.entity;

import java.io.Serializable;

public class PermissionResult implements Serializable {

  private long degradationTime;
  private int permission;
  private String uploadKey;

  public long getDegradationTime() {
    return degradationTime;
  }

  public int getPermission() {
    return permission;
  }

  public String getUploadKey() {
    return uploadKey;
  }

  public void setDegradationTime(long degradationTime) {
    this.degradationTime = degradationTime;
  }

  public void setPermission(int permission) {
    this.permission = permission;
  }

  public void setUploadKey(String uploadKey) {
    this.uploadKey = uploadKey;
  }
}
