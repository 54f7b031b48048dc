package com.lanrazo.lightningDS.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.constants.Constant;

/**
 * Base fragment of the app. It is on the event bus from onCreate until onDestroy when
 * setNeedEventBus(true) was called before onCreate, or when its arguments carry
 * "extra_need_event_bus" = true.
 */
public class BaseFragment extends Fragment {

	/**
	 * Log tag: the name of the concrete fragment class.
	 */
	private final String tag = getClass().getSimpleName();

	private boolean mNeedEventBus = false;

	/**
	 * Must be called before onCreate runs, for example in the constructor or before
	 * super.onCreate.
	 */
	public void setNeedEventBus(boolean needEventBus) {
		mNeedEventBus = needEventBus;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null && args.getBoolean(Constant.EXTRA_NEED_EVENT_BUS)) {
			mNeedEventBus = true;
		}
		if (mNeedEventBus) {
			AppContext.getAppContext().getEventBus().register(this);
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters before teardown so no events reach a destroyed fragment.
		if (mNeedEventBus) {
			AppContext.getAppContext().getEventBus().unregister(this);
		}
		super.onDestroy();
	}

	public void reportBackwarn(String message) {
		Log.w(tag, message);
	}

	public void reportBackInfo(String message) {
		Log.i(tag, message);
	}

	protected void gotoAct(Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		startActivity(intent);
	}

	protected void gotoAct(Bundle bundle, Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	protected void gotoActForResult(Bundle bundle, Class<?> cls, int requestCode) {
		Intent intent = new Intent(getActivity(), cls);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}
}
