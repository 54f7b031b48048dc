package com.android.vtuner.async;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;

import com.android.vtuner.data.BaseModel;
import com.android.vtuner.utils.DebugLog;
import com.android.vtuner.utils.TaskManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads one list of the radio directory and parses it into models. execute(url) or
 * execute(url, backupUrl): the primary URL is tried first and, if loading or parsing it fails,
 * the backup URL (a null or empty backup is skipped). The result goes to the callback on the UI
 * thread: onLoaded with the models, or onFailed with the last error. A cancelled task reports
 * nothing.
 * <p>
 * The service answers in XML:
 * <pre>
 * &lt;ListOfItems&gt;
 *   &lt;ItemCount&gt;25&lt;/ItemCount&gt;
 *   &lt;Item&gt;
 *     &lt;ItemType&gt;Previous&lt;/ItemType&gt;
 *     &lt;UrlPrevious&gt;http://host/list.asp?id=1&lt;/UrlPrevious&gt;
 *     &lt;UrlPreviousBackUp&gt;http://backup/list.asp?id=1&lt;/UrlPreviousBackUp&gt;
 *   &lt;/Item&gt;
 *   &lt;Item&gt;
 *     &lt;ItemType&gt;Dir&lt;/ItemType&gt;
 *     &lt;Title&gt;Genres&lt;/Title&gt;
 *     &lt;UrlDir&gt;http://host/list.asp?id=2&lt;/UrlDir&gt;
 *     &lt;UrlDirBackUp&gt;http://backup/list.asp?id=2&lt;/UrlDirBackUp&gt;
 *   &lt;/Item&gt;
 *   &lt;Item&gt;
 *     &lt;ItemType&gt;Station&lt;/ItemType&gt;
 *     &lt;StationId&gt;123&lt;/StationId&gt;
 *     &lt;StationName&gt;Example FM&lt;/StationName&gt;
 *     &lt;StationUrl&gt;http://host/play.asp?ex45v=&amp;amp;id=123&lt;/StationUrl&gt;
 *     &lt;StationMime&gt;MP3&lt;/StationMime&gt;
 *     &lt;Bookmark&gt;http://host/AddFav.asp?showid=123&lt;/Bookmark&gt;
 *   &lt;/Item&gt;
 * &lt;/ListOfItems&gt;
 * </pre>
 * The root element's name is not checked. ItemCount is the number of entries of the whole list
 * over all pages. Each Item names its model in ItemType (a name known to BaseModel.createItem:
 * Dir, Station, Previous, Display, Show, ShowOnDemand, ShowEpisode, Search, SON, ShowOverall);
 * its other child elements are text-only and are handed, trimmed and in order, to the model's
 * parse(name, value), so the element names are the tags the data classes read. Items of an
 * unknown type and other elements under the root are skipped.
 * <p>
 * The list given to onLoaded starts with a header: a plain BaseModel whose getItemCount() is the
 * ItemCount (0 when absent). The models of the Items follow in reply order. Lists below the root
 * open with a Previous item, so callers treat the first two entries as headers. When there is
 * nothing to list, the service sends a Display item with a message in place of the entries.
 * <p>
 * Paged requests (page from 1, itemsCount entries a page) add "startitems" and "enditems" (1-based,
 * inclusive) to both URLs, e.g. page 2 of 10 asks for 11..20. hasNextPage is true when ItemCount
 * goes beyond the page. With requestOnce false the task then goes on with the following pages,
 * reporting each one through onLoaded, until the last; with requestOnce true only the asked page
 * is loaded. Unpaged requests always report hasNextPage false.
 * <p>
 * With isManageable the running task is registered in TaskManager, so it can be cancelled with
 * the other managed tasks.
 */
public class LoadingAndParsingTask extends AsyncTask<String, LoadingAndParsingTask.Reply, LoadingAndParsingTask.Reply> {

	/**
	 * Receives the parsed list or the failure. rawData and extraData are always null: the service
	 * answers in XML, and the task has nothing more to report.
	 */
	public interface LoadingParsingCallback {
		void onLoaded(List<BaseModel> list, String curList, boolean hasNextPage, JSONObject rawData, Bundle extraData);

		/**
		 * hasNextPage is always false here.
		 */
		void onFailed(Throwable e, String curList, boolean hasNextPage, Bundle extraData);
	}

	private static final String TAG = "LoadingAndParsingTask";

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private static final String ITEM_COUNT_TAG = "ItemCount";
	private static final String ITEM_TAG = "Item";
	private static final String ITEM_TYPE_TAG = "ItemType";

	private final LoadingParsingCallback mCallback;
	private final String mCurList;
	/**
	 * 0 for an unpaged request.
	 */
	private final int mPage;
	private final int mItemsCount;
	private final boolean mRequestOnce;
	private final boolean mIsManageable;
	private final String mTaskId;

	/**
	 * Unpaged request: the whole list in one reply.
	 */
	public LoadingAndParsingTask(LoadingParsingCallback callback, String curList, boolean isManageable) {
		this(callback, curList, 0, 0, true, isManageable);
	}

	/**
	 * Paged request starting at page (from 1) with itemsCount entries a page.
	 */
	public LoadingAndParsingTask(LoadingParsingCallback callback, String curList, int page, int itemsCount,
			boolean requestOnce, boolean isManageable) {
		mCallback = callback;
		mCurList = curList;
		mPage = page;
		mItemsCount = itemsCount;
		mRequestOnce = requestOnce;
		mIsManageable = isManageable;
		mTaskId = curList + "#" + Integer.toHexString(System.identityHashCode(this));
	}

	@Override
	protected void onPreExecute() {
		if (mIsManageable) {
			TaskManager.getInstance().addTask(mTaskId, this);
		}
	}

	@Override
	protected Reply doInBackground(String... urls) {
		int page = mPage;
		Reply reply = load(urls, page);
		while (!mRequestOnce && reply.hasNextPage && !isCancelled()) {
			publishProgress(reply);
			page++;
			reply = load(urls, page);
		}
		return reply;
	}

	@Override
	protected void onProgressUpdate(Reply... replies) {
		mCallback.onLoaded(replies[0].items, mCurList, true, null, null);
	}

	@Override
	protected void onPostExecute(Reply reply) {
		unregister();
		if (reply.error != null) {
			mCallback.onFailed(reply.error, mCurList, false, null);
		} else {
			mCallback.onLoaded(reply.items, mCurList, reply.hasNextPage, null, null);
		}
	}

	@Override
	protected void onCancelled() {
		unregister();
	}

	private void unregister() {
		if (mIsManageable) {
			TaskManager.getInstance().removeTask(mTaskId);
		}
	}

	/**
	 * Tries the URLs in order and returns the first one parsed, or the last error.
	 */
	private Reply load(String[] urls, int page) {
		Exception error = new IOException("No URL to load");
		for (String url : urls) {
			if (TextUtils.isEmpty(url) || isCancelled()) {
				continue;
			}
			try {
				List<BaseModel> items = parse(download(pagedUrl(url, page)));
				boolean hasNextPage = page > 0 && page * mItemsCount < items.get(0).getItemCount();
				return new Reply(items, hasNextPage, null);
			} catch (Exception e) {
				DebugLog.e(TAG, "Loading " + url + " failed: " + e);
				error = e;
			}
		}
		return new Reply(null, false, error);
	}

	private String pagedUrl(String url, int page) {
		if (page <= 0) {
			return url;
		}
		int start = (page - 1) * mItemsCount + 1;
		int end = page * mItemsCount;
		return url + (url.contains("?") ? "&" : "?") + "startitems=" + start + "&enditems=" + end;
	}

	/**
	 * The body of a GET request; any status but 200 is an error.
	 */
	static byte[] download(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Parses a reply into the header model followed by the item models.
	 */
	private List<BaseModel> parse(byte[] data) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		// a null encoding lets the parser take it from the XML declaration
		parser.setInput(new ByteArrayInputStream(data), null);
		parser.nextTag();

		List<BaseModel> items = new ArrayList<BaseModel>();
		BaseModel header = new BaseModel();
		items.add(header);
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			if (ITEM_COUNT_TAG.equals(name)) {
				header.setItemCount(parser.nextText().trim());
			} else if (ITEM_TAG.equals(name)) {
				BaseModel item = readItem(parser);
				if (item != null) {
					items.add(item);
				}
			} else {
				skip(parser);
			}
		}
		return items;
	}

	/**
	 * Reads one Item element; null when its type is missing or unknown.
	 */
	private BaseModel readItem(XmlPullParser parser) throws XmlPullParserException, IOException {
		String type = null;
		List<String[]> values = new ArrayList<String[]>();
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			String value = parser.nextText().trim();
			if (ITEM_TYPE_TAG.equals(name)) {
				type = value;
			} else {
				values.add(new String[] { name, value });
			}
		}
		BaseModel item = (type == null) ? null : BaseModel.createItem(type);
		if (item != null) {
			for (String[] value : values) {
				item.parse(value[0], value[1]);
			}
		}
		return item;
	}

	/**
	 * Skips the element the parser is on, with everything inside it.
	 */
	private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Unexpected end of document");
			}
		}
	}

	/**
	 * Outcome of loading one page: the models, or the error.
	 */
	static class Reply {
		final List<BaseModel> items;
		final boolean hasNextPage;
		final Exception error;

		Reply(List<BaseModel> items, boolean hasNextPage, Exception error) {
			this.items = items;
			this.hasNextPage = hasNextPage;
			this.error = error;
		}
	}
}
