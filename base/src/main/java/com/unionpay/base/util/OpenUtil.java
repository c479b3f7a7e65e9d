/*
 * Builds VIEW intents for local PDF, image and spreadsheet files. All three use one private
 * builder that sets a file URI with a fixed MIME type, the default category and the new-task flag.
 */
package com.unionpay.base.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 打开本地文件的Intent
 */
public class OpenUtil {

	public static Intent getPdfFileIntent(String path) {
		return getFileIntent(path, "application/pdf");
	}

	public static Intent getImageFileIntent(String path) {
		return getFileIntent(path, "image/*");
	}

	public static Intent getExcelFileIntent(String path) {
		return getFileIntent(path, "application/vnd.ms-excel");
	}

	private static Intent getFileIntent(String path, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The default category matches activities that declare it for viewing.
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK allows starting the intent from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The path becomes a file URI; the MIME type comes from the caller, not the extension.
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		return intent;
	}
}
