/*
 * Server acknowledgement for an action upload. The uploader deletes the file only on a matching
 * msgId and submitStatus 1.
 */
package com.allalix.log.log.entity;

import java.io.Serializable;

public class ActionAck implements Serializable {


  private String msgId;
  private int submitStatus;

  public String getMsgId() {
    return msgId;
  }

  public int getSubmitStatus() {
    return submitStatus;
  }

  public void setMsgId(String msgId) {
    this.msgId = msgId;
  }

  public void setSubmitStatus(int submitStatus) {
    this.submitStatus = submitStatus;
  }
}
