package com.dalrevex.pay.merchant;

import com.dalrevex.pay.HomeVPAct;

/**
 * 地图页：网页显示 "url"（商户、ATM 所在位置），与首页轮播图的网页容器相同
 */
public class MapDetailAct extends HomeVPAct {
}
