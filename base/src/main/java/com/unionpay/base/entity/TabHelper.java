/*
 * Source of BaseTab lists and single tabs: the default set, a list built from tab types, or one
 * tab by type, each optionally wired to an OnDetailActions callback.
 */
package com.unionpay.base.entity;

import java.util.List;

/**
 * tab帮助类
 * 
 *
 */
public interface TabHelper {

	/** 默认的tab list **/
	public List<BaseTab> getDefaultList();
	
	/** 带onDetailAction的默认tab list **/
	public List<BaseTab> getDefaultList(OnDetailActions onDetailActions);

	/** 传入tabtype得到特定的list **/
	public List<BaseTab> getTabList(List<String> tabTypes);

	/** 得到特定的tab **/
	public BaseTab getTabByName(String tabType);

	/**
	 * The same lookup by type, with the callback handed to the tab.
	 */
	public BaseTab getTabByName(String tabType, OnDetailActions onDetailActions);
}
