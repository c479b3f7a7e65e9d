package com.dalleno.unionttt.bean;

/**
 * The picture of a favourite merchant (fileType "metchant") or offer ("offer") with that id.
 */
public class BeanOfferInfoFlag {

    private String fileType;
    private String searchId;
    private String fileUrl;

    public String getFileType() {
        return fileType;
    }

    public String getSearchId() {
        return searchId;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
