/*
 * Downloads one file on a background thread and reports its progress to a listener held through a
 * weak reference. onPreExecute registers the task in the shared map under its download address and
 * marks the DownloadFile as in progress. doInBackground streams the response to the path returned
 * by BaseHelper.CreateFile and publishes progress only on entering a new stage. onPostExecute sets
 * the end or failure state, opens OpenFileActivity on success unless isShopGird is true, shows a
 * failure message as a toast, refreshes the row, then removes the map entry.
 */
package com.dalrevex.pay.download;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.dalrevex.pay.OpenFileActivity;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

// 单独做成一个类实现异步请求
public class DownFileTask extends AsyncTask<String, Integer, String> {
	/**
	 * Row position handed back to onRefresh on every refresh.
	 */
	int pos; // 记录位置

	DownloadFile downloadFile;

	WeakReference<RefreshUIListener> uiListener;

	/**
	 * Map supplied by the caller, holding the tasks that are running, keyed by download address.
	 */
	private Map<String, DownFileTask> fileMap;

	private  Boolean isShopGird;

	/**
	 * Captured before the background work starts, so CreateFile does not need the listener later;
	 * it stays null if no listener context was available.
	 */
	private Context appContext;

	public DownFileTask(int postion, DownloadFile download,
			RefreshUIListener uiListener,Map<String, DownFileTask> fileMap,
			Boolean isShopGird) {
		pos = postion;
		this.downloadFile = download;
		this.uiListener = new WeakReference<RefreshUIListener>(uiListener);
		this.fileMap = fileMap;
		this.isShopGird=isShopGird;

	}

	/**
	 * Returns null once the listener has been garbage collected.
	 */
	public RefreshUIListener getUiListener() {
		return this.uiListener.get();
	}

	public void setUiListener(RefreshUIListener uiListener) {
		this.uiListener = new WeakReference<RefreshUIListener>(uiListener);
	}

	@Override
	protected void onPreExecute() {
		// Keyed by download address; onPostExecute removes it when the download ends.
		fileMap.put(downloadFile.getDownLoadAddress(), this);
		downloadFile.setDownloadState(DownloadFile.DOWNSTATE_ING);
		// The application context outlives any single activity, so it stays usable even if the
		// screen goes away during the download.
		if (uiListener.get() != null && uiListener.get().getContext() != null) {
			appContext = uiListener.get().getContext().getApplicationContext();
		}
		try {
			if (uiListener != null && uiListener.get() != null) {
				uiListener.get().onRefresh(pos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (uiListener != null) {

			// doInBackground returns this string only after a full copy; an empty address, a
			// missing length or an exception all end up in the failure branch.
			if (result.equals("下载完成")) {
				downloadFile.setDownloadState(DownloadFile.DOWNSTATE_END);
				if (!isShopGird) {
					try {
						if (uiListener.get() != null) {
							Intent intent = new Intent(uiListener.get()
									.getContext(), OpenFileActivity.class);
							intent.putExtra("downloadFile", downloadFile);
							uiListener.get().getContext().startActivity(intent);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				downloadFile.setDownloadState(DownloadFile.DOWNSTATE_FAILURE);
				try {
					if (uiListener != null && uiListener.get() != null) {
						BaseHelper.makeToast(uiListener.get().getContext(),
								result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			try {
				if (uiListener != null && uiListener.get() != null) {
					uiListener.get().onRefresh(pos);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs for both outcomes, after the final refresh, so the address can be downloaded
			// again.
			fileMap.remove(downloadFile.getDownLoadAddress());
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		try {
			if (uiListener != null && uiListener.get() != null) {
				uiListener.get().onRefresh(pos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCancelled() {
		Log.i("==fileSize==", "调用了取消操作");
		super.onCancelled();
	}

	@Override
	protected String doInBackground(String... params) {
		String downLoadAddress = downloadFile.getDownLoadAddress();
		if (EmptyUtil.isEmpty(downLoadAddress)) {
			return "下载地址空";
		}
		// Spaces become %20 so the request never carries a raw space.
		downLoadAddress = downLoadAddress.replace(" ", "%20");
		Log.i("下载地址", downLoadAddress);
		int percent = 0;
		byte[] buf = new byte[1024];
		int len;
		int total = 0;
		int notifiedstage = 0;
		FileOutputStream fos = null;
		InputStream in = null;
		try {
			URL myuUrl = new URL(downLoadAddress);
			URLConnection uc = myuUrl.openConnection();
			uc.connect();
			in = uc.getInputStream();
			// 得到文件大小
			int fileSize = uc.getContentLength();
			// Zero, or an unknown length (-1), is reported as an empty file, which also keeps the
			// percentage below from dividing by zero.
			if (fileSize > 0) {
				downloadFile.setFileSize(fileSize);
				String savePath = BaseHelper.CreateFile(
						downloadFile.getDownLoadAddress(),appContext);
				downloadFile.setSavePath(savePath);
				fos = new FileOutputStream(savePath);

				while ((len = in.read(buf)) != -1) {
					fos.write(buf, 0, len);
					total += len;
					// 这就是下载的长度
					downloadFile.setDownloadSize(total);
					// 乘以 100 是为了防止计算百分比时候得出来的结果都等于 0
					percent = (int) (downloadFile.getDownloadSize() * 100L
							/ downloadFile.getFileSize());
					// 当下载的进度达到某个阶段的时候也拿出来
					if (getStage(percent) > notifiedstage) {
						// 保存一下是哪个阶段
						notifiedstage = getStage(percent);
						publishProgress(notifiedstage);
					}
				}

				
			} else {
				return "文件为空";
			}
			
		}catch (Exception e) {
			// The failure state is set here as well, before onPostExecute sets it again.
			downloadFile.setDownloadState(DownloadFile.DOWNSTATE_FAILURE);
			e.printStackTrace();
			return "出错了";
		} finally {

			// Both streams are closed on every exit, including the empty-file return; a failing
			// close is only logged.
			if (in != null || fos != null) {

				try {
					if (fos != null) {
						fos.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return "下载完成";
	}

	/**
	 * Maps a percentage to stages 0 to 7 in steps of 12: 16 gives 0, 17 gives 1, and 89 or more
	 * gives 7.
	 */
	private static int getStage(int percent) {
		if (percent > 88) {
			return 7;
		} else if (percent > 76) {
			return 6;
		} else if (percent > 64) {
			return 5;
		} else if (percent > 52) {
			return 4;
		} else if (percent > 40) {
			return 3;
		} else if (percent > 28) {
			return 2;
		} else if (percent > 16) {
			return 1;
		} else {
			return 0;
		}
	}

	public DownloadFile getDownloadFile() {
		return downloadFile;
	}

	public void setDownloadFile(DownloadFile downloadFile) {
		this.downloadFile = downloadFile;
	}
}
