/*
 * Carries one row of the recently browsed table as queryRecentlyBrowse reads it: row id, title and
 * address.
 */
package com.dalleno.unionttt.bean.collect;

/**
 * A recently browsed page: its row id, title and address.
 */
public class BeanRecentlyBrowse {

    private String id;
    private String content;
    private String linkUrl;

    /**
     * id can be set but has no getter, so callers cannot read it from this bean.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
