/*
 * Lists the server endpoints a request can target. Each constant carries a path that OkHttpUtils
 * appends to a base URL to build the POST address. The constant is also handed back to the
 * callback, so one listener can tell which request answered.
 */
package com.dalleno.unionttt.net;

/**
 * @Fuction:接口抽取出来的
 */
public enum NetWorkAction {
    /*
     * 启动图片接口
     */
    START_PICTURES("/applicationStart/startPictures.do"),
    /*
     * 首页 快速入口接口
     */
    HOME_QUICK_ENTRY("/homeModule/getQuickEntryList.do"),
    /*
     * 首页 轮播图
     */
    SHUFFLING_FIGURE("/homeModule/getBannerList.do"),
    /*
     * 首页 u计划列表
     */
    HOME_UPLAN_LIST("/homeModule/getNewUplanList.do"),
    /*
     * 首页 理财小贴士
     */
    HOME_FINGER_TIPS("/homeModule/getFingerTips.do"),
    /*
     * 底部tab
     */
    BOTTOM_TAB_LIST("/bottom/getPageNav.do"),
    /*
     * 侧边栏接口
     */
    SIDEBAR_INFO("/sidebarModule/getSidebarInfo.do"),
    /*
     * 微信授权后更新 我的免费拿红包信息接口
     * */
    WXLOGIN_UPDATA("/tempCouponInfor/updateUserCouponHistory"),
    /*
     * 我的收藏接口
     * */
    FAVORITE_MODULE("/favoriteModule/favoriteList.do");


    private NetWorkAction(String functionName) {
        this.functionName = functionName;
    }

    /**
     * The path is kept with its leading slash, so it can be joined directly onto a base URL that
     * has no trailing slash.
     */
    public String functionName;
}
