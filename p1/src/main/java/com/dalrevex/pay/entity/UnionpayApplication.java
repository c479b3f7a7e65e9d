/*
 * Application subclass that publishes itself as a static singleton in onCreate and sets up the
 * shared ImageLoader with an unlimited disk cache. It also holds process-wide state that screens
 * read and write: registered activities that exit() finishes together, the unread-message flag and
 * message list, and a map from download address to DownFileTask. getInstance returns null until
 * onCreate has run.
 */
package com.dalrevex.pay.entity;

import android.app.Activity;
import android.app.Application;

import com.dalrevex.pay.download.DownFileTask;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：记录打开的页面（exit 时全部关闭），保存推送消息状态和正在进行的下载任务，并初始化图片加载器
 */
public class UnionpayApplication extends Application {
	private static UnionpayApplication instance;

	private List<Activity> activityList = new LinkedList<Activity>();
	/** 是否有未读消息，还没取到消息时为 null */
	private Boolean hasNesMeg;
	private List<PushMessage> mesList;
	/** 下载地址 -> 下载任务 */
	private Map<String, DownFileTask> asyncTaskMap = new HashMap<String, DownFileTask>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// SD 卡挂载时磁盘缓存在 .../Android/data/包名/cache/uil-images/ （设置页统计和清除缓存的目录），否则在应用内部的 cache/uil-images/
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext())
				.diskCache(new UnlimitedDiskCache(StorageUtils.getIndividualCacheDirectory(getApplicationContext()))).build());
	}

	public static UnionpayApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		// Finishing activities are pruned on each add, so the list drops screens that are already
		// closing before the new one is appended.
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activityList.add(activity);
	}

	/**
	 * 关闭所有记录的页面
	 */
	public void exit() {
		// Activities that are already finishing are skipped rather than finished twice; the list
		// is emptied afterwards so later adds start from nothing.
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	public Boolean getHasNesMeg() {
		return hasNesMeg;
	}

	public void setHasNesMeg(Boolean hasNesMeg) {
		this.hasNesMeg = hasNesMeg;
	}

	public List<PushMessage> getMesList() {
		return mesList;
	}

	public void setMesList(List<PushMessage> mesList) {
		this.mesList = mesList;
	}

	public Map<String, DownFileTask> getAsyncTaskMap() {
		return asyncTaskMap;
	}
}
