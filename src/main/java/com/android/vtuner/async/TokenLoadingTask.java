package com.android.vtuner.async;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Xml;

import com.android.vtuner.utils.DebugLog;
import com.android.vtuner.utils.UrlBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches the session token of the radio directory service. execute(url, backupUrl): the backup
 * URL is tried when the primary one fails. The service answers
 * <pre>
 * &lt;EncryptedToken&gt;0123456789ABCDEF&lt;/EncryptedToken&gt;
 * </pre>
 * (the element may also sit below another root), the token being hex digits. It is the key with
 * which UrlBuilder.setMacValue encodes the player's MAC; when the task was given the MAC it does
 * that itself before calling onLoaded. A cancelled task reports nothing.
 */
public class TokenLoadingTask extends AsyncTask<String, Void, String> {

	/**
	 * Receives the token, or the last error once every URL has failed.
	 */
	public interface TokenLoadingCallback {
		void onLoaded(String token);

		void onFailed(Throwable e);
	}

	private static final String TAG = "TokenLoadingTask";
	private static final String TOKEN_TAG = "EncryptedToken";

	private final TokenLoadingCallback mCallback;
	private final Context mContext;
	private final String mMacAddress;
	private Exception mError;

	public TokenLoadingTask(TokenLoadingCallback callback, Context context) {
		this(callback, context, null);
	}

	/**
	 * macAddress is the player's MAC as hex digits without separators.
	 */
	public TokenLoadingTask(TokenLoadingCallback callback, Context context, String macAddress) {
		mCallback = callback;
		mContext = context;
		mMacAddress = macAddress;
	}

	@Override
	protected String doInBackground(String... urls) {
		mError = new IOException("No URL to load");
		for (String url : urls) {
			if (TextUtils.isEmpty(url) || isCancelled()) {
				continue;
			}
			try {
				return readToken(LoadingAndParsingTask.download(url));
			} catch (Exception e) {
				DebugLog.e(TAG, "Loading token from " + url + " failed: " + e);
				mError = e;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String token) {
		if (token == null) {
			mCallback.onFailed(mError);
			return;
		}
		if (mMacAddress != null) {
			UrlBuilder.getInstance().setMacValue(mContext, token, mMacAddress);
		}
		mCallback.onLoaded(token);
	}

	/**
	 * The trimmed text of the first EncryptedToken element; an error when there is none or it
	 * is empty.
	 */
	private String readToken(byte[] data) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new ByteArrayInputStream(data), null);
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG && TOKEN_TAG.equals(parser.getName())) {
				String token = parser.nextText().trim();
				if (token.length() > 0) {
					return token;
				}
				break;
			}
			event = parser.next();
		}
		throw new IOException("No token in the reply");
	}
}
