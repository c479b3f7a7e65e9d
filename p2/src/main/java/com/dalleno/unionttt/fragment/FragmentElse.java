/*
 * Shows favorites loaded from DBManager.queryElse in a ListView through AdapterGlobalCard. Tapping
 * a row opens ActivityWeb with that row's link URL, with launch type ActivityMyFavorite. When
 * Utils.isCouponPage matches the URL against Utils.MyCouponKeyWord, storeup=true is added first.
 * Long-pressing a row opens MyFavoriteDialog for that row under the "union_else" key; its callback
 * replaces the list contents and refreshes the adapter. The list, adapter and ListView are fields
 * shared by these handlers.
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

public class FragmentElse extends Fragment {
    private View view;
    private ListView id_globalCard;
    /**
     * Replaced by the query result in initData. After that, the long-press callback edits this
     * same list in place, and both click handlers index into it by row position.
     */
    private List<BeanMyFavorite> beanGlobalCard = new ArrayList<BeanMyFavorite>();
    private AdapterGlobalCard adapterGlobalCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData attaches the adapter and listeners
        // to id_globalCard.
        view = inflater.inflate(R.layout.fragment_global_card_else, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        id_globalCard = (ListView) view.findViewById(R.id.id_globalCard);
    }

    private void initData() {
        beanGlobalCard = DBManager.getInstance(getActivity()).queryElse();
        setGlobalCardAdapter();

        id_globalCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActivityWeb.class);
                // The row position indexes beanGlobalCard directly, since the adapter is built
                // from and updated with this list.
                String url = beanGlobalCard.get(position).getLinkUrl();
                Log.e("fav_url", url);
                if (Utils.isCouponPage(url, Utils.MyCouponKeyWord)) {
                    // Appends the flag with the right separator. For example, "page?id=3" becomes
                    // "page?id=3&storeup=true", and "page" becomes "page?storeup=true".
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
                // The dialog receives this row's item and the "union_else" key. When it reports a
                // new favorite list, the current list is cleared and refilled in place rather than
                // reassigned, then handed to the adapter.
                MyFavoriteDialog myFavoriteDialog = new MyFavoriteDialog(getActivity(), "union_else", beanGlobalCard.get(position), new MyFavoriteDialog.MyFavoriteInterface() {
                    @Override
                    public void getMyFavoriteData(List<BeanMyFavorite> beanMyFavoriteList) {
                        beanGlobalCard.clear();
                        beanGlobalCard.addAll(beanMyFavoriteList);
                        setGlobalCardAdapter();
                    }
                });
                myFavoriteDialog.show();
                // Returning true consumes the long press, so the item click listener does not also
                // fire for the same gesture.
                return true;
            }
        });
    }

    private void setGlobalCardAdapter() {
        // A null query result skips adapter setup, leaving the ListView without an adapter.
        if (beanGlobalCard != null) {
            // The first call creates and attaches the adapter. Later calls, from the long-press
            // callback, pass the updated list to setUpdata instead.
            if (adapterGlobalCard == null) {
                adapterGlobalCard = new AdapterGlobalCard(getActivity(), beanGlobalCard);
                id_globalCard.setAdapter(adapterGlobalCard);
            } else {
                adapterGlobalCard.setUpdata(beanGlobalCard);
            }
        }
    }

}
