/*
 * Holds a fileList of BeanStartPicturesList entries, read and written through accessors named
 * getBottomTabList and setBottomTabList.
 */
package com.dalleno.unionttt.bean;

import java.util.List;

public class BeanStartPictures {

    private List<BeanStartPicturesList> fileList;

    public List<BeanStartPicturesList> getBottomTabList() {
        return fileList;
    }

    public void setBottomTabList(List<BeanStartPicturesList> fileList) {
        this.fileList = fileList;
    }


}
