/*
 * Holds a quickEntryList of BottomTabList entries; the setter's parameter is named bottomTabList,
 * but it assigns quickEntryList.
 */
package com.dalleno.unionttt.bean.collect;

import com.dalleno.unionttt.bean.BottomTabList;

import java.util.List;

public class BeanHomeQuickEntryList {

    private List<BottomTabList> quickEntryList;

    public List<BottomTabList> getQuickEntryList() {
        return quickEntryList;
    }

    public void setQuickEntryList(List<BottomTabList> bottomTabList) {
        this.quickEntryList = bottomTabList;
    }

}
