/*
 * Fills the side menu list: each entry of the given SidebarList list becomes one row whose
 * id_title text is that entry's content.
 */
package com.dalleno.unionttt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalleno.unionttt.R;

import java.util.List;

/**
 * Side menu entries, one text cell each.
 */
public class AdapterHomeMenu extends BaseAdapter {
    private Context mContext;
    private List<SidebarList> sidebarList;

    public AdapterHomeMenu(Context context, List<SidebarList> sidebarList) {
        mContext = context;
        this.sidebarList = sidebarList;
    }

    @Override
    public int getCount() {
        return sidebarList.size();
    }

    @Override
    public Object getItem(int position) {
        return sidebarList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow list order rather than the entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only inflates when the list has no recycled row to reuse. The null parent means any
        // layout params set on the layout's root are not applied. A reused row keeps its views and
        // only gets its text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_global_card_else, null);
        }
        ((TextView) convertView.findViewById(R.id.id_title)).setText(sidebarList.get(position).getContent());
        return convertView;
    }
}
