/*
 * Carries one home page item: a caption, a picture address, a link, an extra message, a search id
 * and two marks (fileType, isHot). Only content, fileUrl, linkUrl, moreMsg and searchId have
 * getters. fileType and isHot can be set but this class gives no way to read them back.
 */
package com.dalleno.unionttt.bean;

/**
 * One picture or link of the home page (banner, U-Plan entry, finger tip).
 */
public class BannerList {

    private String content;
    private String fileType;
    private String fileUrl;
    private String isHot;
    private String linkUrl;
    private String moreMsg;
    private String searchId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getMoreMsg() {
        return moreMsg;
    }

    public void setMoreMsg(String moreMsg) {
        this.moreMsg = moreMsg;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }
}
