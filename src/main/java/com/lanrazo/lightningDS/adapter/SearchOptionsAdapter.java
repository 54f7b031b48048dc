/*
 * Builds the four search-range tiles (all, library, streaming, radio) for the search screen and
 * tracks which one is selected. The constructor fixes the options once, and getView inflates a new
 * tile layout for each position and marks the tile at mCurSelPos as selected. The library and
 * streaming tiles get a down arrow, shown only when SearchManager reports at least one library or
 * streaming source. Tapping that arrow opens a SearchOptionDropdownMenu; choosing an item passes
 * its id to the SearchFragment, saves it in preferences and starts a search. setCurSelPos redraws
 * every tile, which also closes any open dropdown.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lanrazo.framework.search.SearchManager;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.SearchRange;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.ui.SearchFragment;
import com.lanrazo.lightningDS.widget.SearchOptionDropdownMenu;

import java.util.ArrayList;
import java.util.List;

public class SearchOptionsAdapter extends BaseAdapter {
	
	/**
	 * Type codes stored on each SearchRange; their values match the list positions 0 to 3 that the
	 * constructor fills.
	 */
	private final static String SEARCH_TYPE_ALL = "0";
	private final static String SEARCH_TYPE_LIB = "1";
	private final static String SEARCH_TYPE_STREAMING = "2";
	private final static String SEARCH_TYPE_RADIO = "3";
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * The constructor fills this once with four options in a fixed order; getCount and getItem
     * read it directly, and getView picks a layout by the same position.
     */
    private List<SearchRange> mSearchOption = new ArrayList<SearchRange>();
    /**
     * Index of the selected tile; it stays at 0 (all) until setCurSelPos is called.
     */
    private int mCurSelPos = 0;
    /**
     * The most recently opened library dropdown, kept so a redraw can dismiss it and so its own
     * click handler can read the selection.
     */
    private SearchOptionDropdownMenu mLibMenu = null;
    private SearchOptionDropdownMenu mStreamingMenu = null;
	private SearchFragment mFrg = null;
	private SearchManager searchManager = null;

    public SearchOptionsAdapter(Context context, SearchFragment frg) {
        this.mContext = context;
        searchManager = SearchManager.getInstance();
        this.mFrg = frg;
        this.mInflater = LayoutInflater.from(context);
        
        // The loop index sets both title and type, so position 0 is all, 1 library, 2 streaming
        // and 3 radio.
        for (int i = 0; i < 4; i++) {
            SearchRange option = new SearchRange();
            
            switch (i) {
                case 0:
                    option.setTitle(mContext.getString(R.string.search_range_all));
                    option.setSearchType(SEARCH_TYPE_ALL);
                    break;
                case 1:
                    option.setTitle(mContext.getString(R.string.search_range_library));
                    option.setSearchType(SEARCH_TYPE_LIB);
                    break;
                case 2:
                    option.setTitle(mContext.getString(R.string.search_range_streaming));
                    option.setSearchType(SEARCH_TYPE_STREAMING);
                    break;
                case 3:
                    option.setTitle(mContext.getString(R.string.search_range_radio));
                    option.setSearchType(SEARCH_TYPE_RADIO);
                    break;
            }
            
            mSearchOption.add(option);
        }
    }
    
    @Override
    public int getCount() {
        return mSearchOption.size();
    }
    
    @Override
    public SearchRange getItem(int position) {
        return mSearchOption.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	getItem(position);
        // With a single option only the library tile is drawn, and its arrow opens the menu
        // without checking which tile is selected.
        if (getCount() == 1) {
        	// convertView is replaced on every call rather than reused, so each tile starts with
        	// no selected state and no listener left over from another position.
        	convertView = this.mInflater.inflate(R.layout.gv_search_option_item_library,
                    null);
            if (position == mCurSelPos) {
                convertView.findViewById(R.id.gv_search_option_item_library_imgv_icon)
                        .setSelected(true);
            }
            
            final View downArrow = convertView.findViewById(R.id.gv_search_option_item_library_imgv_down_arrow);
            // The arrow is shown only when there is at least one library to choose from; with a
            // null or empty list it is GONE and no listener is attached.
            if(searchManager.getLibraryInfos() != null && searchManager.getLibraryInfos().size() > 0){
            	downArrow.setVisibility(View.VISIBLE);
            	downArrow.setOnClickListener(new View.OnClickListener() {
         			
         			@Override
         			public void onClick(View arg0) {
         				showLibDropDownMenu(arg0);
         			}
         		});
            } else {
            	downArrow.setVisibility(View.GONE);
            }
            // Any open library menu is closed whenever this tile is redrawn, for example after
            // setCurSelPos calls notifyDataSetChanged.
            if(mLibMenu != null)
            	mLibMenu.dismiss();
        } else {
        	switch (position) {
        	case 0:
        		convertView = this.mInflater.inflate(R.layout.gv_search_option_item_all,
        				null);
        		if (position == mCurSelPos) {
        			// The all tile marks its whole root view as selected, while the other tiles
        			// mark only their icon.
        			convertView.setSelected(true);
        		}
        		break;
        	case 1:
        		convertView = this.mInflater.inflate(R.layout.gv_search_option_item_library,
        				null);
        		if (position == mCurSelPos) {
        			convertView.findViewById(R.id.gv_search_option_item_library_imgv_icon)
        			.setSelected(true);
        		}
        		
        		final View dropDownArrow = convertView.findViewById(R.id.gv_search_option_item_library_imgv_down_arrow);
             	if(searchManager.getLibraryInfos() != null && searchManager.getLibraryInfos().size() > 0){
             		dropDownArrow.setVisibility(View.VISIBLE);
             		dropDownArrow.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The arrow acts only when this tile is already the selected range, so
							// a tap on an unselected tile's arrow does nothing; mCurSelPos is read
							// at click time, not when the listener is created.
							if (mCurSelPos == position) {
								showLibDropDownMenu(arg0);
							}
						}
					});
             	}else{
             		dropDownArrow.setVisibility(View.GONE);
             	}
        		if(mLibMenu != null)
        			mLibMenu.dismiss();
        		break;
        	case 2:
        		convertView = this.mInflater.inflate(R.layout.gv_search_option_item_streaming,
        				null);
        		if (position == mCurSelPos) {
        			convertView.findViewById(R.id.gv_search_option_item_streaming_imgv_icon)
        			.setSelected(true);
        		}
        		
        		final View btnDropDownStreaming = convertView.findViewById(R.id.gv_search_option_item_streaming_imgv_down_arrow);
        		// Same rule as the library arrow, but checked against the streaming source list.
        		if(searchManager.getStreamingInfos() != null && searchManager.getStreamingInfos().size() > 0){
        			btnDropDownStreaming.setVisibility(View.VISIBLE);
        			btnDropDownStreaming.setOnClickListener(new View.OnClickListener() {

        				@Override
        				public void onClick(View arg0) {
        					if (mCurSelPos == position) {
        						showStreamingDropDownMenu(arg0);
        					}
        				}
        			});
        		}
        		else{
        			btnDropDownStreaming.setVisibility(View.GONE);
        		}
        		if(mStreamingMenu != null)
        			mStreamingMenu.dismiss();
        		break;
        	case 3:
        		convertView = this.mInflater.inflate(R.layout.gv_search_option_item_radio,
        				null);
        		if (position == mCurSelPos) {
        			convertView.findViewById(R.id.gv_search_option_item_radio_imgv_icon)
        			.setSelected(true);
        		}
        		break;
        	}
        }
        
        // Every tile fills the cell width and gets a fixed height of 33 dp, converted to pixels
        // for the device.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AndroidDeviceUtils.dip2px(mContext, 33), android.view.Gravity.CENTER);
        convertView.setLayoutParams(param);
        
        return convertView;
    }
    
    public int getCurSelPos() {
        return mCurSelPos;
    }
    
    /**
     * Changing the selection redraws all tiles through notifyDataSetChanged, which moves the
     * selected state and closes open dropdown menus.
     */
    public void setCurSelPos(int curSelPos) {
        this.mCurSelPos = curSelPos;
        notifyDataSetChanged();
    }
    
    /**
     * Each call creates a new menu over the current library list and places it 8 dp below the
     * arrow. A click closes the menu, records the chosen position, passes the selected item's id
     * to the fragment as the server UDN, saves it under pref_key_search_lib_sel_id and runs the
     * search again.
     */
    private void showLibDropDownMenu(View v) {
        int xOffset = 0;
        int yOffset = AndroidDeviceUtils.dip2px(mContext, 8);
        mLibMenu = new SearchOptionDropdownMenu(mContext,
        		searchManager.getLibraryInfos(), 5) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                dismiss();
                // setSelection must run before getSelection so that the saved id belongs to the
                // row that was tapped.
                mLibMenu.setSelection(position);
                mFrg.setCurSelServerUdn(mLibMenu.getSelection().getId());
                AppConfig.prefSave(mContext,
                        "pref_key_search_lib_sel_id",
                        mLibMenu.getSelection().getId());
                mFrg.doSearch();
            }
        };
        mLibMenu.showAsDropDown(v, xOffset, yOffset);
    }

    /**
     * Same flow as the library menu, but for streaming sources: the id goes to the fragment as the
     * streaming UDN and is saved under pref_key_search_streaming_sel_id.
     */
    private void showStreamingDropDownMenu(View v) {
        int xOffset = 0;
        int yOffset = AndroidDeviceUtils.dip2px(mContext, 8);
        mStreamingMenu = new SearchOptionDropdownMenu(mContext,
        		searchManager.getStreamingInfos(), 2) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                dismiss();
                mStreamingMenu.setSelection(position);
                mFrg.setCurSelStreamingUdn(mStreamingMenu.getSelection().getId());
                AppConfig.prefSave(mContext,
                        "pref_key_search_streaming_sel_id",
                        mStreamingMenu.getSelection().getId());
                mFrg.doSearch();
            }
        };
        mStreamingMenu.showAsDropDown(v, xOffset, yOffset);
    }
}
