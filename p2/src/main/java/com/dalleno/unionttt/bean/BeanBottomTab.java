/*
 * Holds a list of BottomTabList entries, read and written through getBottomTabList and
 * setBottomTabList, which use the pageNavList field.
 */
package com.dalleno.unionttt.bean;

import java.util.List;

public class BeanBottomTab {

    private List<BottomTabList> pageNavList;

    public List<BottomTabList> getBottomTabList() {
        return pageNavList;
    }

    public void setBottomTabList(List<BottomTabList> pageNavList) {
        this.pageNavList = pageNavList;
    }

}
