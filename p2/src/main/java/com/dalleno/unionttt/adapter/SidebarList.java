/*
 * Holds one side menu entry's text, which AdapterHomeMenu shows, and its link address.
 */
package com.dalleno.unionttt.adapter;

/**
 * One side menu entry.
 */
public class SidebarList {

    private String content;
    private String linkUrl;

    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
