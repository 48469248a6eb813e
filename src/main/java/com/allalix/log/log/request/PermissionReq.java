package com.allalix.log.log.request;

import java.io.Serializable;

public class PermissionReq implements Serializable {

  private String key;

  public PermissionReq(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }
}
