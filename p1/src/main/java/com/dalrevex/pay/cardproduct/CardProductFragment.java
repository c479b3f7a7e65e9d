/*
 * Shows three card-zone entries in a list and routes each tap by the tapped entry's label.
 * initView finds the list inside view and then calls initData, which builds the items from two
 * parallel arrays and attaches the adapter and click listener. The first two labels set the shared
 * flag in CommonStr, restart MainActivity with an extra naming the service-center tab, and finish
 * the host activity. The third label opens TraveCardlActivity on top.
 */
package com.dalrevex.pay.cardproduct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalrevex.pay.MainActivity;
import com.dalrevex.pay.servicecenter.ServiceCenterAdapter;
import com.dalrevex.pay.servicecenter.ServiceCenterItem;
import com.unionpay.base.CommonStr;
import com.unionpay.base.baseActivity.BaseFragment;
import com.unionpay.base.widget.ListViewForScrollView;
import com.dalleno.mobileunionpay.R;

import java.util.ArrayList;
import java.util.List;

public class CardProductFragment extends BaseFragment {
    private List<ServiceCenterItem> list_cart;
    private ServiceCenterAdapter adapter_cardpriduct;
    private ListViewForScrollView listview_card;
    /**
     * Parallel to String_card: index i pairs an icon with a label, and initData reads indices 0 to
     * 2, so both arrays need at least three entries.
     */
    private int[] int_card={R.drawable.car_platinum,R.drawable.car_diamond,R.drawable.car_travel};
    private String[] String_card={"白金卡专区","钻石卡专区","中国旅游卡专区"};

    /**
     * Key for the extra whose value is the service-center tab id passed to MainActivity.
     */
    private static String FRAGMENTID="FRAGMENTID";
    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setLayoutId(R.layout.cardproductfragment);
    }

    @Override
    protected void initView() {
        listview_card = (ListViewForScrollView)view. findViewById(R.id.listview_cardproduct);
        initData();
    }

    // 初始化数据
    @Override
    public void initData() {


        list_cart = new ArrayList<ServiceCenterItem>();
        // The bound is fixed at 3, so a fourth array entry is ignored unless this number is
        // raised.
        for (int i = 0; i < 3; i++) {
            ServiceCenterItem ce = new ServiceCenterItem();
            ce.setImg(int_card[i]);
            ce.setServiceName(String_card[i]);
            list_cart.add(ce);
        }
        adapter_cardpriduct = new ServiceCenterAdapter(context, list_cart, "vip");
        listview_card.setAdapter(adapter_cardpriduct);
        listview_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Routing compares label text, so renaming an entry in String_card without
                // changing the comparisons below makes taps on it do nothing.
                String st = list_cart.get(position).getServiceName();

                if(st.equals("白金卡专区")){

                    // Set before MainActivity starts, in static state shared with other screens.
                    CommonStr.cardToService=true;

                    Intent in=new Intent(context, MainActivity.class);
                    in.putExtra(FRAGMENTID, com.base.unionpay.R.id.main_tabLayout_serviceCenter);
                    startActivity(in);
                    // Finishing the host activity keeps Back from returning to this screen.
                    context.finish();

                }
                if(st.equals("钻石卡专区")){

                    CommonStr.cardToService=true;

                    Intent in=new Intent(context,MainActivity.class);
                    in.putExtra(FRAGMENTID, com.base.unionpay.R.id.main_tabLayout_serviceCenter);
                    startActivity(in);

                    context.finish();

                }
                if(st.equals("中国旅游卡专区")){

                    Intent in = new Intent(context, TraveCardlActivity.class);
                    // The host is not finished here, so Back returns to this list.
                    startActivity(in);
                }
            }
        });

    }
}
