/*
 * Holds one downloadable resource record, with JSON keys mapped onto fields by Gson's
 * SerializedName annotations. The string getters turn a null field into an empty string, so
 * callers need no null checks even when the JSON carries an explicit null. Only file size, local
 * file URL and status have setters; the other fields get their values from deserialization or
 * their initial values.
 */
package com.allalix.hfs.repositories.teacher.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResourceEntity implements Serializable {
    @SerializedName("transaction_id")
    private String transactionId = "";
    @SerializedName("resource_id")
    private String resourceId = "";
    @SerializedName("resource_name")
    private String resourceName = "";
    @SerializedName("resource_type")
    private String resourceType = "";
    /**
     * This field and status have no annotation, so Gson's default naming matches each JSON key to
     * the field name itself.
     */
    private int type;
    /**
     * The field starts as true, so the getter reports true unless the source sets it otherwise.
     */
    @SerializedName("is_force_download")
    private boolean isForceDownload = true;
    @SerializedName("file_size")
    private long fileSize;
    private int status;
    @SerializedName("down_url")
    private String downUrl = "";
    /**
     * Unlike the other strings, this field has no initial value, so it is null until set;
     * getLocalFileUrl reports that as an empty string.
     */
    @SerializedName("local_file_url")
    private String localFileUrl;

    public String getDownUrl() {
        return downUrl == null ? "" : downUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getLocalFileUrl() {
        return localFileUrl == null ? "" : localFileUrl;
    }

    public String getResourceId() {
        return resourceId == null ? "" : resourceId;
    }

    public String getResourceName() {
        return resourceName == null ? "" : resourceName;
    }

    public String getResourceType() {
        return resourceType == null ? "" : resourceType;
    }

    public int getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId == null ? "" : transactionId;
    }

    public int getType() {
        return type;
    }

    public boolean isForceDownload() {
        return isForceDownload;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLocalFileUrl(String localFileUrl) {
        this.localFileUrl = localFileUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null shows as null here while the getters return an empty
        // string.
        return "ResourceEntity{" +
                "transactionId='" + transactionId + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", resourceType='" + resourceType + '\'' +
                ", type=" + type +
                ", isForceDownload=" + isForceDownload +
                ", fileSize=" + fileSize +
                ", status=" + status +
                ", downUrl='" + downUrl + '\'' +
                ", localFileUrl='" + localFileUrl + '\'' +
                '}';
    }
}
