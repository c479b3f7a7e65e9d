// Stand-in for the com.custom.vg.list library: told when a tag of a CustomListView is clicked.
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
