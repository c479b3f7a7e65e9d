package com.dalleno.unionttt.bean;

import java.util.List;

/**
 * The home page's carousel pictures.
 */
public class HomeBannerList {

    private List<BannerList> bannerList;

    public List<BannerList> getBannerList() {
        return bannerList;
    }
}
