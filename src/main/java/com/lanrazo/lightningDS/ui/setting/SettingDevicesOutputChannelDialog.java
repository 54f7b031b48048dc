package com.lanrazo.lightningDS.ui.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrazo.framework.hardware.bean.ChannelInfo;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.SettingDevicesOutputChannelAdapter;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * setting output device channel dialog
 */
public abstract class SettingDevicesOutputChannelDialog implements
		AdapterView.OnItemClickListener {

	private Context mContext = null;
	private AlertDialog.Builder mBuilder = null;
	private EditText mInput = null;
	private AlertDialog mDialog = null;

	private List<ChannelInfo> channels = null;
	private ListView mListView = null;
	private SettingDevicesOutputChannelAdapter mAdapter = null;
	private String mCurSelChannel = null;

	private OnDialogDoneListener onDialogDoneListener = null;

	/**
	 * setting dialog construction method
	 * 
	 * @param fragment
	 *            fragment
	 * @param list
	 *            output channel list
	 * @param curSelChannel
	 *            current output channel
	 */
	protected SettingDevicesOutputChannelDialog(Fragment fragment,
			List<ChannelInfo> list, String curSelChannel) {
		// The fragment must already be attached, because its activity is the context for the
		// builder, the inflater and the strings.
		mContext = fragment.getActivity();
		mBuilder = new AlertDialog.Builder(mContext);
		// The caller's list is kept by reference, and setChannels clears and refills that same
		// object. It must therefore be mutable, and the caller sees every change.
		channels = list;
		this.mCurSelChannel = curSelChannel;
		// Must run after channels and mCurSelChannel are set, because the adapter is built from
		// them.
		initDialog();
	}

	public OnDialogDoneListener getOnDialogDoneListener() {
		return onDialogDoneListener;
	}

	/**
	 * set dialog done listener
	 * 
	 * @param onDialogDoneListener
	 */
	public void setOnDialogDoneListener(
			OnDialogDoneListener onDialogDoneListener) {
		this.onDialogDoneListener = onDialogDoneListener;
	}

	/**
	 * set dialog title
	 * 
	 * @param resId
	 *            title resource id
	 */
	public void setTitile(int resId) {
		mDialog.setTitle(resId);
	}

	/**
	 * set edit text input type
	 * 
	 * @param inputType
	 *            edit text input type
	 */
	public void setInputType(int inputType) {
		mInput.setInputType(inputType);
	}

	/**
	 * set message
	 * 
	 * @param resId
	 *            message resource id
	 */
	public void setMessage(int resId) {
		mDialog.setMessage(mContext.getString(resId));
	}

	/**
	 * initialize dialog data
	 */
	private void initDialog() {
		mDialog = mBuilder.create();
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.frg_settings_devices_output_channel, null);
		mListView = (ListView) v.findViewById(R.id.channel_listv);
		mAdapter = new SettingDevicesOutputChannelAdapter(mContext,
				channels, mCurSelChannel);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		mDialog.setView(v);
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				mContext.getString(R.string.text_setting_dialog_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog; the done listener is not notified.
						SettingDevicesOutputChannelDialog.this.mDialog.cancel();
					}
				});
	}

	/**
	 * show dialog
	 */
	public void show() {
		mDialog.show();
	}

	/**
	 * dismiss dialog, wait three seconds, then notify the dialog done listener
	 */
	public void dissmiss() {
		mDialog.dismiss();
		try {
			TimeUnit.SECONDS.sleep(3);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (onDialogDoneListener != null) {
			onDialogDoneListener.onDialogDone();
		}
	}

	/**
	 * refresh dialog data
	 * 
	 * @param channelList
	 *            channel list
	 * @param curChannel
	 *            current channel
	 */
	public void refresh(List<ChannelInfo> channelList, String curChannel) {
		// The list contents are replaced in place, then the selection is updated.
		// notifyDataSetChanged comes last so one redraw shows both changes.
		setChannels(channelList);
		mAdapter.setCurSelChannelName(curChannel);
		mAdapter.notifyDataSetChanged();
	}

	public List<ChannelInfo> getChannels() {
		return channels;
	}

	/**
	 * If the argument is this same list object, clear() empties it and nothing is added back.
	 */
	public void setChannels(List<ChannelInfo> channels) {
		this.channels.clear();
		this.channels.addAll(channels);
	}
}
