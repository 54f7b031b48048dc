/*
 * Abstract popup menu that lists the queue_edit string array at a fixed resource width and
 * wrap-content height. Subclasses supply the item click handling required by
 * AdapterView.OnItemClickListener. The constructor builds the content in init before setting the
 * dialog animation, and refresh is an empty hook that subclasses may override.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.NoIconAdapter;

public abstract class QueueMorePopMenu extends PopupWindow implements AdapterView.OnItemClickListener {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ListView mMenuLv = null;
	private LinearLayout popupMenuLayout = null;
	
	private NoIconAdapter adapter = null;
	
	public QueueMorePopMenu(Context context) {
		super(context);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		init();
		setAnimationStyle(android.R.style.Animation_Dialog);
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		popupMenuLayout = (LinearLayout)mInflater.inflate(R.layout.pop_lv, null);
		mMenuLv = (ListView)popupMenuLayout.findViewById(R.id.pop_lv);
		// Menu rows come from the R.array.queue_edit resource through NoIconAdapter.
		adapter = new NoIconAdapter(mContext,R.array.queue_edit);
		mMenuLv.setAdapter(adapter);
		mMenuLv.setOnItemClickListener(this);
		this.setWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.queue_more_menu));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(popupMenuLayout);
		// This should be called otherwise the window can't be
		// popped up.
		this.setFocusable(true);
		popupMenuLayout.setFocusableInTouchMode(true);
		// cancel outside
		this.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * 代码中引用的时候有用到这个方法
	 * @param isSelAll
	 */
	public void refresh(Boolean isSelAll){
	}

	public ListView getMenuLv() {
		return mMenuLv;
	}

	/**
	 * Replacing the list view here does not move the adapter or click listener set in init onto
	 * it, nor change the popup's content view.
	 */
	public void setMenuLv(ListView mMenuLv) {
		this.mMenuLv = mMenuLv;
	}
	
}
