/*
 * Shows one album cover in a cancelable dialog fragment with no title bar. newInstance stores the
 * cover URL in the arguments, and onCreateView reads it back and loads it with Universal Image
 * Loader. A click listener dismisses the dialog.
 */
package com.lanrazo.lightningDS.widget;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrazo.lightningDS.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows an album cover large. A tap anywhere on the dialog closes it.
 */
public class AlbumCoverDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * The cover URL travels in the arguments bundle, so it survives the fragment being recreated.
	 */
	public static AlbumCoverDialog newInstance(String trackArtPath) {
		AlbumCoverDialog dialog = new AlbumCoverDialog();
		Bundle bundle = new Bundle();
		bundle.putString("extra_album_cover_url", trackArtPath);
		dialog.setArguments(bundle);
		return dialog;
	}

	/**
	 * Set in onCreateView.
	 */
	private ImageView mCoverImgv = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Being cancelable, the dialog also closes on back.
		setCancelable(true);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frgd_album_cover, null);
		// This fragment listens on both the root view and the image, so a tap on either reaches
		// onClick and dismisses the dialog.
		v.setOnClickListener(this);
		mCoverImgv = (ImageView) v.findViewById(R.id.frgd_album_cover_imgv);
		mCoverImgv.setOnClickListener(this);

		// A missing or broken URL shows the default cover.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shared_default_cover)
				.showImageForEmptyUri(R.drawable.shared_default_cover)
				.showImageOnFail(R.drawable.shared_default_cover)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The URL is the one newInstance stored. The image is cached in memory and on disk, so
		// opening the same cover again can reuse it.
		ImageLoader.getInstance().displayImage(getArguments().getString("extra_album_cover_url"), mCoverImgv, options);
		return v;
	}

	@Override
	public void onClick(View v) {
		// Dismisses whichever view was tapped.
		dismiss();
	}
}
