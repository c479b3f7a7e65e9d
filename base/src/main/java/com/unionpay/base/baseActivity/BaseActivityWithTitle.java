/*
 * Base activity that installs a shared title-bar layout and hosts each subclass's screen inside
 * its body container. create inflates the frame, looks up the title widgets, wires the back area
 * to finish, then calls onBaseCreate followed by initView. Subclasses are expected to call
 * setContentViewId inside onBaseCreate, because initView implementations read contentView. The
 * remaining helpers toggle title text and button visibility.
 */
package com.unionpay.base.baseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.unionpay.R;

/**
 * 带有标题头的activity，需要在标题头添加标题头的内容在此修改
 *
 */
public abstract class BaseActivityWithTitle extends BaseActivity implements View.OnClickListener {

	/**
	 * Container for the left-side element that showLeftBtn reveals.
	 */
	protected LinearLayout buPlace;
	
	protected ImageView buLeft;
	protected ImageView buMenu;
	protected ImageView buMes;
	protected ImageView buSel;
	
	protected TextView tvTile;
	protected TextView tvTile_center;
	private LinearLayout layoutBody;
	protected RelativeLayout rl_left;
	protected RelativeLayout layoutTop;
	
	/**
	 * The subclass layout inflated by setContentViewId; it is null until that method runs.
	 */
	protected View contentView;
	
	protected View baseAct_bottom;
	
	@Override
	protected void create(Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_base_item_top_layout);
		
		baseAct_bottom = findViewById(R.id.baseAct_bottom);
		// The bottom strip of the base layout is hidden for every screen built on this class.
		baseAct_bottom.setVisibility(View.GONE);
		buLeft = (ImageView)findViewById(R.id.topItem_backButton);
		buPlace =(LinearLayout) findViewById(R.id.topItem_place);
		buMenu = (ImageView)findViewById(R.id.topItem_menu);
		buMes = (ImageView)findViewById(R.id.topItem_mes);
		buSel = (ImageView)findViewById(R.id.topItem_seach);
		tvTile =(TextView)findViewById(R.id.topItem_tvTitle);
		tvTile_center =(TextView)findViewById(R.id.topItem_tvTitle_center);
		rl_left = (RelativeLayout) findViewById(R.id.top_left);
		layoutTop = (RelativeLayout) findViewById(R.id.topItem_layoutBack);
		// Clears any title text left over from the layout, so the title stays empty until setTitle
		// is called.
		tvTile.setText("");
		layoutBody = (LinearLayout)findViewById(R.id.baseAct_body);
		
		
		// Tapping the left area finishes the activity, acting as the back button.
		rl_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		buMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		
		// The order matters: onBaseCreate must set the content view before initView looks up child
		// views in it.
		onBaseCreate(savedInstanceState);
		initView();
	}
	
	public abstract void onBaseCreate(Bundle savedInstanceState);
	

	/**
	 * 设置资源文件不带标题头的
	 * @param layoutId
	 */
	public void setContentViewId(int layoutId) {
		this.contentView = getLayoutInflater().inflate(layoutId, null);
		
		// Only one body view is kept: calling this again replaces the previous content instead of
		// stacking below it.
		if(layoutBody.getChildCount() > 0){
			layoutBody.removeAllViews();
		}
		if(contentView != null){
			// The content fills the whole body area in both directions.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutBody.addView(contentView, lp);
			
		}
	}
	
	/**
	 * 初始化视图
	 */
	protected abstract void initView();

	protected void setTitle(String meg) {
		
		if (meg != null) {
			tvTile.setText(meg);
		}
	}
	
	protected void setCenterTitle(String meg){
		// The left-aligned and centred titles are used exclusively; this hides the left one, and a
		// null message keeps the current centre text.
		tvTile.setVisibility(View.GONE);
		tvTile_center.setVisibility(View.VISIBLE);
		if (meg != null) {
			tvTile_center.setText(meg);
		}
	}
	
	 
	protected void setRightBtnName(String name){
		
	}
	
	protected void hideRightBtn(){
		// INVISIBLE keeps the buttons' space, so the title bar layout does not shift.
		buMenu.setVisibility(View.INVISIBLE);
		buMes.setVisibility(View.INVISIBLE);
		buSel.setVisibility(View.INVISIBLE);
	}
	
	protected void hideLeftBtn(){
		buLeft.setVisibility(View.INVISIBLE);
	}
	
	protected void showLeftBtn(){
		buPlace.setVisibility(View.VISIBLE);
	}
	
}
