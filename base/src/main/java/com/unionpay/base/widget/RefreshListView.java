/*
 * ListView with a text header for pull-to-refresh and a text footer for load-more. A downward pull
 * that starts with the header position visible shows the header, and releasing past 80 px calls
 * the refresh listener; onRefreshComplete hides it again. The footer asks for more rows when
 * tapped or when scrolling stops at the last position. onLoadMoreComplete must then be called to
 * clear the loading flag and set the footer text. A refresh in progress blocks loading, and
 * LOAD_ALL stops loading until another flag is passed.
 */
package com.unionpay.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 头部：下拉超过一定距离后松开即刷新；setHeaderRefreshIng()直接进入刷新状态。
 * 底部：滑到底或点击即加载更多；onLoadMoreComplete(0 还有更多 / 2 已全部加载 / 3 加载失败)。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Flags for onLoadMoreComplete; any value other than LOAD_ALL or LOAD_FAIL shows the load-more
	 * text.
	 */
	public static final int LOAD_MORE = 0, LOAD_ALL = 2, LOAD_FAIL = 3;
	/**
	 * Pull distance in raw pixels, not scaled by density.
	 */
	private static final int PULL_DISTANCE = 80;

	public interface IOnRefreshListener {
		void OnRefresh();
	}

	public interface IOnLoadMoreListener {
		void OnLoadMore();
	}

	private final TextView header;
	private final TextView footer;
	private IOnRefreshListener refreshListener;
	private IOnLoadMoreListener loadMoreListener;
	/**
	 * refreshing lasts from setHeaderRefreshIng to onRefreshComplete; loading lasts from loadMore
	 * to onLoadMoreComplete.
	 */
	private boolean refreshing, loading;
	private int loadState = LOAD_MORE;
	/**
	 * -1 means no pull is being tracked.
	 */
	private float downY = -1;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = makeText(context);
		footer = makeText(context);
		// Header and footer are added as unselectable items and are counted by getCount, which the
		// end-of-list check relies on.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		setOnScrollListener(this);
		initHeaderPostiosn();
		// Puts the footer in the load-more state with its text set.
		onLoadMoreComplete(LOAD_MORE);
	}

	private TextView makeText(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		// 12 dp of vertical padding, converted to pixels and truncated.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		return tv;
	}

	public void setOnRefreshListener(IOnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(IOnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** 收起头部 */
	public void initHeaderPostiosn() {
		header.setVisibility(View.GONE);
	}

	/** 显示正在刷新，并通知刷新监听 */
	public void setHeaderRefreshIng() {
		// The listener runs right away on the calling thread, so code can start a refresh without
		// any touch.
		refreshing = true;
		header.setText("正在刷新…");
		header.setVisibility(View.VISIBLE);
		if (refreshListener != null) {
			refreshListener.OnRefresh();
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		initHeaderPostiosn();
	}

	public void onLoadMoreComplete(int flag) {
		// Until this is called, every further loadMore request is ignored.
		loading = false;
		loadState = flag;
		if (flag == LOAD_ALL) {
			footer.setText("已全部加载");
		} else if (flag == LOAD_FAIL) {
			footer.setText("加载失败，点击重试");
		} else {
			footer.setText("点击加载更多");
		}
	}

	private void loadMore() {
		// Does nothing while loading or refreshing, after LOAD_ALL, or with no listener.
		if (loading || refreshing || loadState == LOAD_ALL || loadMoreListener == null) {
			return;
		}
		loading = true;
		footer.setText("正在加载…");
		loadMoreListener.OnLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only when the gesture starts with position 0, the header, visible.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && !refreshing && ev.getY() - downY > 0) {
				header.setVisibility(View.VISIBLE);
				// The header text depends on the distance: 100 px down shows the release prompt
				// and 50 px shows the pull prompt.
				header.setText(ev.getY() - downY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel is handled like up, so a cancelled pull past 80 px also starts a refresh.
			if (downY >= 0 && !refreshing) {
				if (ev.getY() - downY > PULL_DISTANCE) {
					setHeaderRefreshIng();
				} else {
					initHeaderPostiosn();
				}
			}
			downY = -1;
			break;
		default:
			break;
		}
		// Every event still reaches ListView, so normal scrolling goes on during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The last visible position equals getCount() - 1 only when the footer is on screen, since
		// the count includes header and footer.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
