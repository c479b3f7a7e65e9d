/*
 * Wraps a MenuAdapter-backed ListView in a RelativeLayout as a single-choice drop-down, and keeps
 * its own chosen item and display text in step with taps. Each constructor records the data and
 * the initial choice, then calls init. init inflates the layout, builds the adapter and fixes the
 * list height at five rows. A tap sets the tapped item's data into the chosen item through
 * setBaseItem and reports its name to the optional listener. setChoosedItem and setChoosedIndex
 * push a selection back into the adapter.
 */
package com.dalrevex.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.base.unionpay.R;
import com.unionpay.base.EmptyUtil;
import com.unionpay.base.entity.BaseItem;

import java.util.ArrayList;
import java.util.List;

public class MenuViewSingle extends RelativeLayout implements ViewBaseAction{

	private MenuAdapter adapter;
	private ListView mListView;
	
	
	private BaseItem ChoosedItem = new BaseItem();//当前选择项
	private String showText = "";
	/**
	 * Changed only by setChoosedIndex. Taps do not update it.
	 */
	private int ChoosedIndex = 0 ;
	private List<BaseItem> dataList;
	private Context mContext;
	/**
	 * Preselects the first item when the list and its first entry are both non-empty.
	 */
	public MenuViewSingle(Context context, AttributeSet attrs, int defStyle,List<BaseItem> dataList) {
		super(context, attrs, defStyle);
		mContext = context;
		this.dataList = dataList;
		if(EmptyUtil.isEmpty(dataList) || EmptyUtil.isEmpty(dataList.get(0))){
			
		}else{
			this.ChoosedItem.setBaseItem(dataList.get(0));
		}
		init(context);
	}
	
	/**
	 * Leaves the chosen item blank, so the adapter decides the highlight itself.
	 */
	public MenuViewSingle(Context context, AttributeSet attrs,List<BaseItem> dataList) {
		super(context, attrs);
		mContext = context;
		this.dataList = dataList;
		init(context);
	}
	
	/**
	 * A null choice falls back to the first item. Otherwise the caller's object itself is kept,
	 * and later taps call setBaseItem on that same object.
	 */
	public MenuViewSingle(Context context,List<BaseItem> dataList, BaseItem choosedItem) {
		super(context);
		mContext = context;
		this.dataList = dataList;
		if(choosedItem == null){
			if(EmptyUtil.isEmpty(dataList) || EmptyUtil.isEmpty(dataList.get(0))){
				
			}else{
				this.ChoosedItem.setBaseItem(dataList.get(0));
			}
		}else{
			this.ChoosedItem = choosedItem;
		}
		init(context);
	}
	
	/**
	 * Same as above, but it also seeds the text returned while nothing is chosen.
	 */
	public MenuViewSingle(Context context,List<BaseItem> dataList, BaseItem choosedItem,String showText) {
		super(context);
		mContext = context;
		this.dataList = dataList;
		this.showText = showText;
		if(choosedItem == null){
			if(EmptyUtil.isEmpty(dataList) || EmptyUtil.isEmpty(dataList.get(0))){
				
			}else{
				this.ChoosedItem.setBaseItem(dataList.get(0));
			}
		}else{
			this.ChoosedItem = choosedItem;
		}
		init(context);
	}
	
	/**
	 * The chosen item's name wins whenever that item is non-empty. A value given to setShowText
	 * therefore only shows while nothing is chosen.
	 */
	public String getShowText(){
		if(!EmptyUtil.isEmpty(ChoosedItem)){
			showText = ChoosedItem.getName();
		}
		
		return showText;
	}
	
	private void init(Context context){
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_distance, this, true);
		
		mListView = (ListView)findViewById(R.id.listView);
		
		// A null list becomes empty so that the adapter and the height calculation below can run.
		if (dataList == null){
			dataList = new ArrayList<BaseItem>();
		}
		
		adapter = new MenuAdapter(context, dataList,ChoosedItem,true);
		
		mListView.setAdapter(adapter);
		mListView.setDividerHeight(0);
		
		if (!dataList.isEmpty()){
			// One throwaway first row is measured with unspecified constraints, and the list is
			// fixed at five row heights even if there are fewer items. For example, a 40px row
			// with the divider set to 0 gives a 200px list.
			View listItem = adapter.getView(0, null, mListView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			int totalHei = (listItem.getMeasuredHeight() + mListView.getDividerHeight()) * 5;
			mListView.getLayoutParams().height = totalHei;
			Log.e("totalHei", "totalHei"+totalHei);
		}
		
		adapter.setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// The adapter has already recorded the selection before this callback runs.
				ChoosedItem.setBaseItem(dataList.get(position));
				
				showText = dataList.get(position).getName();
				if(mOnSelectListener!= null){
					// Both arguments carry the item's name, and the second is not an item id.
					mOnSelectListener.getValue(ChoosedItem.getName(), ChoosedItem.getName());					
				}
			}
		});
	}
	
	
	
	
	@Override
	public void hide() {
		
	}

	@Override
	public void show() {
		
	}

	private OnSelectListener mOnSelectListener;
	public void setOnSelectListener(OnSelectListener onSelectListener) {  
        this.mOnSelectListener = onSelectListener;  
    }  
	
	public interface OnSelectListener {   
        void getValue(String showText, String id);  
    }
	
	public BaseItem getChoosedItem() {
		return ChoosedItem;
	}

	public void setChoosedItem(BaseItem choosedItem) {
		// The new data goes into this view's own item, and that same object is then handed to the
		// adapter as its reference.
		this.ChoosedItem.setBaseItem(choosedItem);
		if(adapter != null){
			adapter.setChoosedItem(ChoosedItem);
			adapter.notifyDataSetChanged();
			for(int i = 0 ; i< dataList.size(); i++){
				Log.e("重新选择", dataList.get(i).getName() + "");
			}
		}
	}

	public int getChoosedIndex() {
		return ChoosedIndex;
	}

	public void setChoosedIndex(int choosedIndex) {
		this.ChoosedIndex = choosedIndex;
		if(adapter != null){
			// choosedIndex must be a valid index into dataList, because the adapter always exists
			// after construction. Afterwards the adapter refers to the list element itself, while
			// this view keeps its own item.
			ChoosedItem.setBaseItem(dataList.get(ChoosedIndex));
			adapter.setChoosedItem(dataList.get(ChoosedIndex));
			adapter.setSelectedPositionNoNotify(ChoosedIndex);
			adapter.notifyDataSetChanged();
			for(int i = 0 ; i< dataList.size(); i++){
				Log.e("重新选择", dataList.get(i).getName() + "");
			}
		}
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}
}
