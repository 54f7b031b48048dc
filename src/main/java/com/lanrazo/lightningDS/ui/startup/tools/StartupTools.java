/*
 * Startup helpers read and write small SharedPreferences values and decide which screen opens at
 * launch. isRsReady loads the saved render and server UDNs and copies them into Constant. It then
 * asks connectTest whether the matching devices are online in the app's device manager, and starts
 * HomeActivity, StpOopsActivity or StpLightningStreamActivity. isFirstLocal and toFalse share the
 * "FirstLocal" flag in the "firstLoad" file, and changeLanguage and startupLanguage share one
 * language key. isWifiConnect and isRadioPlay are standalone checks.
 */
package com.lanrazo.lightningDS.ui.startup.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.constants.Constant;
import com.lanrazo.lightningDS.ui.startup.StpLightningStreamActivity;
import com.lanrazo.lightningDS.ui.startup.StpOopsActivity;

import java.util.Locale;

/**
 * @Description 开机启动时用到的各种方法
 *
 */
public class StartupTools {
	/**
	 * Preference key under which changeLanguage stores the language code and startupLanguage reads
	 * it back.
	 */
	private static final String STARTUP_LANGUAGE = "pref_key_startup_language";

	/**
	 * 判断是否是第一次启动程序
	 */
	static public Boolean isFirstLocal(Context con) {
		SharedPreferences spLoad = con.getSharedPreferences("firstLoad", Context.MODE_PRIVATE);

		// The default true makes a fresh install, where the key was never written, count as a
		// first start; only toFalse turns it off.
		if (spLoad.getBoolean("FirstLocal", true)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断网络环境是否可以进入主界面
	 */
	static public void isRsReady(Context con) {
		SharedPreferences isReadySp = con.getSharedPreferences(
				"com.lanrazo.lightningDS_preferences",
				Context.MODE_PRIVATE);
		String mRender = isReadySp.getString("sel_render_udn", null);
		String mServer = isReadySp.getString("sel_server_udn", null);
		// Both values are published even when null, so after this call Constant mirrors the stored
		// selection.
		Constant.STP_LIGHTNING_RENDER = mRender;
		Constant.STP_LIGHTNING_SERVER = mServer;
		/**
		 * render和server都不为空，都存在，则进入主界面
		 */
		if ((mRender != null) && (mServer != null)) {
			// If either saved device is not online, connectTest returns "nothing" and no activity
			// is started from this branch.
			if (connectTest(mRender, mServer).equals("render_server")) {
				Intent intent = new Intent(con, HomeActivity.class);
				con.startActivity(intent);
			}
			/**
			 * render不为空、server为空
			 */
		} else if ((mRender != null) && (mServer == null)) {
			if (connectTest(mRender, null).equals("render")) {
				Intent intent = new Intent(con, StpOopsActivity.class);
				// showView tells StpOopsActivity which single device was found online.
				intent.putExtra("showView", "render");
				con.startActivity(intent);
			}
			/**
			 * render为空，server不为空
			 */
		} else if (mRender == null && mServer != null) {
			if (connectTest(null, mServer).equals("server")) {
				Intent intent = new Intent(con, StpOopsActivity.class);
				intent.putExtra("showView", "server");
				con.startActivity(intent);
			}
			/**
			 * render、server都为空，则进入欢迎界面
			 */
		} else {
			// Nothing is saved yet, so no device lookup is done and the welcome screen opens
			// directly.
			con.startActivity(new Intent(con, StpLightningStreamActivity.class));
		}
	}

	/**
	 * 联网测试
	 */
	static public String connectTest(String render, String server) {
		// The result stays "nothing" when both arguments are null or when any requested device is
		// not online. For example, a render online but a server offline gives "nothing", not
		// "render".
		String mResult = "nothing";
		if (render != null && server != null) {
			Device mDeviceR = AppContext.getAppContext().getDeviceManager()
					.getOnlineDevice(render);
			Device mDeviceS = AppContext.getAppContext().getDeviceManager()
					.getOnlineDevice(server);
			if (mDeviceR != null && mDeviceS != null) {
				mResult = "render_server";
			}
		} else if (render != null && server == null) {
			Device mDevice = AppContext.getAppContext().getDeviceManager()
					.getOnlineDevice(render);
			if (mDevice != null) {
				mResult = "render";
			}
		} else if (render == null && server != null) {
			Device mDeviceS = AppContext.getAppContext().getDeviceManager()
					.getOnlineDevice(server);
			if (mDeviceS != null) {
				mResult = "server";
			}
		}
		return mResult;
	}

	/**
	 * 将判断是否是第一次启动的值改成false
	 */
	static public void toFalse(Context con) {
		SharedPreferences spLoad = con.getSharedPreferences("firstLoad", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spLoad.edit();
		editor.putBoolean("FirstLocal", false);
		// commit writes to disk before returning, so the flag is kept even if the process ends
		// right after.
		editor.commit();

	}

	static public boolean isWifiConnect(Context context) {
		ConnectivityManager man = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = man.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi.isConnected();
	}

	static public void changeLanguage(Activity act, Locale locale) {
		Resources resource = act.getResources();
		Configuration config = resource.getConfiguration();
		// Changing the Configuration and pushing it into the base context's resources affects
		// strings loaded after this call; views already showing text are not refreshed by it.
		config.locale = locale;
		act.getBaseContext().getResources()
				.updateConfiguration(config, null);
		// Kept so that the screens apply it again after a restart, until one is chosen in Settings.
		AppConfig.prefSave(act, STARTUP_LANGUAGE, locale.getLanguage());
	}

	/**
	 * The language changeLanguage stored, or null when none was chosen at first start.
	 */
	static public Locale startupLanguage(Context con) {
		String language = AppConfig.prefStringGet(con, STARTUP_LANGUAGE);
		// Only the language code is stored, so a saved "zh" comes back as a Locale with no
		// country.
		return language != null ? new Locale(language) : null;
	}
	
	static public boolean isRadioPlay(){
		// Each null check comes before the next call in the chain, so a missing context, manager
		// or render source yields false instead of an exception. TextUtils.equals also returns
		// false for a null type.
		return	AppContext.getAppContext() != null
		&& AppContext.getAppContext().getDeviceManager() != null
		&& AppContext.getAppContext().getDeviceManager().getCurRenderSrc() != null
		&& TextUtils.equals(AppContext.getAppContext().getDeviceManager().getCurRenderSrc().getType(),
				"InternetRadio")? true : false;
	}
}
