/*
 * Callbacks a download task uses to report success or failure, identified by download URL.
 */
package com.unionpay.base.dowload.my;

public interface OnApkDownload {

	/** apk下载完成 **/
	public void onApkDownloadFinish(String dowloadUrl);

	/** apk下载出错 **/
	public void onApkDownloadError(String dowloadUrl);

}
