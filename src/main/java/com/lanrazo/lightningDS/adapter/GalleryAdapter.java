/*
 * Feeds a gallery of logos, where each item pairs a logo image with a name image taken from two
 * parallel resource arrays. The selected position is drawn fully opaque and every other position
 * at half opacity. setSelectItem moves the highlight and redraws the list.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanrazo.lightningDS.R;

public class GalleryAdapter extends BaseAdapter {
	Context mContext;
	private int[] mlist;
	private int[] imageRes;
    /**
     * Starts at 0, so the first logo is highlighted until setSelectItem is called.
     */
    private int selectItem;


	public GalleryAdapter(Context ctx,int[] res,int[] mlist) {
		this.mContext = ctx;
		this.imageRes =res;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		// The count comes from the logo array, so the name array must be at least as long.
		return imageRes.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    public void setSelectItem(int selectItem) {
        // Redraws only when the selection actually changes.
        if (this.selectItem != selectItem) {
            this.selectItem = selectItem;
            notifyDataSetChanged();
        }
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 MyHolder Holder=null;

	        if(convertView==null){
	        	convertView  =LayoutInflater.from(mContext).inflate(R.layout.gl_streaming_music_item, null);
	        	Holder=new MyHolder();
	        	Holder.mLogo=(ImageView) convertView.findViewById(R.id.gl_streaming_logo_imgv);
	        	Holder.mLogoName=(ImageView) convertView.findViewById(R.id.gl_streaming_logo_tvname);
	            convertView.setTag(Holder);
	        }else{
	            Holder=(MyHolder) convertView.getTag();
	        }
            // Alpha is set on every bind because a recycled view may still carry the previous
            // item's opacity.
            if (selectItem == position) {
                Holder.mLogo.setAlpha(1.0f);
                Holder.mLogoName.setAlpha(1.0f);
            }else{
                Holder.mLogo.setAlpha(0.5f);
                Holder.mLogoName.setAlpha(0.5f);
            }
            Holder.mLogo.setImageResource(imageRes[position]);
            Holder.mLogoName.setImageResource(mlist[position]);

	        return convertView;
	}
    class MyHolder {
        ImageView mLogo;
        ImageView mLogoName;
    }

}
