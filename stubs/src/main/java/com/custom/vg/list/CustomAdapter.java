// Stand-in for the com.custom.vg.list library: the adapter of a CustomListView. Subclasses make
// the tag views as for any BaseAdapter; notifyDataSetChanged makes the list build them again.
package com.custom.vg.list;

import android.widget.BaseAdapter;

public abstract class CustomAdapter extends BaseAdapter {
}
