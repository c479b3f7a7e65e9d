/*
 * Shows the favorites stored in the local database as a list, asks the server for each entry's
 * file URL, and opens a tapped entry in a web page. onCreateView inflates the layout, and initData
 * loads the rows through DBManager. If any rows exist, setOfferInfoFlagData builds comma-joined
 * merchant and offer id strings (getDataId) and posts them as a favoriteList request (getData).
 * The response, or the saved copy of it on failure, goes to setOfferInfoFlag, which copies file
 * URLs into the rows by position and then creates or refreshes the adapter. A long press opens a
 * dialog whose callback replaces the rows and repeats the request.
 */
package com.dalleno.unionttt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sjtu.baselib.util.JsonHelper;
import com.sjtu.baselib.util.StringHelper;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.activity.ActivityMyFavorite;
import com.dalleno.unionttt.activity.ActivityWeb;
import com.dalleno.unionttt.activity.MainApplication;
import com.dalleno.unionttt.adapter.AdapterMyFavorite;
import com.dalleno.unionttt.bean.BeanOfferInfoFlag;
import com.dalleno.unionttt.bean.BeanOfferInfoFlagList;
import com.dalleno.unionttt.bean.collect.BeanMyFavorite;
import com.dalleno.unionttt.net.AsyncHttpCallBack;
import com.dalleno.unionttt.net.NetWorkAction;
import com.dalleno.unionttt.net.OkHttpUtils;
import com.dalleno.unionttt.utils.CommonUtils;
import com.dalleno.unionttt.utils.DBManager;
import com.dalleno.unionttt.utils.MyToast;
import com.dalleno.unionttt.utils.Utils;
import com.dalleno.unionttt.view.MyFavoriteDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏-活动信息
 */
public class FragmentOfferInfoFlag extends Fragment implements AsyncHttpCallBack{

	/**
	 * Assigned only through setActivity; getData reads it when building the terminal key.
	 */
	private ActivityMyFavorite activity;
	private View view;
	private ListView id_globalCard;
	private AdapterMyFavorite adapterMyFavorite;

	/**
	 * initData replaces this with the database result, and later changes happen in place; its row
	 * order is what both the click handlers and the server pairing index into.
	 */
	private List<BeanMyFavorite> beanGlobalCard = new ArrayList<>();

	/**
	 * Filled by getDataId with a trailing comma, for example ids 12 and 34 give "12,34,", and
	 * getData strips that comma to send "12,34".
	 */
	private String merchantIds = "";   // 商家ID
	private String offerIds = "";   // 活动ID

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_offer_info_flag, null);
		initView();
		initData();
		return view;
	}

	private void initView() {
		id_globalCard = (ListView) view.findViewById(R.id.id_globalCard);
	}

	private void initData() {
		// If the query returns no rows, no request is sent and no adapter is attached, so the list
		// stays empty.
		beanGlobalCard = DBManager.getInstance(getActivity()).queryOfferInfoFlag();
		if (beanGlobalCard.size() > 0) {
			this.setOfferInfoFlagData();
		}

		/**
		 * item点击事件
		 */
		id_globalCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ActivityWeb.class);
				String url = beanGlobalCard.get(position).getLinkUrl();
				// For coupon pages, storeup=true is added with "?" when the URL has no query yet,
				// otherwise with "&", so ".../c" becomes ".../c?storeup=true" and ".../c?id=1"
				// becomes ".../c?id=1&storeup=true".
				if(Utils.isCouponPage(url, Utils.MyCouponKeyWord)){
					if(url.contains("?"))
					{
						url+="&storeup=true";
					}else{
						url+="?storeup=true";
					}
				}
				intent.putExtra("url", url);
				intent.putExtra("type", "ActivityMyFavorite");
				startActivity(intent);
			}
		});

		/**
		 * item 长点击事件
		 */
		id_globalCard.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog receives the table key and the pressed entry; its callback hands back
				// the new list, which is copied into the same list object before the data is
				// requested again.
				MyFavoriteDialog myFavoriteDialog = new MyFavoriteDialog(getActivity(), "union_offer_info_flag",beanGlobalCard.get(position), new MyFavoriteDialog.MyFavoriteInterface() {
					@Override
					public void getMyFavoriteData(List<BeanMyFavorite> b) {
						beanGlobalCard.clear();
						beanGlobalCard.addAll(b);
						setOfferInfoFlagData();
					}
				});
				myFavoriteDialog.show();
				// Returning true consumes the long press, so the item click does not also open the
				// web page.
				return  true;
			}
		});
	}

	/**
	 * 数据请求
	 */
	private void setOfferInfoFlagData() {
		if (beanGlobalCard != null) {
			getDataId();
			getData();
		}
	}

	/**
	 * 获取id和offid的值
	 */
	private void getDataId() {
		// Reset first so repeated calls, such as after the dialog callback, do not keep ids from
		// the previous list.
		merchantIds = "";
		offerIds = "";
		for (BeanMyFavorite b : beanGlobalCard) {
			// Entries with an empty id are skipped, so the joined string has no empty slots.
			if (!StringHelper.isEmpty(b.getMerchantIds())) {    // 商家MerchantsIds
				merchantIds += (b.getMerchantIds() + ",");
			}
			if (!StringHelper.isEmpty(b.getOfferIds())) {   // 活动ID
				offerIds += (b.getOfferIds() + ",");
			}
		}
	}

	public void setActivity(ActivityMyFavorite activity) {
		this.activity = activity;
	}

	public void getData() {
		// An empty string is left as is and is sent as an empty field.
		if (merchantIds.length() > 0) {
			merchantIds = merchantIds.substring(0, merchantIds.length() - 1);
		}
		if (offerIds.length() > 0) {
			offerIds = offerIds.substring(0, offerIds.length() - 1);
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("encryptKey", MainApplication.URL_KEY);
			jsonObject.put("terminalKey", Utils.getImsi(activity));
			jsonObject.put("insCode", "unionpay_official");
			jsonObject.put("procType", "favoriteList");
			jsonObject.put("language", CommonUtils.isZh());
			jsonObject.put("merchantIds", merchantIds);
			jsonObject.put("offerIds", offerIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String data = jsonObject.toString();
		// The reply arrives asynchronously in onSuccess or onFail, because this fragment is the
		// callback.
		new OkHttpUtils(this,NetWorkAction.FAVORITE_MODULE,data).post();
	}

	/**
	 * 设置Adapter
	 */
	private void setNewAdapter() {
		// The first call creates and attaches the adapter, and later calls pass the current list
		// to setUpData.
		if (adapterMyFavorite == null) {
			adapterMyFavorite = new AdapterMyFavorite(getActivity(), beanGlobalCard);
			id_globalCard.setAdapter(adapterMyFavorite);
		} else {
			adapterMyFavorite.setUpData(beanGlobalCard);
		}
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		// The response is saved under its action so onFail can reuse it when a later request
		// fails.
		CommonUtils.savaJsonData(action ,json);
		this.setOfferInfoFlag(json);
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		// On failure, the last saved response is parsed instead; only when none exists is the
		// failure text shown as a toast.
		String jsonStr = CommonUtils.getJsonData(action);
		if( StringHelper.isEmpty(jsonStr)){
			MyToast.showText(json);
		}else{
			this.setOfferInfoFlag(jsonStr);
		}
	}
	
	/**
	 * 解析收藏夹信息
	 */
	private void setOfferInfoFlag(String json){
		BeanOfferInfoFlagList favoriteList = JsonHelper.parserJson2Object(json, BeanOfferInfoFlagList.class);
		List<BeanOfferInfoFlag> favoriteLists = favoriteList.getFavoriteList();
		// Entries are paired by position, so the server list must match the stored order; stored
		// entries past its end are left unchanged. A fileUrl is copied only when the id for that file
		// type equals searchId; other types and mismatches leave the entry unchanged.
		for (int i = 0; i < beanGlobalCard.size() && i < favoriteLists.size(); i++) {
			if (favoriteLists.get(i).getFileType().equals("offer")) {
				if (beanGlobalCard.get(i).getOfferIds().equals(favoriteLists.get(i).getSearchId())) {
					beanGlobalCard.get(i).setFileUrl(favoriteLists.get(i).getFileUrl());
				}
			} else if (favoriteLists.get(i).getFileType().equals("metchant")) {
				if (beanGlobalCard.get(i).getMerchantIds().equals(favoriteLists.get(i).getSearchId())) {
					beanGlobalCard.get(i).setFileUrl(favoriteLists.get(i).getFileUrl());
				}
			}
		}
		this.setNewAdapter();
	}

}
