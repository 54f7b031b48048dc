/*
 * Lists library or collection entries for one search key, using the support LoaderManager with
 * loader id 0. loadData calls initLoader, which reads the key from the intent. onCreateLoader
 * picks a library or a collection loader and passes it the search type, the key and the
 * "OrderType" extra. onLoadFinished pads the list once and binds or swaps the cursor in
 * AlbumsCursorAdapter. The query re-runs on every resume, after the adapter's dialog finishes and
 * after a sync finishes.
 */
package com.lanrazo.lightningDS.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanrazo.framework.action.library.LibraryCursorLoader;
import com.lanrazo.framework.action.library.db.BaseLibraryCursorLoader;
import com.lanrazo.framework.action.queue.QueueDataChange;
import com.lanrazo.framework.collection.CollectionCursorLoader;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.AlbumsCursorAdapter;
import com.lanrazo.lightningDS.bean.DataUpdate;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.lightningDS.bean.SyncDataFinish;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

public class DetailActivityForLib extends DetailBaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Set in initLoader before the loader is created, and read in onCreateLoader.
     */
    private String mSearchElementKey = null;

    /**
     * Given to the adapter; restarting loader 0 re-runs the query with the current key.
     */
    protected OnDialogDoneListener mOnDialogDoneListener = new OnDialogDoneListener() {
        @Override
        public void onDialogDone() {
            getSupportLoaderManager().restartLoader(0, null, DetailActivityForLib.this);
        }
    };

    @Override
    protected void initLoader() {
        // The launching intent must carry extras, because getExtras returns null otherwise.
        mSearchElementKey = getIntent().getExtras().getString("extra_search_key");
        // Reuses an existing loader 0 if there is one; otherwise onCreateLoader builds it.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    /**
     * 处理数据同步完成事件
     */
    @Override
    public void onEventMainThread(SyncDataFinish result) {
        resetLibraryViewLoader();
    }

    /**
     * 设备状态变化时不做处理
     */
    @Override
    public synchronized void onEventMainThread(DeviceWithStatus event) {
    }

    /**
     * 处理Queue数据改变
     */
    @Override
    public synchronized void onEventMainThread(QueueDataChange queueDataChange) {
        updateControlBar(queueDataChange);
    }

    /**
     * 数据更新时不做处理
     */
    @Override
    public synchronized void onEventMainThread(DataUpdate update) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Moves to LandMusicLibraryActivity when the new configuration counts as multi-pane.
        if (AndroidDeviceUtils.isMultiPane(this)) {
            Intent intent = new Intent(this, LandMusicLibraryActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        }
    }

    @Override
    protected void loadData() {
        initLoader();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        mBackWdg.setText(mTitle);
        final String OrderType = getIntent().getExtras().getString("OrderType");
        BaseLibraryCursorLoader loader = null;
        // Whether the query goes to the library or the collection depends on the app-wide flag,
        // checked each time the loader is created.
        if (!AppContext.getAppContext().isCollectionData()) {
            loader = new LibraryCursorLoader(this, mServerSource, mSearchType);
        } else {
            loader = new CollectionCursorLoader(this, mServerSource, mSearchType);
        }
        loader.setQueryType(mSearchType, null, mSearchElementKey, OrderType);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Adds a 0 dp header and a 60 dp footer, neither selectable, only while the list does not
        // already report two header views.
        if (albumsListLv.getHeaderViewsCount() != 2) {
            View headerView = new View(this);
            headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidDeviceUtils.dip2px(
                    this, 0.0F)));

            View footerView = new View(this);
            footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidDeviceUtils.dip2px(
                    this, 60.0F)));
            albumsListLv.addHeaderView(headerView, null, false);
            albumsListLv.addFooterView(footerView, null, false);
        }

        if (albumsAdapter == null) {
            albumsAdapter = new AlbumsCursorAdapter(this, cursor, albumsListLv, mOnDialogDoneListener, mServerType, mServerSource);
            albumsListLv.setAdapter(albumsAdapter);
        } else {
            // swapCursor does not close the old cursor, which stays owned by the loader.
            albumsAdapter.swapCursor(cursor);
            albumsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (albumsAdapter != null) {
            // Drops the adapter's reference before the loader closes its cursor.
            albumsAdapter.swapCursor(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the query on every resume, throwing away the previous loader's result.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

}
