/*
 * Shows a prompt for a downloaded file that arrives as the serializable extra "downloadFile".
 * create reads that extra before wiring the views, so onClick always has a file to use. The open
 * button launches the intent built by BaseHelper.OpenFileIntent only when the saved path ends in a
 * listed extension, and otherwise shows a toast naming the extension. The open button and the
 * close button both finish the activity.
 */
package com.dalrevex.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalrevex.pay.download.DownloadFile;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.baseActivity.BaseActivity;
import com.dalleno.mobileunionpay.R;

/**
 * 跳转打开文件
 */
@SuppressLint("DefaultLocale")
public class OpenFileActivity extends BaseActivity implements View.OnClickListener {
	
	private Button bu_Open;
	private ImageView img_close;
	private DownloadFile downloadFile;
	
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_openfile);
		
		getIntentData();
		initView();
	}

	private void initView() {
		bu_Open = (Button) findViewById(R.id.global_check);
		img_close = (ImageView) findViewById(R.id.riding_close);
		
		initData();
	}
	
	private void initData() {
		img_close.setOnClickListener(this);
		bu_Open.setOnClickListener(this);
		
	}
	
	private void getIntentData() {
		// Requires the starting intent to carry extras holding "downloadFile".
		downloadFile = (DownloadFile) getIntent().getExtras().getSerializable("downloadFile");
	}
	/**
	 * 检测文件类型是否能打开
	 * */
	public static Boolean checkOpenFileType(String filename){
		// Matching is a case-insensitive suffix test; for example "Report.PDF" matches ".pdf",
		// while "a.zip" matches nothing and returns false.
		Boolean canOpen = false;
		String[] fileType = {".txt",".png",".jpg",".bmp",".jpeg",".xls",".doc",".ppt",".docx",".xlsx",".pptx",".pdf", ".apk"};
		for(int i = 0;i < fileType.length;i++){
			if(filename.toLowerCase().endsWith(fileType[i])){
				canOpen = true;
				break;
			}
		}
		return canOpen;
	}

	/**
	 * 取文件扩展名(含"."),没有扩展名时返回空串
	 * */
	private static String getFileExtension(String path){
		// Only the last dot counts: "/sdcard/a.tar.gz" gives ".gz", and a path with no dot gives
		// "".
		int dot = path.lastIndexOf(".");
		return dot >= 0 ? path.substring(dot) : "";
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.global_check){
			if(checkOpenFileType(downloadFile.getSavePath())){
				// Any exception thrown while building or starting the intent, such as
				// ActivityNotFoundException when no app handles the type, becomes the same toast;
				// the activity finishes either way.
				try {  
					Intent it = BaseHelper.OpenFileIntent(downloadFile.getSavePath());
					  startActivity(it);
				  } catch (Exception e) {
					  BaseHelper.makeToast(context, "无法打开 "+getFileExtension(downloadFile.getSavePath())+" 文件");
				 }
				finish();
			}else{
				BaseHelper.makeToast(context, "无法打开 "+getFileExtension(downloadFile.getSavePath())+" 文件");
				finish();
			}
			
		}else if(v.getId() == R.id.riding_close){
			finish();
		}
		
	}
}
