/*
 * Side navigation panel with a search button that opens a web search page and a grid of menu
 * entries loaded from the server. initData posts a SIDEBAR_INFO request and attaches the grid
 * click listener. onSuccess saves the response and builds the grid adapter, while onFail falls
 * back to the saved response or shows a toast. Tapping a grid cell opens that entry's link in
 * ActivityWeb. onResume and onPause report the page to the statistics service.
 */
package com.dalleno.unionttt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sjtu.baselib.util.JsonHelper;
import com.sjtu.baselib.util.StringHelper;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.activity.ActivityWeb;
import com.dalleno.unionttt.activity.MainActivity;
import com.dalleno.unionttt.activity.MainApplication;
import com.dalleno.unionttt.adapter.AdapterHomeMenu;
import com.dalleno.unionttt.bean.BeanHomeMenu;
import com.dalleno.unionttt.net.AsyncHttpCallBack;
import com.dalleno.unionttt.net.NetWorkAction;
import com.dalleno.unionttt.net.OkHttpUtils;
import com.dalleno.unionttt.utils.CommonUtils;
import com.dalleno.unionttt.utils.ConstValue;
import com.dalleno.unionttt.utils.MyToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 侧滑导航部分
 */
public class RightBottomFragment extends Fragment implements View.OnClickListener, AsyncHttpCallBack {

    private View view;
    private TextView search_layout,id_cancel;
    /**
     * Starts as an empty bean and is replaced by each parsed response; the grid click handler
     * reads links from it by position.
     */
    private BeanHomeMenu sidebarList = new BeanHomeMenu();
    private AdapterHomeMenu adapterHomeMenu = null;
    private GridView id_gridFunction;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_right_bottom, null);
        this.initView();
        this.initData();
        return view;
    }

    private void initView() {
        id_cancel = (TextView)view.findViewById(R.id.id_cancel);
        search_layout = (TextView) view.findViewById(R.id.search_layout);//搜索
        id_gridFunction = (GridView) view.findViewById(R.id.id_gridRight);
        // Both text views send their clicks to onClick in this fragment, which tells them apart by
        // view id.
        id_cancel.setOnClickListener(this);
        search_layout.setOnClickListener(this);

    }

    private void initData() {
        /**
         * 请求 slidingMenu 侧滑栏 里面数据 !
         */
        Map<String, String> homeBean = new HashMap<String, String>();
        homeBean.put("encryptKey", MainApplication.URL_KEY);
        homeBean.put("terminalKey", ConstValue.UUID);
        homeBean.put("appKey",  "unionpay_official");
        homeBean.put("languageType",CommonUtils.isZh());
        String data = JsonHelper.parserObject2Json(homeBean);
        // The request is posted before the click listener is set; its result comes back through
        // onSuccess or onFail.
        new OkHttpUtils(this,NetWorkAction.SIDEBAR_INFO, data).post();
        id_gridFunction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes getSidebarList directly, because the adapter was built
                // from that same list.
                String url = sidebarList.getSidebarList().get(position).getLinkUrl();
                Intent intent = new Intent(getActivity(), ActivityWeb.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", url);
                startActivity(intent);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                //跳转到网页版的搜索界面
                String language = CommonUtils.isZh();
                Intent intent = new Intent(this.getActivity(), ActivityWeb.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only "cn" selects the Chinese search core; every other language value opens the
                // English one.
                if(language.equals("cn")){
                    intent.putExtra("url", "https://search.example/upiweb-solr/serviceCenter?solrCore=termini_cn&terminal=app");
                }else{
                    intent.putExtra("url", "https://search.example/upiweb-solr/serviceCenter?solrCore=termini_en&terminal=app");
                }
                startActivity(intent);
                break;

            case R.id.id_cancel:
                MainActivity activity = (MainActivity) getActivity();
                break;
        }

    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        // The raw response is logged at error level under a fixed tag.
        Log.e("侧滑", json);
        switch (action){
            case SIDEBAR_INFO:
                // Saved under SIDEBAR_INFO so onFail can rebuild the grid from this copy later.
                CommonUtils.savaJsonData(action ,json);
                sidebarList = JsonHelper.parserJson2Object(json, BeanHomeMenu.class);
                // When the list is empty, no adapter is set and the grid keeps whatever it showed
                // before.
                if(sidebarList.getSidebarList().size()!=0){
                    adapterHomeMenu = new AdapterHomeMenu(getActivity(), sidebarList.getSidebarList());
                    id_gridFunction.setAdapter(adapterHomeMenu);
                }

                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        // Falls back to the last saved sidebar response; only when none exists is the failure text
        // shown as a toast.
        String jsonStr = CommonUtils.getJsonData(action);
        if (StringHelper.isEmpty(jsonStr)) {
            MyToast.showText(json);
        } else {
            switch (action){
                case SIDEBAR_INFO:
                    // Unlike onSuccess, this path sets the adapter without checking for an empty
                    // list.
                    sidebarList = JsonHelper.parserJson2Object(jsonStr, BeanHomeMenu.class);
                    adapterHomeMenu = new AdapterHomeMenu(getActivity(), sidebarList.getSidebarList());
                    id_gridFunction.setAdapter(adapterHomeMenu);

                    break;
            }
        }
    }

    //百度统计
    @Override
    public void onResume() {
        super.onResume();
        // Paired with StatService.onPause below, so the service records when this page becomes
        // visible and hidden.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }


}
