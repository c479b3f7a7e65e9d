package com.dalleno.unionttt.bean;

/**
 * One tab of the bottom bar or one quick entry button.
 */
public class BottomTabList {

    private String content;
    private String linkUrl;
    private String isHot;

    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getIsHot() {
        return isHot;
    }
}
