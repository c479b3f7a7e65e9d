/*
 * Callback a download task uses to redraw one row and obtain a Context.
 */
package com.dalrevex.pay.download;

import android.content.Context;

// 异步任务执行时候更新 UI接口
public interface RefreshUIListener {

	public void onRefresh(int postion);

	public Context getContext();
}
