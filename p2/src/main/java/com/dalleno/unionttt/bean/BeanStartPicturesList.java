/*
 * Describes one start-up picture with its type, picture address and link.
 */
package com.dalleno.unionttt.bean;

import java.io.Serializable;

/**
 * One start picture; fileType "1" marks a guide page.
 */
public class BeanStartPicturesList implements Serializable {

    private String fileType;
    private String fileUrl;
    private String linkUrl;

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
