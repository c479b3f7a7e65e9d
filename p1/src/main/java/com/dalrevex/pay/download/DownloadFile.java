/*
 * Serializable record of one downloadable file, passed as an Intent extra to OpenFileActivity. It
 * holds the address, the total and downloaded byte counts, the save path and a state code from the
 * DOWNSTATE constants. DownFileTask updates the sizes, path and state during a download. The name
 * helpers take the file name from the part of the address after the last slash.
 */
package com.dalrevex.pay.download;

import android.os.Environment;

import com.unionpay.base.EmptyUtil;

import java.io.File;
import java.io.Serializable;

public class DownloadFile implements Serializable {
	/**
	 * A fixed value keeps serialized instances readable after fields are added.
	 */
	private static final long serialVersionUID = -2573078267687422122L;

	// 当文件正常的状态
	public static final int DOWNSTATE_NORMAL = 2;

	// 当文件下载中的状态
	public static final int DOWNSTATE_ING = 3;

	// 当文件下载开始的状态
	public static final int DOWNSTATE_START = 4;

	// 当文件下载结束的状态
	public static final int DOWNSTATE_END = 5;

	// 当本地已经存在的状态
	public static final int DOWNSTATE_HASFILE = 6;
	// 当文件不存在的状态
	public static final int DOWNSTATE_NOFILE = 7;

	// 当文件下载失败
	public static final int DOWNSTATE_FAILURE = 8;

	// 唯一标示
	public int id;

	// 文件的名字
	public String fileName;
	// 标题
	public String Title;
	// 默认的文件名称
	public String DefultFileName;

	// 文件的下载地址
	public String downLoadAddress;
	// 响应的图片Url
	public String PicUrl;

	// 下载的状态
	public int downloadState;

	// 文件的大小
	public int fileSize;

	// 下载的大小
	public int downloadSize;

	// 路径
	public String savePath;

	// 文件存储的路径
	public static final String FILEPDF = "UnionPay/DowloadFiles";

	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDownLoadAddress() {
		return downLoadAddress;
	}

	public void setDownLoadAddress(String downLoadAddress) {
		this.downLoadAddress = downLoadAddress;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	/**
	 * Recomputed from the address on every call, so an address ending in /a/b.pdf gives b.pdf.
	 * With an empty address the last stored name is returned, and any exception yields the
	 * fallback name.
	 */
	public String getDefultFileName() {
		try {
			if (!EmptyUtil.isEmpty(downLoadAddress)) {
				// 默认的分割文件名称
				DefultFileName = downLoadAddress.substring(
						downLoadAddress.lastIndexOf("/") + 1,
						downLoadAddress.length());
			}
			return DefultFileName;
		} catch (Exception e) {
			return "DefultFile.file";
		}
	}

	public void setDefultFileName(String defultFileName) {
		DefultFileName = defultFileName;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	// SD卡存储路径
	public String DefaultCreatePath() {
		// An address with no slash yields the whole address, because lastIndexOf returns -1.
		// Without mounted external storage the prefix stays empty and only the bare name is
		// returned.
		String newFilename = downLoadAddress.substring(downLoadAddress
				.lastIndexOf("/") + 1);
		String path = "";
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			String sdPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			path = sdPath + File.separator + "UnionPay" + "/DOWNLOADFILE/";
		}
		return path + newFilename;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}
}
