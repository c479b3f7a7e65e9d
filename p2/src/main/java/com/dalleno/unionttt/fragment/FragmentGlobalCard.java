/*
 * Lists the favorites returned by DBManager.queryGlobalCard in a ListView backed by
 * AdapterGlobalCard. A tap opens ActivityWeb with the row's link URL, typed as ActivityMyFavorite,
 * adding storeup=true when Utils.isCouponPage matches the URL against Utils.MyCouponKeyWord. A
 * long press opens MyFavoriteDialog for that row under the "union_global_card" key, and its
 * callback refills the shared list and refreshes the adapter. The handlers share the list, adapter
 * and ListView fields.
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
import android.widget.ListView;

import com.dalleno.unionttt.R;
import com.dalleno.unionttt.activity.ActivityWeb;
import com.dalleno.unionttt.adapter.AdapterGlobalCard;
import com.dalleno.unionttt.bean.collect.BeanMyFavorite;
import com.dalleno.unionttt.utils.DBManager;
import com.dalleno.unionttt.utils.Utils;
import com.dalleno.unionttt.view.MyFavoriteDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentGlobalCard extends Fragment {
    private View view;
    private ListView id_globalCard;
    /**
     * Overwritten with the query result in initData. The long-press callback later mutates this
     * same list, and the tap handler reads from it by position.
     */
    private List<BeanMyFavorite> beanGlobalCard = new ArrayList<BeanMyFavorite>();
    private AdapterGlobalCard adapterGlobalCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as the other favorites fragment. initView must come before
        // initData, because the latter uses id_globalCard.
        view = inflater.inflate(R.layout.fragment_global_card_else, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        id_globalCard = (ListView) view.findViewById(R.id.id_globalCard);
    }

    private void initData() {
        beanGlobalCard = DBManager.getInstance(getActivity()).queryGlobalCard();
        setGlobalCardAdapter();

        id_globalCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActivityWeb.class);
                // Position maps straight onto beanGlobalCard because the adapter is created from,
                // and updated with, this list.
                String url = beanGlobalCard.get(position).getLinkUrl();
                Log.e("fav_url2", url);
                if (Utils.isCouponPage(url, Utils.MyCouponKeyWord)) {
                    // Chooses the separator from whether a query string already exists. For
                    // example, "page?id=3" becomes "page?id=3&storeup=true", and "page" becomes
                    // "page?storeup=true".
                    if (url.contains("?")) {
                        url = url + "&storeup=true";
                    } else {
                        url = url + "?storeup=true";
                    }
                }
                intent.putExtra("url", url);
                intent.putExtra("type", "ActivityMyFavorite");
                startActivity(intent);
            }
        });
        id_globalCard.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes this row's item and the "union_global_card" key to the dialog. Its
                // callback clears and refills the existing list instead of replacing it, then
                // refreshes the adapter.
                MyFavoriteDialog myFavoriteDialog = new MyFavoriteDialog(getActivity(), "union_global_card", beanGlobalCard.get(position), new MyFavoriteDialog.MyFavoriteInterface() {
                    @Override
                    public void getMyFavoriteData(List<BeanMyFavorite> beanMyFavoriteList) {
                        beanGlobalCard.clear();
                        beanGlobalCard.addAll(beanMyFavoriteList);
                        setGlobalCardAdapter();
                    }
                });
                myFavoriteDialog.show();
                // Consuming the long press keeps the tap listener from also firing.
                return true;
            }
        });
    }

    private void setGlobalCardAdapter() {
        // When the query returned null, nothing is attached and the ListView stays without an
        // adapter.
        if (beanGlobalCard != null) {
            // The adapter is created once on first use. Each later refresh from the dialog
            // callback goes through setUpdata instead.
            if (adapterGlobalCard == null) {
                adapterGlobalCard = new AdapterGlobalCard(getActivity(), beanGlobalCard);
                id_globalCard.setAdapter(adapterGlobalCard);
            } else {
                adapterGlobalCard.setUpdata(beanGlobalCard);
            }
        }
    }


}
