package com.lanrazo.lightningDS;

import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.text.TextUtils;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceType;
import com.lanrazo.lightningDS.bean.LanguageListBean;
import com.lanrazo.lightningDS.bean.MyLanguage;
import com.lanrazo.lightningDS.bean.ServiceType;
import com.lanrazo.lightningDS.constants.Constant;
import com.lanrazo.ohnet.IptOhNet;
import com.lanrazo.ohnet.IptOhNetCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xmlpull.v1.XmlPullParser;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

/**
 * The application. It owns the event bus, the device registry and the native control point, and
 * keeps the user's current choices (renderer, server, streaming service, sort order, language).
 * Choices that other code writes to the preferences directly are read back from there.
 */
public class AppContext extends Application {

	private static final int THREAD_POOL_SIZE = 4;

	private static AppContext appContext;

	private EventBus eventBus;
	private DeviceManager deviceManager;
	private IptOhNet iptOhNet;

	private boolean selRenderOnline = false;
	private boolean renderVerified = false;
	private boolean collectionData = false;
	private String selStreamingUdn;
	private String sortingOrder;
	private int curSelLanguageId;
	private String curSelLanguageName;

	private Timer cBarTimer;
	private PowerManager.WakeLock wakeLock;

	public static AppContext getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		eventBus = EventBus.getDefault();
		deviceManager = DeviceManager.getInstance();
		// The screens and adapters load every cover through the shared ImageLoader.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		String streamingUdn = AppConfig.prefStringGet(this, Constant.PREF_KEY_STREAMING_UDN);
		selStreamingUdn = streamingUdn != null ? streamingUdn : "WiMP";
		String order = AppConfig.prefStringGet(this, Constant.PREF_SORTING_ORDER);
		sortingOrder = order != null ? order : Constant.PREF_SORTING_ORDER_VALUE_ASC;
		// -1 until a language is chosen in Settings: the screens then apply the one chosen at first
		// start, or keep the locale in force.
		curSelLanguageId = AppConfig.getSharedPreferences(this).getInt(Constant.PREF_KEY_LANGUAGE_SEL_ID, -1);
		curSelLanguageName = AppConfig.prefStringGet(this, Constant.PREF_KEY_LANGUAGE_SEL_NAME);

		if (AppConfig.prefBooleanGet(this, Constant.PREF_AUTO_LOCK)) {
			acquireWakeLock();
		}
		openHomeLibray();
	}

	/**
	 * Starts the control point: messages reach IptOhNetCallback from here on, and discovery
	 * announces the devices on the network.
	 */
	public void openHomeLibray() {
		iptOhNet = new IptOhNet();
		iptOhNet.callback(new IptOhNetCallback());
		iptOhNet.setThreadPoolSize(THREAD_POOL_SIZE);
		iptOhNet.startThreadPool();
		iptOhNet.startCp();
	}

	/**
	 * Stops the control point; openHomeLibray starts a fresh one, which finds the devices again.
	 */
	public void closeHomeLibray() {
		iptOhNet.stopThreadPool();
		iptOhNet.destroy();
	}

	/**
	 * Makes the device the selected renderer (kept under "sel_render_udn") and subscribes to all
	 * of its services, so its current state arrives as property events. The renderer selected
	 * before keeps only its Product and HardwareConfig services.
	 */
	public static void subscribDevice(Device device) {
		AppContext context = getAppContext();
		String udn = device.getDeviceUdn();
		String previous = context.getRenderUdn();
		if (previous != null && !previous.equals(udn)) {
			unsubscribDevice(previous);
			subscribService(previous, ServiceType.IPT_SERVICE_TYPE_OPENHOMEORG_PRODUCT1.ordinal());
			subscribService(previous, ServiceType.IPT_SERVICE_TYPE_OPENHOMEORG_HARDWARECONFIG1.ordinal());
		}
		AppConfig.prefSave(context, Constant.PREF_SEL_RENDER_UDN, udn);
		context.setSelRenderOnline(context.getDeviceManager().isDevOnline(udn));
		context.getIptOhNet().syncDeviceSubcribe(udn, new StringBuffer());
	}

	/**
	 * Subscribes to one service of a device. Of a renderer that is not the selected one only the
	 * Product (name, sources) and HardwareConfig services are subscribed: the playback events feed
	 * the one queue and player state that the screens show, which follows the selected renderer.
	 * The vendor's server counts as online once its scan progress has been read, so it is asked
	 * for as soon as its ServerConfig service is subscribed.
	 */
	public static void subscribService(String udn, int serviceType) {
		Device device = getAppContext().getDeviceManager().getOnlineDevice(udn);
		if (device != null && device.getDeviceType() == DeviceType.RENDER
				&& !TextUtils.equals(udn, getAppContext().getRenderUdn())
				&& serviceType != ServiceType.IPT_SERVICE_TYPE_OPENHOMEORG_PRODUCT1.ordinal()
				&& serviceType != ServiceType.IPT_SERVICE_TYPE_OPENHOMEORG_HARDWARECONFIG1.ordinal()) {
			return;
		}
		getAppContext().getIptOhNet().syncServiceSubcribe(udn, serviceType, new StringBuffer());
		if (serviceType == ServiceType.IPT_SERVICE_TYPE_OPENHOMEORG_SERVERCONFIG1.ordinal()) {
			HardwareManager.getInstance().requestServerProgressInfoWithUDN(udn);
		}
	}

	public static void unsubscribDevice(String udn) {
		getAppContext().getIptOhNet().syncDeviceUnsubcribe(udn, new StringBuffer());
	}

	public EventBus getEventBus() {
		return eventBus;
	}

	public DeviceManager getDeviceManager() {
		return deviceManager;
	}

	public IptOhNet getIptOhNet() {
		return iptOhNet;
	}

	public String getRenderUdn() {
		return AppConfig.prefStringGet(this, Constant.PREF_SEL_RENDER_UDN);
	}

	public String getServerUdn() {
		return AppConfig.prefStringGet(this, Constant.PREF_SEL_SERVER_UDN);
	}

	public boolean isSelRenderOnline() {
		return selRenderOnline;
	}

	public void setSelRenderOnline(boolean selRenderOnline) {
		this.selRenderOnline = selRenderOnline;
	}

	public boolean isRenderVerified() {
		return renderVerified;
	}

	public void setRenderVerified(boolean renderVerified) {
		this.renderVerified = renderVerified;
	}

	public String getSelStreamingUdn() {
		return selStreamingUdn;
	}

	public void setSelStreamingUdn(String selStreamingUdn) {
		this.selStreamingUdn = selStreamingUdn;
	}

	public String getSortingOrder() {
		return sortingOrder;
	}

	public void setSortingOrder(String sortingOrder) {
		this.sortingOrder = sortingOrder;
	}

	public int getCurSelLanguageId() {
		return curSelLanguageId;
	}

	public void setCurSelLanguageId(int curSelLanguageId) {
		this.curSelLanguageId = curSelLanguageId;
	}

	public void setCurSelLanguageName(String curSelLanguageName) {
		this.curSelLanguageName = curSelLanguageName;
	}

	/**
	 * The languages listed in res/xml/languages.xml; a language's id is its position there.
	 */
	public List<MyLanguage> getAppSupportLanguageList() {
		LanguageListBean bean = new LanguageListBean();
		XmlResourceParser parser = getResources().getXml(R.xml.languages);
		try {
			String tag = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (type == XmlPullParser.END_TAG) {
					tag = null;
				} else if (type == XmlPullParser.TEXT && LanguageListBean.NAME_TAG.equals(tag)) {
					MyLanguage language = new MyLanguage();
					language.setId(bean.getLanguageList().size());
					language.setName(parser.getText().trim());
					bean.getLanguageList().add(language);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
		return bean.getLanguageList();
	}

	public boolean isCollectionData() {
		return collectionData;
	}

	public void setCollectionData(boolean collectionData) {
		this.collectionData = collectionData;
	}

	/**
	 * Posts the seconds since the start, as a Long, once a second: the control bar shows them
	 * while the renderer plays from AirPlay or SongCast.
	 */
	public synchronized void startCBarTimer() {
		stopCBarTimer();
		cBarTimer = new Timer();
		cBarTimer.schedule(new TimerTask() {
			private long seconds = 0;

			@Override
			public void run() {
				eventBus.post(Long.valueOf(seconds++));
			}
		}, 0, 1000);
	}

	public synchronized void stopCBarTimer() {
		if (cBarTimer != null) {
			cBarTimer.cancel();
			cBarTimer = null;
		}
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Keeps the screen on while the "auto_lock" setting is on.
	 */
	public synchronized void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
		}
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	public synchronized void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
