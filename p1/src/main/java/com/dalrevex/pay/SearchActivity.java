/*
 * Aggregated search screen. A category picker sets the string type "1" to "4" (destination,
 * merchant, ATM, offer). Any non-empty text in the input posts the keyword and type to a
 * keyword-query endpoint, and responseHandler fills list_search with up to ten suggestions. Empty
 * input shows the stored history for the current type instead. list_search feeds search_history in
 * both modes, so one row-click handler opens the type's target screen and saves the row to
 * history. The voice button starts SearchSoundActivity, and its text is written into the input,
 * which fires the text watcher and therefore a request.
 */
package com.dalrevex.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dalrevex.pay.entity.MainRequest;
import com.dalrevex.pay.globaloffer.GlobalOfferListAct;
import com.dalrevex.pay.merchant.MerchantListActivity;
import com.dalrevex.pay.servicecenter.ATMListAct;
import com.dalrevex.pay.servicecenter.GlobalCardDetailAct;
import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.HttpHelper;
import com.unionpay.base.PreferenceHelper;
import com.unionpay.base.PulldownSelectAdapter;
import com.unionpay.base.baseActivity.BaseActivity;
import com.unionpay.base.entity.BaseParser;
import com.unionpay.base.entity.PulldownSelectItem;
import com.unionpay.base.entity.SearchHistoryItem;
import com.unionpay.base.http.AsyncHttpResponseHandler;
import com.dalleno.mobileunionpay.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**聚合搜索页面**/
public class SearchActivity extends BaseActivity implements OnClickListener{
	
	private LinearLayout mudi_linear,shadow_linear;
	private RelativeLayout linear_search;
	private TextView mudi,cancel;
	private ImageView search_arrow;
	private ListView listview_select,search_history;
	private EditText search_shuru;
	private LinearLayout search_sound;
	/**
	 * Picker labels in display order: initDate gives index i the id i, and a tap on position i
	 * sets type to i+1.
	 */
	private	static String[] continent = {"目的地","商户","ATM","优惠"};
	private List<PulldownSelectItem> list_item;
	/**
	 * True while the picker panel is open; setViewHide reads it to decide whether a tap on the
	 * label opens or closes the panel.
	 */
	private Boolean FLAG = false;
	private SearchAdapter searchAdapter;
	/**
	 * Rows currently shown in search_history, either history entries or server suggestions; the
	 * row-click handler indexes into it by position, so it must stay in step with the adapter.
	 */
	private List<SearchHistoryItem> list_search = new ArrayList<SearchHistoryItem>();
	private List<SearchHistoryItem> list_history = new ArrayList<SearchHistoryItem>();
	private List<SearchHistoryItem> list_history_mudi = new ArrayList<SearchHistoryItem>();
	private List<SearchHistoryItem> list_history_merchant = new ArrayList<SearchHistoryItem>();
	private List<SearchHistoryItem> list_history_atm = new ArrayList<SearchHistoryItem>();
	private List<SearchHistoryItem> list_history_global = new ArrayList<SearchHistoryItem>();
	private static int SOUNDID = 99;//语音识别请求码
	/**
	 * Current category, sent with every query and stored with saved history; it starts at "1", the
	 * first picker entry.
	 */
	private String type = "1";
	/**
	 * Clear-history footer, kept so it can be removed when suggestions replace the history rows.
	 */
	private View view;
	private AnimationSet set;
	private Animation  animation;
	private LayoutAnimationController controller;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
		set = new AnimationSet(false);
		animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);
        // Each picker row fades in over 50 ms, and a delay of 1 starts each row one full duration
        // after the previous one: four rows begin at 0, 50, 100 and 150 ms.
        controller = new LayoutAnimationController(set, 1);
		initView();
	}
	
	private void initView(){
		mudi_linear = (LinearLayout) findViewById(R.id.mudi_linear);
		search_shuru = (EditText) findViewById(R.id.search_shuru);
		mudi = (TextView) findViewById(R.id.mudi);
		cancel = (TextView) findViewById(R.id.cancel);
		search_arrow = (ImageView) findViewById(R.id.search_arrow);
		search_sound = (LinearLayout) findViewById(R.id.search_sound);
		search_history = (ListView) findViewById(R.id.search_history);
		mudi_linear.setOnClickListener(this);
		cancel.setOnClickListener(this);
		search_sound.setOnClickListener(this);
		shadow_linear = (LinearLayout) findViewById(R.id.shadow_linear);
		shadow_linear.setOnClickListener(this);
		linear_search = (RelativeLayout) findViewById(R.id.linear_search);
		listview_select = (ListView) findViewById(R.id.listview_select);
		// Must run after search_history is bound, because initDate calls RefreshHistory, which
		// sets that list's adapter.
		initDate();
		
		search_shuru.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the input closes the picker; returning false lets the EditText still
				// take focus and place the cursor.
				hideSelect();
				return false;
			}
		});
		
		search_shuru.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on every keystroke, so each change sends a new request; clearing the box
				// drops suggestions and shows history again.
				if(!s.toString().equals("")&&s.toString()!=null){
					requestData(s.toString());
				}else{
					list_search.clear();
					RefreshHistory();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		listview_select.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				mudi.setText(list_item.get(arg2).getName());
				// Position maps to type, e.g. tapping the third row (arg2 = 2) sets type "3", then
				// the current text is re-queried under the new category, or that category's
				// history is shown.
				type = (arg2+1)+"";
				hideSelect();
				if(!search_shuru.getText().toString().trim().equals("")){
					requestData(search_shuru.getText().toString());
				}else{
					RefreshHistory();
				}
			}
		});
		
		search_history.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A row with its own type overwrites the screen's type, so later queries also use
				// it; an empty row type keeps the current one.
				if(!EmptyUtil.isEmpty(list_search.get(arg2).getType())){
					type = list_search.get(arg2).getType();
				}
				// Each type opens a different activity with its own extra keys; a value outside
				// "1" to "4" opens nothing but is still saved below.
				if(type.equals("1")){
					Intent intent = new Intent(getApplicationContext(), GlobalCardDetailAct.class);
					intent.putExtra("countryName", list_search.get(arg2).getContent());// 目的地名称
					intent.putExtra("countryId","");// 目的地ID
					intent.putExtra("articleId","");// 文章ID
					intent.putExtra("isList", false);// 是否从列表进入的标记
					intent.putExtra("isGlobal2", true);
					intent.putExtra("search", "search");
					startActivity(intent);
				}else if(type.equals("2")){
					Intent intent = new Intent(getApplicationContext(), MerchantListActivity.class);
					intent.putExtra("Keyword", list_search.get(arg2).getContent());
					intent.putExtra("Key", "1");
					intent.putExtra("CarID", "");
					intent.putExtra("search", "search");
					startActivity(intent);
				}else if(type.equals("3")){
					Intent intent = new Intent(getApplicationContext(),ATMListAct.class);
					intent.putExtra("Keyword", list_search.get(arg2).getContent());
					intent.putExtra("key", "1");
					intent.putExtra("search", "search");
					startActivity(intent);
				}else if(type.equals("4")){
					Intent intent = new Intent(getApplicationContext(),GlobalOfferListAct.class);
					intent.putExtra("keyword", list_search.get(arg2).getContent());
					intent.putExtra("search", "search");
					startActivity(intent);
				}
				// The tapped row is saved to history after launching, whether it was a history
				// entry or a suggestion.
				SearchHistoryItem s = new SearchHistoryItem();
				s.setType(type);
				s.setContent(list_search.get(arg2).getContent());
				PreferenceHelper.saveHistory(getApplicationContext(), s);
			}
		});
		
	}
	
	/**
	 * The request body comes from MainRequest.getSearch with the key and current type and is
	 * posted asynchronously, so results arrive in responseHandler. On a JSON or encoding error the
	 * stack trace is printed and no request is sent.
	 */
	private void requestData(String key){
		String url = "http://203.0.113.5:9080/api/travel/keywordQuery";
		try {
			String request = MainRequest.getSearch(getApplicationContext(), key,type);
			HttpHelper.postString(this, url, request, responseHandler);
			Log.i("clear", "全文检索url"+url+"=="+"request"+request);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shadow_linear://阴影层
			hideSelect();break;
		case R.id.mudi_linear://目的地选择
			// Passing FLAG makes one label tap open a closed picker and close an open one.
			setViewHide(FLAG);break;
		case R.id.cancel://取消
			finish();break;
		case R.id.search_sound://语音识别
			Intent ii = new Intent(this, SearchSoundActivity.class);
			// Returns through onActivityResult, which matches the result code that
			// SearchSoundActivity sets to the same 99.
			startActivityForResult(ii, SOUNDID);
			break;
		default:
			break;
		}
	}
	
	private void initDate(){
		list_item = new ArrayList<PulldownSelectItem>();
		// The bound 4 matches the length of continent.
		for(int i=0;i<4;i++){
			PulldownSelectItem p = new PulldownSelectItem();
			p.setId(i+"");
			p.setName(continent[i]);
			list_item.add(p);
		}
		RefreshHistory();
	}
	
	/**
	 * Reloads stored history and sorts it into one list per type; entries with any other type are
	 * dropped, and each stored type must be non-null for equals. list_search is cleared here so
	 * RefreshHistory can refill it.
	 */
	private void getHistoryData(){
		list_search.clear();
		list_history = PreferenceHelper.getHistory(getApplicationContext());
		list_history_mudi.clear();
		list_history_merchant.clear();
		list_history_atm.clear();
		list_history_global.clear();
		for(int i=0;i<list_history.size();i++){
			if(list_history.get(i).getType().equals("1")){
				list_history_mudi.add(list_history.get(i));
			}else if(list_history.get(i).getType().equals("2")){
				list_history_merchant.add(list_history.get(i));
			}else if(list_history.get(i).getType().equals("3")){
				list_history_atm.add(list_history.get(i));
			}else if(list_history.get(i).getType().equals("4")){
				list_history_global.add(list_history.get(i));
			}
		}
		
	}
	
	private void RefreshHistory(){
		getHistoryData();
		List<SearchHistoryItem> list = new ArrayList<SearchHistoryItem>();
		// If type matches none of the four, list stays empty and no rows show.
		if(type.equals("1")){
			list = list_history_mudi;
		}
		if(type.equals("2")){
			list = list_history_merchant;
		}
		if(type.equals("3")){
			list = list_history_atm;
		}
		if(type.equals("4")){
			list = list_history_global;
		}
		for(int i=0;i<list.size();i++){
			list_search.add(list.get(i));
		}
		// The clear footer appears only when there is history to clear.
		if(list_search.size()>0){
			addFootView();
		}
		// A new adapter is built on each refresh instead of notifying the old one.
		searchAdapter = new SearchAdapter(getApplicationContext(), list_search);
		search_history.setAdapter(searchAdapter);
		search_history.setVisibility(View.VISIBLE);
	}
	
	private void addFootView(){
    	// RefreshHistory runs often, so this check keeps the footer from being added more than
    	// once.
    	if(search_history.getFooterViewsCount()<=0){
			view = LayoutInflater.from(this).inflate(R.layout.clear_history, null);
			TextView clear_history = (TextView) view.findViewById(R.id.clear_history);
			clear_history.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clears stored history, removes the footer and refreshes, leaving an empty
					// list until new searches are saved.
					PreferenceHelper.clearHistory(getApplicationContext());
					search_history.removeFooterView(view);
					RefreshHistory();
				}
			});
			search_history.addFooterView(view);
		}
	}
	
	private void setViewHide(Boolean b){
		if(b){
			hideSelect();
		}else{
			// Opening the picker hides the history list and rebuilds the picker adapter with the
			// current label, then sets FLAG so the next label tap closes it.
			listview_select.setLayoutAnimation(controller);
			FLAG = true;
			search_arrow.setBackgroundResource(com.base.unionpay.R.drawable.destination_selc_arrowup);
			linear_search.setVisibility(View.VISIBLE);
			search_history.setVisibility(View.GONE);
			PulldownSelectAdapter pulldownSelectAdapter = new PulldownSelectAdapter(getApplicationContext(), list_item,  mudi.getText().toString().trim(), false);// 选择对象
			listview_select.setAdapter(pulldownSelectAdapter);
		}
	}
	
	/**
	 * Reverses setViewHide: clears FLAG, shows the down arrow, hides the picker and shows the
	 * history or suggestion list again.
	 */
	private void hideSelect(){
		FLAG = false;
		search_arrow.setBackgroundResource(com.base.unionpay.R.drawable.destination_selc_arrowdown);
		linear_search.setVisibility(View.GONE);
		search_history.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 调用语音识别后执行此回调，获取语音分析之后的值
	 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 99 is handled, and data is read without a null check. setText fires the
		// TextWatcher, so the recognized text is queried at once.
		if (resultCode == SOUNDID) {// 获取语言分析识别之后的数据
			Bundle extras = data.getExtras();
			String s = extras.getString("sound");
			search_shuru.setText(s);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			// A response that arrives after the box was emptied is dropped, so it cannot overwrite
			// the history shown meanwhile.
			if(search_shuru.getText().toString().equals("")){
				return;
			}
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					list_search.clear();
					String str = baseParser.getJsonBody().getString("items");
					// items is one string of entries separated by "@!@"; at most the first ten are
					// kept, e.g. 14 entries give 10 rows.
					String[] str_search = str.split("@!@");
					if(EmptyUtil.isEmpty(str)){
						search_history.setVisibility(View.GONE);
					}else{
						search_history.setVisibility(View.VISIBLE);
						int length = str_search.length>10?10:str_search.length;
						for(int i=0;i<length;i++){
							SearchHistoryItem item = new SearchHistoryItem();
							item.setType(type);
							item.setContent(str_search[i]);
							list_search.add(item);
						}
					}
					// Rows are now suggestions, so the clear-history footer no longer applies.
					if(view!=null){
						search_history.removeFooterView(view);
					}
					searchAdapter = new SearchAdapter(getApplicationContext(), list_search);
					search_history.setAdapter(searchAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A server-reported failure shows its message and leaves the current rows in
				// place.
				BaseHelper.makeToast(getApplicationContext(),
						baseParser.getMsg());
				cancelLoadingDialog();
			}
		}
	};
}
