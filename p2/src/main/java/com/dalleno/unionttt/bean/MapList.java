/*
 * Pairs one BannerList column message with a fingerTipsColumnList of BannerList items. Both fields
 * start as null, and the accessors store and return the references unchanged.
 */
package com.dalleno.unionttt.bean;

import java.util.List;

public class MapList {

    private BannerList columnMsg;
    private List<BannerList> fingerTipsColumnList;

    public BannerList getColumnMsg() {
        return columnMsg;
    }

    public void setColumnMsg(BannerList columnMsg) {
        this.columnMsg = columnMsg;
    }

    public List<BannerList> getFingerTipsColumnList() {
        return fingerTipsColumnList;
    }

    public void setFingerTipsColumnList(List<BannerList> fingerTipsColumnList) {
        this.fingerTipsColumnList = fingerTipsColumnList;
    }

}
