/*
 * Turns a tap on an add-to list item into a favorite request for a radio station. With an add-to
 * array present, onItemClick first rewrites the station's bookmark when it holds an AddFav.asp
 * URL, builds the request URL from the bookmark through UrlBuilder and runs it in a
 * LoadingAndParsingTask. A successful load rewrites the bookmark again through changeBookmarkUrl;
 * failures and playback state changes do nothing.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.data.BaseModel;
import com.android.vtuner.data.Station;
import com.android.vtuner.service.PlaybackBaseService;
import com.android.vtuner.service.PlaybackBaseServiceBinder;
import com.android.vtuner.utils.UrlBuilder;

import java.util.List;

import org.json.JSONObject;

public class SimplifiedPlayerPanel
        implements AdapterView.OnItemClickListener, LoadingAndParsingTask.LoadingParsingCallback,
        PlaybackBaseServiceBinder.OnStateChangedListener {
    public String[] mAddToArray = null;
    private Station mstation;
    private Context mContext;

    public SimplifiedPlayerPanel(Context context, Station station, String[] addToArray) {
        this.mstation = station;
        this.mContext = context;
        this.mAddToArray = addToArray;
    }

    private void setFavorite(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Runs on the bookmark before the request URL is built, so the request uses any rewritten
        // bookmark.
        if (url.contains("AddFav.asp")) {
            changeBookmarkUrl();
        } else if (url.contains("RemoveFavs.asp")) {
            Toast.makeText(mContext, "已添加", Toast.LENGTH_LONG).show();
        }
    }

    private void changeBookmarkUrl() {
        // A null bookmark throws NullPointerException at the contains call below.
        String bookmarkUrl = mstation.getBookmark();
        // replace hits every occurrence: with ShowID present each "ID" becomes "stationid", so
        // "&ShowID=0&sFavName=My%5F%5FFavorites" becomes
        // "&Showstationid=0&sFavName=My%5F%5FFavorites", which the second replace then removes.
        if (bookmarkUrl.contains("ShowID")) {
            bookmarkUrl = bookmarkUrl.replace("ID", "stationid").replace("&Showstationid=0&sFavName=My%5F%5FFavorites", "");
        } else {
            // Without ShowID each "ID" becomes "showid" and only the sFavName suffix is removed.
            bookmarkUrl = bookmarkUrl.replace("ID", "showid").replace("&sFavName=My%5F%5FFavorites", "");
        }
        // Runs in both branches, so the stored bookmark ends up pointing at AddFav.asp.
        bookmarkUrl = bookmarkUrl.replace("RemoveFavs.asp", "AddFav.asp");
        mstation.setBookmark(bookmarkUrl);
    }

    @Override
    public void onLoaded(List<BaseModel> list, String location, boolean firstPage, JSONObject outputPayload,
                         Bundle bundle) {
        // 改变star时升级station数据
        changeBookmarkUrl();
    }

    @Override
    public void onFailed(Throwable e, String curList, boolean firstPage, Bundle bundle) {
    }

    @Override
    public void onStateChanged(PlaybackBaseService.State state) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A null array makes taps do nothing; the clicked position is ignored, so every item sends
        // the same request.
        if (mAddToArray != null) {
            setFavorite(mstation.getBookmark());
            UrlBuilder ub = UrlBuilder.getInstance();
            ub.setRequestParameters(mContext);
            String url = ub.getRequestUrlAndr(mstation.getBookmark());
            // This panel is the callback, so the result arrives in onLoaded or onFailed.
            LoadingAndParsingTask addFavorite = new LoadingAndParsingTask(this, "", false);
            addFavorite.execute(url);
        }
    }
}
