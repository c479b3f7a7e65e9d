/*
 * Wraps a list of SidebarList entries behind one getter and setter; the setter keeps the list
 * reference it receives.
 */
package com.dalleno.unionttt.bean;

import com.dalleno.unionttt.adapter.SidebarList;

import java.util.List;

public class BeanHomeMenu {
    private List<SidebarList> sidebarList;

    public List<SidebarList> getSidebarList() {
        return sidebarList;
    }

    public void setSidebarList(List<SidebarList> sidebarList) {
        this.sidebarList = sidebarList;
    }
}
