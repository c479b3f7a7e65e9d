/*
 * Pairs one BannerList column message with a uPlanList of BannerList items. Plain getters and
 * setters store and return the references exactly as they are given.
 */
package com.dalleno.unionttt.bean;

import java.util.List;

public class BeanHomeGridFunction {

    private BannerList columnMsg;
    private List<BannerList> uPlanList;

    public BannerList getColumnMsg() {
        return columnMsg;
    }

    public void setColumnMsg(BannerList columnMsg) {
        this.columnMsg = columnMsg;
    }

    public List<BannerList> getuPlanList() {
        return uPlanList;
    }

    public void setuPlanList(List<BannerList> uPlanList) {
        this.uPlanList = uPlanList;
    }

}
