/*
 * Carries a favoriteList of BeanOfferInfoFlag items; the getter returns whatever the setter
 * stored, or null if nothing was set.
 */
package com.dalleno.unionttt.bean;

import java.util.List;

public class BeanOfferInfoFlagList {

    private List<BeanOfferInfoFlag> favoriteList;

    public List<BeanOfferInfoFlag> getFavoriteList() {
        return favoriteList;
    }

    public void setFavoriteList(List<BeanOfferInfoFlag> favoriteList) {
        this.favoriteList = favoriteList;
    }


}
