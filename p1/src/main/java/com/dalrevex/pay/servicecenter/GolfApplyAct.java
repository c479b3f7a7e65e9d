/*
 * Lists three fixed golf venues, each with an image, title, phone, address and Quanyi text, and
 * opens the matching web site when a row is tapped. initView finds the ListView and calls
 * initData, which builds the items, binds them through GolfApplyAdapter and installs the click
 * listener. The side menu and the resume/pause handling follow the same pattern as the other
 * service-center screens: sm is assigned in initSlidingMenu and read in onResume.
 */
package com.dalrevex.pay.servicecenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrevex.pay.base.BaseActivityWithSlidingMenu;
import com.dalrevex.pay.base.LeftBottomFragment;
import com.dalrevex.pay.entity.GolfApplyItem;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.List;

public class GolfApplyAct extends BaseActivityWithSlidingMenu {

	private ListView listview;
	
	private GolfApplyAdapter adapter;
	
	/**
	 * Filled once by initData; its order is the row order, and the click listener maps row
	 * positions to sites by that same order.
	 */
	private List<GolfApplyItem>listdata;
	
	private SlidingMenu sm;// 菜单

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.golfapplycard);
		setTitle(getResources().getString(R.string.golfapply_title));
		changeTab(com.base.unionpay.R.id.main_tabLayout_serviceCenter);
	}

	@Override
	protected void initView() {
		listview = (ListView) findViewById(R.id.listview);
		
		initData();
		
	}
	
	private void initData() {
		
		listdata = new ArrayList<GolfApplyItem>();
		
		// One GolfApplyItem variable is reused, but each block assigns a new instance before
		// setting fields, so the three list entries stay separate objects.
		GolfApplyItem g = new GolfApplyItem();
		
		g.setImg(R.drawable.golfapply_list1);
		g.setTitle("青山球会");
		g.setPhone("000-0-0000001");
		g.setAddress("示例市示例路1号");
		g.setQuanyi("平日65折，假日85折");
		listdata.add(g);
		
		g = new GolfApplyItem();
		g.setImg(R.drawable.golfapply_list2);
		g.setTitle("碧水球苑");
		g.setPhone("000-0-0000002");
		g.setAddress("示例市示例路2号");
		g.setQuanyi("平日新台币2588 假日新台币3102");
		listdata.add(g);

		g = new GolfApplyItem();
		g.setImg(R.drawable.golfapply_list3);
		g.setTitle("松林球会");
		g.setPhone("000-0-0000003");
		g.setAddress("示例市示例路3号");
		g.setQuanyi("平日新台币2730，假日新台币3350");
		listdata.add(g);
		
		adapter = new GolfApplyAdapter(getApplicationContext(), listdata);
		
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String url = "";
				// The list holds exactly three entries, so position is 0, 1 or 2; adding a row
				// means adding a branch here in the same order, otherwise that row keeps the empty
				// url.
				if(position == 0)
				{
					url = "http://course1.example/";
				}
				else if(position == 1)
				{
					url = "http://course2.example/";
				}
				else if(position == 2)
				{
					url = "http://course3.example/";
				}
				// The VIEW intent hands the address to whichever app handles web links, and
				// FLAG_ACTIVITY_NEW_TASK starts it in its own task.
				Intent intent=new Intent("android.intent.action.VIEW", Uri.parse(url));  
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				startActivity(intent);
			}
		});

	}

	@Override
	protected void initSlidingMenu(Bundle savedInstanceState) {
		// 设置侧滑菜单
		setBehindContentView(com.base.unionpay.R.layout.fragment_left_bottom);
		getSupportFragmentManager().beginTransaction()
				.replace(com.base.unionpay.R.id.fragment_left_bottom, new LeftBottomFragment().newInstance("银联卡申请"))
				.commit();
		sm = getSlidingMenu();
		sm.setShadowWidthRes(com.base.unionpay.R.dimen.shadow_width);
		sm.setShadowDrawable(com.base.unionpay.R.drawable.shadow);
		sm.setBehindOffsetRes(com.base.unionpay.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(0);
		sm.setMode(1);
	}

	protected void onResume() {
		super.onResume();
		// A null flag leaves the title-bar icon untouched; true or false picks the new-message or
		// the plain icon.
		if (app.getHasNesMeg() != null) {
			if (app.getHasNesMeg()) {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push_new);
			} else {
				buMes.setImageResource(com.base.unionpay.R.drawable.titlebar_push);
			}
		}
		// StatService.onResume here and StatService.onPause in onPause are called as a pair for
		// this page's statistics.
		StatService.onResume(this);
		if(sm.isMenuShowing())
		{
			showContent();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
