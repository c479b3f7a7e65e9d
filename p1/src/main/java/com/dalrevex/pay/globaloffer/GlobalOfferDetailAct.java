/*
 * Shows the details of one offer, fetched from the server by the id passed in the intent, and lets
 * the user collect, like, share and download the attached files. initView binds the views and
 * calls requestData. responseHandler then parses the reply into globalDetail and dis_data and
 * calls initData, which fills the texts, image pager, like and collect icons and a history record,
 * then builds the download strip. Until that reply arrives globalDetail is null, so onClick
 * ignores every click. Download rows are kept in fileList and holderList at matching indexes, and
 * onRefresh uses those indexes to redraw progress from DownFileTask callbacks.
 */
package com.dalrevex.pay.globaloffer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.pay.LoadingImage;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.db.DBManager;
import com.dalrevex.pay.db.HistoryBean;
import com.dalrevex.pay.db.QueryEntity;
import com.dalrevex.pay.db.StoreBean;
import com.dalrevex.pay.download.DownFileTask;
import com.dalrevex.pay.download.DownloadFile;
import com.dalrevex.pay.download.RefreshUIListener;
import com.dalrevex.pay.entity.GlobalDetail;
import com.dalrevex.pay.entity.HomeImgs;
import com.dalrevex.pay.entity.MainParser;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.entity.UnionpayApplication;
import com.dalrevex.pay.shares.ShareUtil;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.dalleno.mobileunionpay.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class GlobalOfferDetailAct extends BaseActivityWithSlidingMenu implements View.OnClickListener,RefreshUIListener {
	public static final int HAN_REFRESHDOWN=1;
	public static final int HAN_REFRESHGRIDVIEW=2;
	public static final int HAN_REFRESHFILELIST=3;
	private TextView merdetail_title,content,time,cardtype;
	private WebView detail;
	/**
	 * Download tasks held by the application object, keyed by download address, so a task keeps
	 * its entry after this activity is closed and a new instance can attach to it again.
	 */
	private Map<String,DownFileTask> fileMap;
	/**
	 * Image URLs from splitting getPicUrl on commas; for example "a.jpg,b.jpg" gives two pager
	 * pages and two indicator dots.
	 */
	private String[] imgs;
	private ViewPager viewPager;
	private HomeImgAdapter pagerAdapter; 
	private LinearLayout layoutPoint,horlv_download;
	private List<ImageView> homeImgViewList;
	private ImageView merdetail_collect,merdetail_like,merdetail_share;
	private RelativeLayout rela_content,rela_time,rela_cardtype,rela_detail;
	private LinearLayout rela_content2,rela_time2,rela_cardtype2,rela_detail2,linear_1,linear_2,linear_3,linear_4;
	private ImageView rela_content_line,rela_time_line,rela_cardtype_line,rela_detail_line;
	private ImageView rela_content_arrow,rela_time_arrow,rela_cardtype_arrow,rela_detail_arrow;
	private RelativeLayout share;
	private Button share_btn;
	/**
	 * Header, body and arrow triples for the four sections that can be folded; hideList matches a
	 * clicked header against these entries by view id.
	 */
	private List<RelativeView> linearlist=new ArrayList<RelativeView>();
	private List<HomeImgs> homeImgList;
	private List<DisGridViewItem> dis_data=new ArrayList<DisGridViewItem>();
	/**
	 * Index i here always refers to the same file as holderList index i and as the position passed
	 * to DownLoadFile and onRefresh.
	 */
	private List<DownloadFile> fileList=new ArrayList<DownloadFile>();//下载文件列表
	private TimerTask task;
	private Timer timer=new Timer();
	private SlidingMenu sm;
	private GlobalDetail globalDetail;
	private String isHistory;
	private String isCollect;
	/**
	 * FLAG_COLLECT comes from the local database when the activity starts, while FLAG_LIKE comes
	 * from the server's hasLiked field in initData.
	 */
	private boolean FLAG_COLLECT=false,FLAG_LIKE;
	private String merchantsListId;
	/**
	 * Like count kept locally, which saveNewData changes by one after each confirmed like or
	 * unlike.
	 */
	private int LIKE_NUM;
	private List<ViewHolder> holderList=new ArrayList<ViewHolder>();//控件集合 
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.globaloffer_details);
		ShareSDK.initSDK(this);
		changeTab(com.base.unionpay.R.id.main_tabLayout_globalOffer);
		getIntentData();
	}
	/**
	 * merchantsListId is the key used for the detail request, the like request and every database
	 * lookup and write.
	 */
	private void getIntentData() {
		isHistory=getIntent().getExtras().getString("isHistory");
		isCollect=getIntent().getExtras().getString("isCollect");
		merchantsListId=getIntent().getExtras().getString("merchantsListId");
		// Read before any network reply arrives, so initData can show the right collect icon
		// straight away.
		FLAG_COLLECT=DBManager.getInstance(this).queryExist(merchantsListId);
	}
	@Override
	protected void initView() {
		merdetail_title=(TextView) findViewById(R.id.merdetail_title);
		content=(TextView) findViewById(R.id.content);
		time=(TextView) findViewById(R.id.time);
		cardtype=(TextView) findViewById(R.id.cardtype);
		detail=(WebView) findViewById(R.id.detail);
		layoutPoint=(LinearLayout) findViewById(R.id.mer_layoutPoint);
		viewPager=(ViewPager) findViewById(R.id.mer_viewPager);
		horlv_download=(LinearLayout) findViewById(R.id.rela_discount);
		merdetail_collect=(ImageView) findViewById(R.id.merdetail_collect);
		merdetail_share=(ImageView) findViewById(R.id.merdetail_share);
		merdetail_like=(ImageView) findViewById(R.id.merdetail_like);
		merdetail_collect.setOnClickListener(this);
		merdetail_share.setOnClickListener(this);
		merdetail_like.setOnClickListener(this);
		rela_content=(RelativeLayout) findViewById(R.id.rela_content);
		rela_content2=(LinearLayout) findViewById(R.id.rela_content2);
		rela_time=(RelativeLayout) findViewById(R.id.rela_time);
		rela_time2=(LinearLayout) findViewById(R.id.rela_time2);
		rela_cardtype=(RelativeLayout) findViewById(R.id.rela_cardtype);
		rela_cardtype2=(LinearLayout) findViewById(R.id.rela_cardtype2);
		rela_detail=(RelativeLayout) findViewById(R.id.rela_detail);
		rela_detail2=(LinearLayout) findViewById(R.id.rela_detail2);
		rela_content_line=(ImageView) findViewById(R.id.rela_content_line);
		rela_time_line=(ImageView) findViewById(R.id.rela_time_line);
		rela_cardtype_line=(ImageView) findViewById(R.id.rela_cardtype_line);
		rela_detail_line=(ImageView) findViewById(R.id.rela_detail_line);
		rela_content_arrow=(ImageView) findViewById(R.id.rela_content_arrow);
		rela_time_arrow=(ImageView) findViewById(R.id.rela_time_arrow);
		rela_cardtype_arrow=(ImageView) findViewById(R.id.rela_cardtype_arrow);
		rela_detail_arrow=(ImageView) findViewById(R.id.rela_detail_arrow);
		share=(RelativeLayout) findViewById(R.id.share); 
		share_btn=(Button) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(this);
		share.setOnClickListener(this);
		rela_content.setOnClickListener(this);
		rela_time.setOnClickListener(this);
		rela_cardtype.setOnClickListener(this);
		rela_detail.setOnClickListener(this);
		linear_1=(LinearLayout) findViewById(R.id.linear_1);
		linear_2=(LinearLayout) findViewById(R.id.linear_2);
		linear_3=(LinearLayout) findViewById(R.id.linear_3);
		linear_4=(LinearLayout) findViewById(R.id.linear_4);
		linear_1.setOnClickListener(this);
		linear_2.setOnClickListener(this);
		linear_3.setOnClickListener(this);
		linear_4.setOnClickListener(this);
		// Only page selection matters here: it moves the highlighted indicator dot to the new
		// page.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				showPoint(arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		linearlist.add(new RelativeView(rela_content,rela_content2,rela_content_arrow));
		linearlist.add(new RelativeView(rela_time,rela_time2,rela_time_arrow));
		linearlist.add(new RelativeView(rela_cardtype,rela_cardtype2,rela_cardtype_arrow));
		linearlist.add(new RelativeView(rela_detail,rela_detail2,rela_detail_arrow));
		requestData();
	}
	/**
	 * Runs only after a successful parse. LIKE_NUM becomes 0 when likeNum is empty; otherwise
	 * parseInt needs a decimal integer string such as "12".
	 */
	private void initData() {
		showView();
		if(EmptyUtil.isEmpty(globalDetail.getLikeNum())){
			 LIKE_NUM=0;
		}else{
			 LIKE_NUM=Integer.parseInt(globalDetail.getLikeNum());
		}
		//设置图片地址
		imgs=globalDetail.getPicUrl().split(",");
		// homeImgList was created in onSuccess just before this. The adapter is set after the list
		// is filled, so getCount sees every image.
		getImages();
		pagerAdapter=new HomeImgAdapter();
		viewPager.setAdapter(pagerAdapter);
		merdetail_title.setText(globalDetail.getTitle());
		content.setText(globalDetail.getSummary());
		time.setText(globalDetail.getQuotation());
		cardtype.setText(globalDetail.getSubTitle());
		detail.getSettings().setDefaultTextEncodingName("UTF-8");
		// Wraps the HTML fragment in a body with a grey background. A null base URL means relative
		// links have no base to resolve against.
		detail.loadDataWithBaseURL(null, "<html><body bgcolor=\"#EAEAEA\">"+globalDetail.getOtherContent()+"</body></html>", "text/html", "UTF-8", null);
		// Any value other than exactly "false", such as "true", is treated as already liked.
		if(globalDetail.getHasLiked().equals("false")){
			merdetail_like.setBackgroundResource(R.drawable.detail_like);
			FLAG_LIKE=false;
		}else{
			merdetail_like.setBackgroundResource(R.drawable.detail_liked);
			FLAG_LIKE=true;
		}
		if(FLAG_COLLECT){
			merdetail_collect.setBackgroundResource(R.drawable.detail_collected);
		}else{
			merdetail_collect.setBackgroundResource(R.drawable.detail_collect);
		}
				 // Each successful load writes a history record with the current time, whether or
				 // not the item is collected.
				 Long time=BaseHelper.getNowTime();
				 HistoryBean s=new HistoryBean(globalDetail.getTitle(),"",globalDetail.getLikeNum(),merchantsListId,time,globalDetail.getLittle_img(),globalDetail.getHasDiscount(),globalDetail.getSummary(),"2","",globalDetail.getColumnName(),"");
				 
				 QueryEntity entity=new QueryEntity("",globalDetail.getColumnName(),"");
				 DBManager.getInstance(this).add(s,entity);
		// Built last because it reads dis_data, which onSuccess fills before calling initData.
		initDownLoadView();
	}
	/**
	 * For each empty field, hides its header, body and divider so no blank section appears. This
	 * method never makes a section visible.
	 */
	private void showView() {
		if(EmptyUtil.isEmpty(globalDetail.getSummary())){
			rela_content.setVisibility(View.GONE);
			rela_content2.setVisibility(View.GONE);
			rela_content_line.setVisibility(View.GONE);
		}
		if(EmptyUtil.isEmpty(globalDetail.getQuotation())){
			rela_time.setVisibility(View.GONE);
			rela_time2.setVisibility(View.GONE);
			rela_time_line.setVisibility(View.GONE);
		}
		if(EmptyUtil.isEmpty(globalDetail.getSubTitle())){
			rela_cardtype.setVisibility(View.GONE);
			rela_cardtype2.setVisibility(View.GONE);
			rela_cardtype_line.setVisibility(View.GONE);
		}
		if(EmptyUtil.isEmpty(globalDetail.getOtherContent())){
			rela_detail.setVisibility(View.GONE);
			rela_detail2.setVisibility(View.GONE);
			rela_detail_line.setVisibility(View.GONE);
		}
	}
	//初始化下载窗口，获取缓存文件列表
	private void initDownLoadView(){
		getFileListFromMap();
		CreateDownLoadView();
	}
	/**
	 * Clears the strip and holderList together, then adds one row per file, so holderList indexes
	 * stay in step with fileList.
	 */
	private void CreateDownLoadView(){
		horlv_download.removeAllViews();
			holderList.clear();
			for (int i = 0; i < fileList.size(); i++) {
					View view = getLayoutInflater().inflate(R.layout.dis_gridview_items, null);   
			         view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));  
			         ImageView mImage = (ImageView) view.findViewById(R.id.imageview_down);   
			         ImageView mProgress = (ImageView) view.findViewById(R.id.pic_hint_down);  
			         holderList.add(new ViewHolder(mImage,mProgress));
			     	LoadingImage.LoadingImage(fileList.get(i).getPicUrl(), mImage,R.drawable.download_img);
   		         // A final copy of the index is needed because the anonymous click listener
   		         // captures it.
   		         final int j=i;
			     view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DownLoadFile(j);
					}
				});
			     // Only files whose task is already running (taken over from fileMap) start with
			     // the progress marker shown; other rows keep the layout's default.
			     if(fileList.get(i).getDownloadState()==DownloadFile.DOWNSTATE_ING){
			    	 mProgress.setVisibility(View.VISIBLE);
			     }
			     horlv_download.addView(view);
			}
	}
	 /**
	  * Case-insensitive suffix test against twelve extensions. For example, "Report.PDF" returns
	  * true and "pack.zip" returns false.
	  */
	 public static Boolean checkOpenFileType(String filename){
		    Boolean canOpen=false;
		    String[] fileType={".txt",".png",".jpg",".bmp",".jpeg",".xls",".doc",".ppt",".docx",".xlsx",".pptx",".pdf"};
		   for(int i=0;i<fileType.length;i++){
			   if (filename.toLowerCase().endsWith(fileType[i])){ 
			   canOpen=true;
			   break;
			  }
		   }
		   return canOpen;
	    }
	/**
	 * For a tap on row pos: save the offer, then show a toast if that file is still downloading.
	 * If the file exists at its default path, open it when its type is supported. Otherwise start
	 * a new download task if an address is present. A NullPointerException anywhere in this flow
	 * is only printed.
	 */
	private void DownLoadFile(int pos){//下载文件
		try{
			// Runs on every tap, before any state check, so opening a file that is already
			// downloaded also stores the offer again.
			SaveMyGlobalOffer();//将文件保存进我的全球优惠
			Log.i("==下载文件===","~~"+pos);
		DownloadFile downloadFile=fileList.get(pos);
		Log.i("下载地址", ""+downloadFile.getDownLoadAddress());
		if(downloadFile.getDownloadState()==DownloadFile.DOWNSTATE_ING){
			BaseHelper.makeToast(context, "正在下载，请稍等……");
		}else{
		if(new File(downloadFile.DefaultCreatePath()).exists()){//判断是否存在
			if(checkOpenFileType(downloadFile.DefaultCreatePath())){
			try{//判断是否能打开
					Intent it=BaseHelper.OpenFileIntent(downloadFile.DefaultCreatePath());
					startActivity(it); 
				}catch(Exception e){
					BaseHelper.makeToast(context, "无法打开"+fileExtension(downloadFile.DefaultCreatePath())+" 文件");
				}
			}else{
				BaseHelper.makeToast(context, "无法打开"+fileExtension(downloadFile.DefaultCreatePath())+" 文件");
			}
		}else{//不存在，重新下载
			if(!EmptyUtil.isEmpty(downloadFile.getDownLoadAddress())){
			// Receives fileMap so the task can be found by address later, including by a new
			// instance of this activity.
			DownFileTask downFileTask=new DownFileTask(pos, downloadFile,this,fileMap,false);
			downFileTask.execute();
			}else{
					BaseHelper.makeToast(getApplicationContext(), "下载地址为空");
			         }
	               }
			}
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns the suffix from the last dot, but only when that dot comes after the last path
	 * separator. "/x/y.pdf" gives ".pdf". "/sd/a.b/file" gives "" because the dot at index 5 is
	 * before the separator at index 7. With no dot, -1 is never greater than the separator index,
	 * so the result is "".
	 */
	public static String fileExtension(String path){
		int dot=path.lastIndexOf('.');
		return dot>path.lastIndexOf(File.separatorChar)?path.substring(dot):"";
	}
	/**
	 * Uses the like count as the server sent it, not LIKE_NUM. The result of addDis is only
	 * logged.
	 */
	private void SaveMyGlobalOffer() {
		 Long time=BaseHelper.getNowTime();
		 StoreBean s=new StoreBean(globalDetail.getTitle(),"",globalDetail.getLikeNum(),merchantsListId,time,globalDetail.getLittle_img(),globalDetail.getHasDiscount(),"","","","","");
			Boolean b=DBManager.getInstance(this).addDis(s);
			Log.i("clear", "保存成功？"+b);
	}
	/**
	 * For each discount item, builds a DownloadFile. If fileMap already holds a task for that
	 * address, this activity becomes the task's listener and the task's own DownloadFile is used,
	 * so its progress and state carry over.
	 */
	private void getFileListFromMap(){//获取缓存文件列表
		fileList.clear();
		fileMap=((UnionpayApplication)getApplication()).getAsyncTaskMap();
			for(int i=0;i<dis_data.size();i++){
				DownloadFile downloadFile=TurnDisGridToDownLoadFile(dis_data.get(i));
				if(fileMap.containsKey(downloadFile.getDownLoadAddress())){//判断map中是否存在下载文件
					// After this call, progress callbacks from a task started by an earlier
					// instance reach this activity.
					fileMap.get(downloadFile.getDownLoadAddress()).setUiListener(this);
					downloadFile=fileMap.get(downloadFile.getDownLoadAddress()).getDownloadFile();
				}else{
					downloadFile.setDownloadState(DownloadFile.DOWNSTATE_NORMAL);
				}
				fileList.add(downloadFile);
		    }
	}
	/**
	 * The file name is set last, from getDefultFileName of the same object, after the picture URL
	 * and address are filled in.
	 */
	private DownloadFile TurnDisGridToDownLoadFile(DisGridViewItem dis_data){
		DownloadFile downloadFile=new DownloadFile();
		downloadFile.setPicUrl(dis_data.getDiscountPicUrl());
		downloadFile.setDownLoadAddress(dis_data.getDownloadUrl());
		downloadFile.setFileName(downloadFile.getDefultFileName());
		return downloadFile;
		
	}
	
	//请求数据
	private void requestData(){
		Log.i("clear","GlobalOfferDetailAct");
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		String url="http://offers.example:9080/api/globaloffer/id";
		try {
			String request=MainRequest.getGlobalDetail(getApplicationContext(),merchantsListId);
			Log.i("clear","全球特惠详情request===>"+request);
			HttpHelper.postString(this, url, request,responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Closes the loading dialog in every branch. initData runs only when the reply reports success
	 * and both parse steps finish without a JSONException.
	 */
	private AsyncHttpResponseHandler responseHandler=new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					// The lists are created anew on each success, before initData, because
					// getImages and HomeImgAdapter read them.
					homeImgList = new ArrayList<HomeImgs>();
					homeImgViewList = new ArrayList<ImageView>();
					globalDetail=MainParser.getGlobalOfferDetails(baseParser.getJsonBody());
					dis_data=MainParser.getGlobalOfferDetailsDiscountPic(baseParser.getJsonBody());
					initData();
					cancelLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					cancelLoadingDialog();
				}
		    } else {
		    	BaseHelper.makeToast(getApplicationContext(), baseParser.getMsg());
		    	cancelLoadingDialog();
		    }
		}
	};
	/**
	 * Each entry gets its position as a string id ("0", "1", ...). The dots are built after the
	 * list is complete.
	 */
	private void getImages() {
		for(int i=0;i<imgs.length;i++){
			HomeImgs h=new HomeImgs();
			h.setImgId(i+"");
			h.setImgUrl(imgs[i]);
			homeImgList.add(h);
		}
	    createPointView();
	}
	/**
	 * Dots are added only for two or more images. With one image, layoutPoint stays empty and
	 * showPoint changes nothing. Each dot gets a margin of 5 on the left and right.
	 */
	private void createPointView(){
		if(imgs.length>0){
			if(layoutPoint.getChildCount()>0){
				layoutPoint.removeAllViews();
			}
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			if(homeImgList.size()>1){
				for(int i=0;i<homeImgList.size();i++){
					ImageView tv=new ImageView(this);
						tv.setImageResource(R.drawable.mer_vppoint);
					layoutPoint.addView(tv, params);
				}
			}
			showPoint(0);
			viewPager.setCurrentItem(0);
		}
	}
	/**
	 * Highlights the dot at index and resets all the others. An index with no matching child
	 * leaves every dot unhighlighted.
	 */
	private void showPoint(int index){
		for(int i=0;i<layoutPoint.getChildCount();i++){
			ImageView child=(ImageView) layoutPoint.getChildAt(i);
			if(i==index){
				child.setImageResource(R.drawable.mer_vppointd);
			}else{
				child.setImageResource(R.drawable.mer_vppoint);
			}
		}
	}
	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction()
		.replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("商户详情"))
		.commit();
		// customize the SlidingMenu
		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(0);
		sm.setMode(SlidingMenu.RIGHT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(app.getHasNesMeg()!=null){
			if(app.getHasNesMeg()){
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			}else{
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		StatService.onResume(this);// 统计页面来源于百度
		if(sm.isMenuShowing())showContent();
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);// 统计页面来源于百度
	}
	/**
	 * Creates one ImageView per image when the pager asks for it. isViewFromObject compares by
	 * identity because instantiateItem returns the view itself as the key.
	 */
	private class HomeImgAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return homeImgList.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager)container);
			pViewPager.removeView((ImageView)object);
		}
		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imgView = new ImageView(GlobalOfferDetailAct.this);
			HomeImgs img=homeImgList.get(position);
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// A placeholder drawable is set first and stays in place until LoadingImage supplies
			// the real picture.
			imgView.setImageResource(R.drawable.detail_pic);
			LoadingImage.LoadingImage(img.getImgUrl(), imgView,R.drawable.detail_pic);
			((ViewPager)container).addView(imgView);
			homeImgViewList.add(imgView);
			return imgView;
		}
	}
	
	@Override
	public void onClick(View v) {
		if (!EmptyUtil.isEmpty(globalDetail)){
			if(v.getId()==R.id.merdetail_collect){
				// Removes the collected record. On failure it returns before changing the icon or
				// the flag, so both keep matching the database.
				if(FLAG_COLLECT){
			         Long time=BaseHelper.getNowTime();
			         StoreBean s=new StoreBean(globalDetail.getTitle(),"",LIKE_NUM+"",merchantsListId,time,globalDetail.getLittle_img(),globalDetail.getHasDiscount(),globalDetail.getSummary(),"2","",globalDetail.getColumnName(),"");
					Boolean b=DBManager.getInstance(this).delete(s);
					if(!b){
						BaseHelper.makeToast(getApplicationContext(),"取消失败");
						return;
					}
					BaseHelper.makeToast(getApplicationContext(),"取消成功");
					merdetail_collect.setBackgroundResource(R.drawable.detail_collect);
					FLAG_COLLECT=false;
				}else{
					Long time=BaseHelper.getNowTime();
					StoreBean s=new StoreBean(globalDetail.getTitle(),"",LIKE_NUM+"",merchantsListId,time,globalDetail.getLittle_img(),globalDetail.getHasDiscount(),globalDetail.getSummary(),"2","",globalDetail.getColumnName(),"");
					QueryEntity entity=new QueryEntity("",globalDetail.getColumnName(),"");
					Boolean b=DBManager.getInstance(this).add(s,entity);
					if(!b){
						BaseHelper.makeToast(getApplicationContext(),"收藏失败");
						return;
					}
					BaseHelper.makeToast(getApplicationContext(),"收藏成功");
					merdetail_collect.setBackgroundResource(R.drawable.detail_collected);
					FLAG_COLLECT=true;
				}
			}
			if(v.getId()==R.id.merdetail_share){
				share.setVisibility(View.VISIBLE);
			}
			if(v.getId()==R.id.merdetail_like){
				// Sends "0" to unlike and "1" to like. FLAG_LIKE is changed only after likeHandler
				// gets a successful reply.
				if(FLAG_LIKE){
					requestLike("0");
				}else{
					requestLike("1");
				}
			}
		if(v.getId()==R.id.share_btn){
			share.setVisibility(View.GONE);
		}else{
			hideList(v);
		}
		// Each share option sends the title, summary and share URL, then hides the share panel.
		if(v.getId()==R.id.linear_1){
			ShareUtil.WeiXin(this,globalDetail.getTitle(),globalDetail.getSummary(),globalDetail.getShareUrl());
			share.setVisibility(View.GONE);
		}
		if(v.getId()==R.id.linear_2){
			ShareUtil.WeixinPengyou(this,globalDetail.getTitle(),globalDetail.getSummary(),globalDetail.getShareUrl());
			share.setVisibility(View.GONE);
		}
		if(v.getId()==R.id.linear_3){
			ShareUtil.Sina(this,globalDetail.getTitle(),globalDetail.getSummary(),globalDetail.getShareUrl());
			share.setVisibility(View.GONE);
		}
		if(v.getId()==R.id.linear_4){
			ShareUtil.TencentWeibo(this,globalDetail.getTitle(),globalDetail.getSummary(),globalDetail.getShareUrl());
			share.setVisibility(View.GONE);
		}
		if(v.getId()==R.id.share){
			share.setVisibility(View.GONE);
		}
	}
	}

	/**
	 * Toggles the body and arrow of the section whose header was clicked. For example, a tap on
	 * rela_time with rela_time2 GONE makes it VISIBLE and sets the up arrow.
	 */
	private void hideList(View v){
		for(int i=0;i<linearlist.size();i++){
			RelativeView rv=linearlist.get(i);
			if(v.getId()==rv.linear.getId()){
				if(rv.linear2.getVisibility()==View.GONE){
					rv.linear2.setVisibility(View.VISIBLE);
					rv.imgview.setBackgroundResource(R.drawable.detail_arrowup);
				}else{
					rv.linear2.setVisibility(View.GONE);
					rv.imgview.setBackgroundResource(R.drawable.detail_arrowdown);
				}
			}
		}
	}
	/**
	 * Header, collapsible body and arrow for one detail section.
	 */
	private class RelativeView{
		public RelativeLayout linear;
		public LinearLayout linear2;
		public ImageView imgview;
		public RelativeView(RelativeLayout linear,LinearLayout linear2,ImageView imgview){
			this.linear=linear;
			this.linear2=linear2;
			this.imgview=imgview;
		}
	}
	/**
	 * Posts the like or unlike code for merchantsListId; likeHandler handles the reply.
	 */
	private void requestLike(String opCode){
		Log.i("clear","GlobalOfferDetailAct");
		showLoadingDiloag(getResources().getString(com.base.unionpay.R.string.loading));
		String url="http://offers.example:9080/api/up/offer";
		try {
			String request=MainRequest.getUpMerchant(getApplicationContext(),merchantsListId,opCode);
			Log.i("clear","全球特惠request===>"+request);
			HttpHelper.postString(this, url, request,likeHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * On success, finishLike broadcasts before the flag is flipped, so the broadcast carries the
	 * value from before the toggle. saveNewData then stores the count using the flipped flag.
	 */
	private AsyncHttpResponseHandler likeHandler=new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				cancelLoadingDialog();
			}
			@Override
			public void onSuccess(String content) {
					BaseParser baseParser = BaseParser.getBaseParser(content);
					if (baseParser.isSuccess()) {
							finishLike();
							if(FLAG_LIKE){
								merdetail_like.setBackgroundResource(R.drawable.detail_like);
								FLAG_LIKE=false;
							}else{
								merdetail_like.setBackgroundResource(R.drawable.detail_liked);
								FLAG_LIKE=true;
							}
							saveNewData(FLAG_LIKE);
							cancelLoadingDialog();
				} else {
					BaseHelper.makeToast(getApplicationContext(), baseParser.getMsg());
					cancelLoadingDialog();
				}
	     }
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
		ShareSDK.stopSDK(this);;
		cancelLoadingDialog();
		timer.cancel();
	}
	/**
	 * Sends a broadcast through LocalBroadcastManager, so only receivers in this app process get
	 * it. It carries the offer id and the current FLAG_LIKE.
	 */
	private void finishLike(){
		Intent deleteIntent = new Intent("global_like_change");
		deleteIntent.putExtra("global_like_changeID", merchantsListId);
		deleteIntent.putExtra("global_like_changeLike",FLAG_LIKE);
		LocalBroadcastManager.getInstance(this).sendBroadcast(deleteIntent);
	}
	/**
	 * Reads FLAG_LIKE rather than its parameter: a like turns 12 into 13 and an unlike turns 12
	 * into 11. It rewrites the store record only when the offer is already saved, always rewrites
	 * history, and rewrites the collection entry when collected.
	 */
	private void saveNewData(Boolean b){
		Long time=BaseHelper.getNowTime();
		 if(FLAG_LIKE){
			 LIKE_NUM++;
		 }else{
			 LIKE_NUM--;
		 }
		 if(DBManager.getInstance(this).queryExistOffer(merchantsListId)){
			 StoreBean s=new StoreBean(globalDetail.getTitle(),"",LIKE_NUM+"",merchantsListId,time,globalDetail.getLittle_img(),globalDetail.getHasDiscount(),"","","","","");
			Boolean lala=DBManager.getInstance(this).addDis(s);
			Log.i("clear", "重新保存"+lala);
		 }
		 HistoryBean s=new HistoryBean(globalDetail.getTitle(),"",LIKE_NUM+"",merchantsListId,time,globalDetail.getLittle_img(),globalDetail.getHasDiscount(),globalDetail.getSummary(),"2","",globalDetail.getColumnName(),"");
		QueryEntity entity=new QueryEntity("",globalDetail.getColumnName(),"");
		DBManager.getInstance(this).add(s,entity);
		 if(FLAG_COLLECT){
			 StoreBean s1=new StoreBean(globalDetail.getTitle(),"",LIKE_NUM+"",merchantsListId,time,globalDetail.getLittle_img(),globalDetail.getHasDiscount(),globalDetail.getSummary(),"2","",globalDetail.getColumnName(),"");
				QueryEntity entity1=new QueryEntity("",globalDetail.getColumnName(),"");
			 DBManager.getInstance(this).add(s1,entity1);
			}
		}
	@Override
	public void onRefresh(int pos) {
    	 DownloadFile downfile=fileList.get(pos);
    	 ImageView mProgress = holderList.get(pos).getmProgress();
        	int Percent=(int) (downfile.getDownloadSize()*1.00/downfile.getFileSize()*100);
        	if(downfile.getDownloadState()==DownloadFile.DOWNSTATE_ING){
        		holderList.get(pos).getmProgress().setVisibility(View.VISIBLE);
        	}else{
        		holderList.get(pos).getmProgress().setVisibility(View.INVISIBLE);
        	}
        	Log.i("==visiv==", "调用了onPostExecute"+mProgress.getVisibility());
        	Log.i("==Percent==", "调用了onPostExecute"+Percent);
            if(Percent==100){
            	mProgress.setBackgroundResource(R.drawable.download_hint9);
            }else if(Percent>88){
            	mProgress.setBackgroundResource(R.drawable.download_hint8);
    	    }else if(Percent>76){
    	    	mProgress.setBackgroundResource(R.drawable.download_hint7);
    	    }else if(Percent>64){
    	    	mProgress.setBackgroundResource(R.drawable.download_hint6);
    	    }else if(Percent>52){
    	    	mProgress.setBackgroundResource(R.drawable.download_hint5);
    	    }else if(Percent>40){
    	    	mProgress.setBackgroundResource(R.drawable.download_hint4);
    	    }else if(Percent>28){
    	    	mProgress.setBackgroundResource(R.drawable.download_hint3);
    	    }else if(Percent>16){
    	    	mProgress.setBackgroundResource(R.drawable.download_hint2);
    	    }else{
    	    	mProgress.setBackgroundResource(R.drawable.download_hint1);
    	    }
	}
	/**
	 * Holds this activity and is returned by getContext for the download callbacks; DownLoadFile
	 * also uses it for toasts.
	 */
	private Context context=this;
	@Override
	public Context getContext() {
		return context;
	}
	/**
	 * Holds the thumbnail and progress marker of one download row, stored at the same index as its
	 * file in fileList.
	 */
	private static class ViewHolder{
		private ImageView mImage,mProgress;

		public ViewHolder(ImageView mImage,ImageView mProgress) {
			this.mImage=mImage;
			this.mProgress=mProgress;
		}

		public ImageView getmImage() {
			return mImage;
		}

		public void setmImage(ImageView mImage) {
			this.mImage = mImage;
		}

		public ImageView getmProgress() {
			return mProgress;
		}

		public void setmProgress(ImageView mProgress) {
			this.mProgress = mProgress;
		}
	}
}
