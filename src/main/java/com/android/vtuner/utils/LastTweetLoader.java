package com.android.vtuner.utils;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.UserList;

/**
 * Loads last tweet of show from twitter.com.
 */
public class LastTweetLoader extends AsyncTask<String, Void, String> {
	private static final String TAG = "LastTweetLoader";

	public static interface OnTwitterUpdateRecievedListener {
		/**
		 * Called when some twitter update is recieved. If update is null - fact
		 * that there were no updates or error occured.
		 * 
		 * @param tweet
		 */
		public void onTwitterUpdateRecieved(String tweet);
	}

	private OnTwitterUpdateRecievedListener mListener;

	public LastTweetLoader(OnTwitterUpdateRecievedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		Log.d(TAG, "onPreExecute()");
	}

	@Override
	protected void onPostExecute(String lastTweet) {
		Log.d(TAG, "onPostExecute()");
		if (mListener != null) {
			mListener.onTwitterUpdateRecieved(lastTweet);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		/**
		 * Url could point either to a user or to a user's list (user/list).
		 * Lets extract needed info.
		 */

		String responseTweet = null;
		Uri twitterUrl = Uri.parse(params[0]);

		// more than one path segment means a list url
		boolean isList = false;
		// "twitter.com/user/mylist" has the segments [user, mylist] and is treated as a list.
		// "twitter.com/user" has one segment and is treated as a user.
		if (twitterUrl.getPathSegments().size() > 1) {
			isList = true;
		}

		if (isList) {
			/**
			 * Now extract user screen name and list name.
			 */
			List<String> segments = twitterUrl.getPathSegments();
			Log.e(TAG, "Parsed url segments:");
			for (int i = 0; i < segments.size(); ++i) {
				Log.e(TAG, "    segment #" + i + ":" + segments.get(i));
			}

			String name = null;
			String list = null;
			// Only exactly two segments are accepted. Any more return null.
			if (segments.size() == 2) {
				name = segments.get(0);
				list = segments.get(1);
			} else {
				Log.e(TAG,
						"Too much segments in recieved twitter url: "
								+ params[0]);
				return responseTweet;
			}
			Log.e(TAG, "twitter user: " + name);
			Log.e(TAG, "twitter list: " + list);

			/**
			 * Now that we have list screen name and user's name. Lets get all
			 * lists in user's account and get id of list that is matches the
			 * name of list we want statuses from.
			 */
			Twitter twitter = new TwitterFactory().getInstance();
			ResponseList<UserList> lists;
			int listId = -1;
			List<twitter4j.Status> timeline = null;
			Log.e(TAG, "Searching for list with slug: " + list);
			try {
				lists = twitter.getAllUserLists(name);
				int i = 0;
				// Slugs are matched case-insensitively. If several lists match, the last one wins.
				for (UserList l : lists) {
					Log.e(TAG, "List #" + (++i));
					Log.e(TAG, "    list name: " + l.getName());
					Log.e(TAG, "    list uri: " + l.getURI());
					Log.e(TAG, "    list slug: " + l.getSlug());
					Log.e(TAG, "    list id: " + l.getId());
					if (l.getSlug().equalsIgnoreCase(list)) {
						listId = l.getId();
						Log.e(TAG,
								"    !!!!list matched, target id: " + l.getId());
					}
				}

				if (listId != -1) {
					Log.e(TAG, "ListId for @" + name + "/" + list + " is "
							+ listId);
					// Only the first page of 10 statuses is fetched, and index 0 is the newest.
					timeline = twitter.getUserListStatuses(listId, new Paging(
							1, 10));
				} else {
					Log.e(TAG, "ListId for @" + name + "/" + list
							+ " was not found.");
				}
			} catch (TwitterException te) {
				Log.e(TAG, "Failed to get timeline: " + te.getMessage());
			}

			if (timeline != null && timeline.size() > 0) {
				responseTweet = timeline.get(0).getText();
			}
		} else {
			String name = twitterUrl.getLastPathSegment();
			// An empty or missing name skips the request and yields null.
			if (!TextUtils.isEmpty(name)) {
				Log.e(TAG, "Extracted twitter username: " + name);
				Twitter twitter = new TwitterFactory().getInstance();
				List<twitter4j.Status> timeline = null;
				try {
					timeline = twitter.getUserTimeline(name);
				} catch (TwitterException te) {
					Log.e(TAG, "Failed to get timeline: " + te.getMessage());
				}

				if (timeline != null && timeline.size() > 0) {
					responseTweet = timeline.get(0).getText();
				}
			}
		}
		return responseTweet;
	}
}
