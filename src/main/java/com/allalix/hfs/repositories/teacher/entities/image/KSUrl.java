/*
 * Serializable holder for a single URL string, whose setter returns the same instance so calls can
 * be chained.
 */
package com.allalix.hfs.repositories.teacher.entities.image;

import java.io.Serializable;

public class KSUrl implements Serializable{

    String url;

    public String getUrl() {
        return url;
    }

    public KSUrl setUrl(String url) {
        this.url = url;
        return this;
    }

}
