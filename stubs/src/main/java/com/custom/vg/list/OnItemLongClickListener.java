// Stand-in for the com.custom.vg.list library: told when a tag of a CustomListView is long-pressed;
// returns whether it consumed the press.
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemLongClickListener {
    boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
