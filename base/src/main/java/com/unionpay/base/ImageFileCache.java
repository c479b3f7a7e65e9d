/*
 * Caches bitmaps as PNG files under UnionPay/imageCache on external storage and opens documents
 * kept under UnionPay/DowloadPdfs. Each cached file is named from its URL plus the ".cach" suffix.
 * Every cache hit refreshes the file's modification time, so removeCache, which deletes the oldest
 * entries first, keeps recently used images. The "canClear" subfolder is trimmed by the
 * singleton's constructor and emptied by clear(Context). The parent folder is emptied by the
 * static clear(OnFinishDelete) and measured by getFolderSize.
 */
package com.unionpay.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.unionpay.base.util.OpenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * @Function：基本功能- 缓存图片工具类， 只支持临时性的存储。即剩余空间少于10M,自动删除一半的已缓存。 下载文件工具类，下载的文件都有效
 * 
 */
public class ImageFileCache {
	/**
	 * Singleton instance, set on the first getInstance call and kept for the process lifetime.
	 */
	private static ImageFileCache fileCache;
	private static final String WHOLESALE_CONV = ".cach"; // 缓存文件名后缀
	private static final String CANCLEAR = "canClear"; // 可被移除的图片文件夹路径
	private static final int MB = 1024 * 1024; // 1MB的字节数
	private static final int CACHE_SIZE = 100; // 缓存文件夹最大空间(MB)
	private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10; // sd卡剩余少于这个值，就会去删除缓存

	private static final String FILEPDF = "UnionPay/DowloadPdfs";// 基本功能-
																	// 下载文件路径
	private static final String CACHDIR = "UnionPay/imageCache";// 基本功能- 缓存图片路径

	/**
	 * The first call builds the instance, and its constructor runs one removeCache pass over the
	 * canClear folder; later calls return the same object.
	 */
	public static ImageFileCache getInstance() {
		if (fileCache == null) {
			fileCache = new ImageFileCache();
		}
		return fileCache;
	}

	private ImageFileCache() {
		// 清理文件缓存
		removeCache(getDirectory(true));
	}

	/**
	 * 功能 - 判断文件夹内是否有这个文件
	 * 
	 * @Title: getFile
	 * @param filePath
	 */
	public Boolean getFile(String filePath) {
		// 如果filePath为null，直接返回false
		if (filePath == null) {
			return false;
		}
		// Only the download folder is checked, not the image cache; e.g. filePath "a.pdf" resolves
		// to <storage root>/UnionPay/DowloadPdfs/a.pdf.
		String name = FILEPDF + "/" + filePath;
		String filename = getSDPath() + "/" + name;
		File file = new File(filename);
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 功能 - 传入文件路径filePath。 打开文件夹内的文件，
	 * 
	 * @Title: openDownLoadFile
	 * @param context
	 *            上下文
	 * @param filePath
	 *            文件路径
	 * @param filename
	 *            文件类型
	 */
	public void openDownLoadFile(Context context, String filePath,
			String filename) {
		// Nothing happens, not even a toast, when filePath is null or the file is absent; filename
		// carries the type ("pdf", "png", "jpg", "xlsx" or "xls") and must be non-null.
		if (filePath != null) {
			File file = new File(getSDPath() + "/" + FILEPDF + "/" + filePath);
			if (file.exists()) {
				Intent intent = null;
				if (filename.equals("pdf")) {
					intent = OpenUtil.getPdfFileIntent(getSDPath() + "/"
							+ FILEPDF + "/" + filePath);
				} else if (filename.equals("png") || filename.equals("jpg")) {

					// 打开文档 调 系统intent
					intent = OpenUtil.getImageFileIntent(getSDPath() + "/"
							+ FILEPDF + "/" + filePath);
				} else if (filename.equals("xlsx") || filename.equals("xls")) {
					intent = OpenUtil.getExcelFileIntent(getSDPath() + "/"
							+ FILEPDF + "/" + filePath);
				}
				// Any other type leaves intent null, so the user only sees the toast.
				if (intent == null) {
					BaseHelper.makeToast(context, "无法打开");
					return;
				}
				// When no installed app handles the intent, startActivity throws
				// ActivityNotFoundException, which gets the same toast.
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					BaseHelper.makeToast(context, "无法打开");
				}
			}
		}
	}

	/**
	 * 从缓存中获取图片
	 */
	public Bitmap getImage(final String url, boolean isCanBeClear) {
		// 如果url为null，直接返回null
		if (url == null) {
			return null;
		}
		// Uses the same URL-to-name mapping as saveBitmap, so an image is found only in the folder
		// chosen by the same isCanBeClear flag it was saved with.
		final String path = getDirectory(isCanBeClear) + "/"
				+ convertUrlToFileName(url);
		File file = new File(path);
		if (file.exists()) {
			Bitmap bmp = BitmapFactory.decodeFile(path);
			// A file that fails to decode is deleted, so the next lookup does not try it again.
			if (bmp == null) {
				file.delete();
			} else {
				// Touching the modification time makes this image sort as newest in removeCache,
				// so it is evicted last.
				updateFileTime(path);
				return bmp;
			}
		}
		return null;
	}

	/**
	 * 将图片存入文件缓存
	 */
	public void saveBitmap(Bitmap bm, String url, boolean isCanBeClear) {
		// 判断是否有外存
		if (BaseHelper.getStorePath() == null) {
			return;
		}
		// Nothing is written for a null bitmap, nor, by the next check, when less than 10 MB of
		// external storage is free.
		if (bm == null) {
			return;
		}
		// 判断sdcard上的空间
		if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
			// 剩余空间不足
			return;
		}

		// 如果url包含路径，需要截取之后的字符串
		String filename = convertUrlToFileName(url);

		String dir = getDirectory(isCanBeClear);
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		// An existing file with the same name is overwritten, because FileOutputStream truncates
		// it; createNewFile only makes sure the file exists.
		File file = new File(dir + "/" + filename);
		try {
			file.createNewFile();
			OutputStream outStream = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value 100 has no effect; the finally block
				// closes the stream even when compress or flush fails.
				bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
			} finally {
				outStream.close();
			}
		} catch (FileNotFoundException e) {
			// Write failures are only logged and the caller gets no signal; a partly written file
			// is deleted later by getImage when it fails to decode.
			Log.w("ImageFileCache", "FileNotFoundException");
		} catch (IOException e) {
			Log.w("ImageFileCache", "IOException");
		}

	}

	/**
	 * 清除所有缓存图片
	 * 
	 * @param context
	 */
	public void clear(Context context) {
		File dir = new File(getDirectory(true));
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// Deletes every entry in canClear, not only .cach files; File.delete does not recurse, so
		// non-empty subfolders remain.
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}

		// Broadcasts ACTION_MEDIA_MOUNTED for the storage root; the platform may refuse it with
		// SecurityException, which is only logged.
		Uri localUri = Uri.parse("file://"
				+ Environment.getExternalStorageDirectory());
		try {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, localUri));
		} catch (SecurityException e) {
			Log.w("ImageFileCache", "SecurityException");
		}
	}

	/**
	 * 清除缓存内图片
	 * 
	 * @return 清理后sd卡剩余空间是否充足，true/false
	 */
	public boolean removeCache(String dirPath) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		// Returns false without deleting anything when the folder is missing or unreadable, or
		// when storage is not mounted.
		if (files == null) {
			return false;
		}

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		}

		// Only names containing .cach count toward the 100 MB limit.
		long dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().contains(WHOLESALE_CONV)) {
				dirSize += files[i].length();
			}
		}

		if (dirSize > CACHE_SIZE * MB
				|| FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
			// After sorting oldest first, up to half the entry count plus one is examined,
			// counting every entry; e.g. 7 entries gives (int)(3.5 + 1) = 4, so the 4 oldest are
			// checked and the .cach files among them deleted.
			int removeFactor = (int) (0.5 * files.length + 1);
			Arrays.sort(files, new FileLastModifSort());
			for (int i = 0; i < removeFactor && i < files.length; i++) {
				if (files[i].getName().contains(WHOLESALE_CONV)) {
					files[i].delete();
				}
			}
		}

		// The result is true only when more than CACHE_SIZE, i.e. 100 MB, is free after the pass.
		if (freeSpaceOnSd() <= CACHE_SIZE) {
			return false;
		}

		return true;
	}

	/**
	 * 清除缓存后的回调
	 * 
	 */
	public interface OnFinishDelete {

		/**
		 * 删除结束之后
		 * 
		 * @param isSucceed
		 *            是否删除成功
		 */
		public void onFinishDelete(boolean isSucceed);

	}

	/**
	 * A null callback returns at once without deleting. Otherwise the callback gets false when the
	 * folder can't be listed or storage isn't mounted, and true after the loop, even if single
	 * deletions fail. Subfolders such as canClear go only if empty.
	 */
	public static void clear(OnFinishDelete onFinish) {
		if (onFinish == null) {
			return;
		}
		File dir = new File(getDirectory(false));
		File[] files = dir.listFiles();
		if (files == null) {
			onFinish.onFinishDelete(false);
			return;
		}

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
			onFinish.onFinishDelete(true);
		} else {
			onFinish.onFinishDelete(false);
		}
	}

	/**
	 * 计算存储目录下的缓存文件大小
	 * 
	 * @return 字节数
	 */
	public static long getFolderSize() {
		// Sums only .cach files directly in the parent folder, so images in canClear are not
		// counted; gives 0 when the folder is missing or storage is unmounted.
		long dirSize = 0;

		File dir = new File(getDirectory(false));
		File[] files = dir.listFiles();
		if (files == null) {
			return dirSize;
		}

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return dirSize;
		}

		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().contains(WHOLESALE_CONV)) {
				dirSize += files[i].length();
			}
		}

		return dirSize;
	}

	/**
	 * 修改文件的最后修改时间
	 */
	public void updateFileTime(String path) {
		File file = new File(path);
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}

	// 计算sdcard上的剩余空间
	private int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// Multiplies in double because both StatFs values are int and their product can exceed int
		// range; e.g. 2,000,000 blocks of 4096 bytes is 8,192,000,000 bytes, and dividing by
		// 1,048,576 gives 7812.5, truncated to 7812 MB.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / MB;
		return (int) sdFreeMB;
	}

	// 将url转成文件名
	private String convertUrlToFileName(String url) {
		String nameString = url;
		nameString = nameString.replaceAll(":", "");
		String[] strs = nameString.split("/");
		if (strs != null && strs.length > 0) {
			if (strs.length > 0) {
				StringBuffer nameStringBuffer = new StringBuffer();
				for (int i = 0; i < strs.length; i++) {
					nameStringBuffer.append(i == strs.length - 1 ? strs[i]
							: strs[i] + "_");
				}
				nameString = nameStringBuffer.toString() + WHOLESALE_CONV;
			} else {
				nameString = strs[strs.length - 1] + WHOLESALE_CONV;

			}
		} else {
			nameString = nameString + WHOLESALE_CONV;
		}
		return nameString;
	}

	private static String getDirectory(boolean isCanBeClear) {
		// With true this gives <root>/UnionPay/imageCache/canClear; with false, the parent folder
		// plus a trailing slash. With no mounted storage the root is empty, so the path starts at
		// "/UnionPay".
		return getSDPath() + "/" + CACHDIR + "/"
				+ (isCanBeClear ? CANCLEAR : "");
	}

	private static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		// Returns an empty string, not null, when external storage isn't mounted.
		return sdDir != null ? sdDir.toString() : "";
	}

	/**
	 * 根据文件的最后修改时间进行排序
	 */
	private class FileLastModifSort implements Comparator<File> {
		/**
		 * Orders by ascending modification time, so the oldest files sort first.
		 */
		public int compare(File arg0, File arg1) {
			if (arg0.lastModified() > arg1.lastModified()) {
				return 1;
			} else if (arg0.lastModified() == arg1.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}
}
