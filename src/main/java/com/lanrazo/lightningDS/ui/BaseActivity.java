package com.lanrazo.lightningDS.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppManager;
import com.lanrazo.lightningDS.ui.startup.tools.StartupTools;

import java.util.Locale;

/**
 * Base screen of the app: it applies the chosen language, keeps the activity on the AppManager
 * stack and, when asked, puts it on the app's event bus from onCreate until onDestroy.
 */
public class BaseActivity extends FragmentActivity {

	private String tag = null;

	private boolean mNeedEventBus = false;

	/**
	 * useDefaultEventBus is unboxed, so it must not be null. When true, the activity needs
	 * onEvent handlers, because the event bus rejects a subscriber without any.
	 */
	public BaseActivity(String inTag, Boolean useDefaultEventBus) {
		tag = inTag;
		mNeedEventBus = useDefaultEventBus;
	}

	public void reportBack(String message) {
		Log.d(tag, message);
	}

	public void gotoActivity(Class activityClassReference) {
		Intent i = new Intent(this, activityClassReference);
		startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is applied before the subclass inflates its views so they pick up the chosen
		// language.
		displayLanguageSetting();
		AppManager.getAppManager().addActivity(this);
		if (mNeedEventBus) {
			AppContext.getAppContext().getEventBus().register(this);
		}
		reportBack("add activity: " + this.toString());
	}

	@Override
	protected void onDestroy() {
		if (mNeedEventBus) {
			AppContext.getAppContext().getEventBus().unregister(this);
		}
		super.onDestroy();
		reportBack("onDestroy() " + this.toString());
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		reportBack("BaseActivity onActivityResult");
	}

	/**
	 * Id 0 selects English and 1 Simplified Chinese. With none chosen (-1) the language chosen at
	 * first start applies, if any. Any other value keeps the current locale.
	 */
	private void displayLanguageSetting() {
		Resources res = this.getResources();
		Configuration cfg = res.getConfiguration();
		DisplayMetrics dm = res.getDisplayMetrics();

		int curSelLanguageId = AppContext.getAppContext().getCurSelLanguageId();
		switch (curSelLanguageId) {
			case 0: {
				cfg.locale = Locale.ENGLISH;
			}
				break;
			case 1: {
				cfg.locale = Locale.SIMPLIFIED_CHINESE;
			}
				break;
			case -1: {
				Locale startupLanguage = StartupTools.startupLanguage(this);
				if (startupLanguage != null) {
					cfg.locale = startupLanguage;
				}
			}
				break;
		}

		res.updateConfiguration(cfg, dm);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change would otherwise restore the system locale, so the chosen language
		// is applied again.
		displayLanguageSetting();
	}
}
