/*
 * Shows a dialog that lets the user choose how an album, track or playlist is added to the play
 * queue, and whether it starts playing, then hands the push to a task. newInstance packs
 * orientation, server type, server source and the item into the arguments, which onCreate reads.
 * onCreateView restores the last saved add mode and auto-play flag from preferences, and onStart
 * sizes and dims the window. The option icons and the switch only change fields. Tapping the
 * action text saves both values, queues a push chosen by item type and server type, and dismisses
 * the dialog.
 */
package com.lanrazo.lightningDS.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.folder.FolderManager;
import com.lanrazo.framework.playlist.PlaylistManager;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResult;
import com.lanrazo.framework.search.bean.SearchResultAlbum;
import com.lanrazo.framework.search.bean.SearchResultPlaylist;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.framework.utils.Utils;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;

import java.io.Serializable;

public class AddToQueueDialog extends DialogFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /** 是否是横屏 */
    public static boolean mIsLandscape = false;

    private ImageView mAddNextImgv = null;

    private TextView mAddNextTv = null;

    private ImageView mAddLaterImgv = null;

    private TextView mAddLaterTv = null;

    private ImageView mAddNewImgv = null;

    private TextView mAddNewTv = null;

    private TextView mAction = null;

    /**
     * Add mode passed to every push call: 1 for the add-new option, 2 for add-next, 3 for
     * add-later, matching the values set in onClick and the highlight shown in onCreateView.
     */
    private int mCurSelOpt = 1;

    /**
     * Changed by the switch, but written to preferences only when the action text is tapped.
     */
    private boolean mAutoPlay = true;

    /**
     * Server type and source come from the arguments and are forwarded to the push calls; for
     * search results the type also picks which push route is taken.
     */
    private int mServerType = -1;

    private String mServerSource = null;

    /**
     * Build the dialog through this method so the values travel in the arguments bundle; data must
     * be an AlbumForUI or a SearchGroup for the action to push anything, since any other type
     * falls through every branch.
     */
    public static AddToQueueDialog newInstance(Boolean isLandScape, int searchServerType, String searchServerSource,
            Serializable data) {
        AddToQueueDialog dialog = new AddToQueueDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_landscape", isLandScape);
        bundle.putInt("extra_search_server_type", searchServerType);
        bundle.putString("extra_search_server_source", searchServerSource);
        bundle.putSerializable("extra_data", data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // getArguments() must be non-null here, so the dialog has to be created through
        // newInstance.
        mIsLandscape = getArguments().getBoolean("extra_is_landscape");
        mServerType = getArguments().getInt("extra_search_server_type");
        mServerSource = getArguments().getString("extra_search_server_source");
        // Landscape uses the app's DialogStyle theme and portrait the default theme (0); both drop
        // the title bar.
        if (mIsLandscape) {
            setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        } else {
            setStyle(STYLE_NO_TITLE, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences are read again on each view creation, so the dialog opens with the choice
        // saved at the last action tap.
        mAutoPlay = AppConfig.prefBooleanGet(getActivity(), "pref_key_add_to_queue_auto_play");
        mCurSelOpt = AppConfig.prefIntGet(getActivity(), "pref_key_add_to_queue_add_type");
        // A stored 0 becomes 2, making add-next the default; a value outside 1 to 3 highlights no
        // option but is still sent unchanged.
        if (mCurSelOpt == 0) {
            mCurSelOpt = 2;
        }

        View v = null;
        // The two layouts use different Switch classes under the same id, so each needs its own
        // cast; both report changes to onCheckedChanged.
        if (!mIsLandscape) {
            v = inflater.inflate(R.layout.pop_add_to_queue, null);
            Switch s = (Switch) v.findViewById(R.id.pop_add_to_queue_switch);
            s.setChecked(mAutoPlay);
            s.setOnCheckedChangeListener(this);
        } else {
            v = inflater.inflate(R.layout.pop_add_to_queue_landscape, null);
            com.lanrazo.lightningDS.ui.Switch s = (com.lanrazo.lightningDS.ui.Switch) v
                    .findViewById(R.id.pop_add_to_queue_switch);
            s.setChecked(mAutoPlay);
            s.setOnCheckedChangeListener(this);
        }

        mAddNextImgv = (ImageView) v.findViewById(R.id.pop_add_to_queue_imgv_add_next);
        mAddNextTv = (TextView) v.findViewById(R.id.pop_add_to_queue_tv_add_next);

        mAddLaterImgv = (ImageView) v.findViewById(R.id.pop_add_to_queue_imgv_add_later);
        mAddLaterTv = (TextView) v.findViewById(R.id.pop_add_to_queue_tv_add_later);

        mAddNewImgv = (ImageView) v.findViewById(R.id.pop_add_to_queue_imgv_add_new);
        mAddNewTv = (TextView) v.findViewById(R.id.pop_add_to_queue_tv_add_new);

        mAction = (TextView) v.findViewById(R.id.pop_add_to_queue_tv_action);

        mAddNextImgv.setOnClickListener(this);
        mAddLaterImgv.setOnClickListener(this);
        mAddNewImgv.setOnClickListener(this);
        mAction.setOnClickListener(this);

        if (mAutoPlay) {
            mAction.setText(getString(R.string.add_to_queue_play_now));
        } else {
            mAction.setText(getString(R.string.add_to_queue_done));
        }

        // Highlights exactly one icon and label pair for mCurSelOpt; for example, 3 selects the
        // add-later pair and clears the other two.
        switch (mCurSelOpt) {
        case 1:
            mAddLaterImgv.setSelected(false);
            mAddLaterTv.setSelected(false);
            mAddNextImgv.setSelected(false);
            mAddNextTv.setSelected(false);
            mAddNewImgv.setSelected(true);
            mAddNewTv.setSelected(true);

            break;
        case 2:
            mAddLaterImgv.setSelected(false);
            mAddLaterTv.setSelected(false);
            mAddNextImgv.setSelected(true);
            mAddNextTv.setSelected(true);
            mAddNewImgv.setSelected(false);
            mAddNewTv.setSelected(false);
            break;
        case 3:
            mAddLaterImgv.setSelected(true);
            mAddLaterTv.setSelected(true);
            mAddNextImgv.setSelected(false);
            mAddNextTv.setSelected(false);
            mAddNewImgv.setSelected(false);
            mAddNewTv.setSelected(false);
            break;
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the dim amount to 0.3 and turns on FLAG_DIM_BEHIND, which dimAmount needs in order
        // to take effect.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.3f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);

        // Portrait gets a fixed width of 285 dp, converted to pixels by dip2px; landscape wraps
        // its content.
        if (!mIsLandscape) {
            window.setLayout(AndroidDeviceUtils.dip2px(getActivity(), 285.0f), WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Option taps only move the highlight and store the mode; nothing is pushed until the
        // action text is tapped.
        case R.id.pop_add_to_queue_imgv_add_next:
            mAddLaterImgv.setSelected(false);
            mAddLaterTv.setSelected(false);
            mAddNextImgv.setSelected(true);
            mAddNextTv.setSelected(true);
            mAddNewImgv.setSelected(false);
            mAddNewTv.setSelected(false);
            mCurSelOpt = 2;
            break;
        case R.id.pop_add_to_queue_imgv_add_later:
            mAddLaterImgv.setSelected(true);
            mAddLaterTv.setSelected(true);
            mAddNextImgv.setSelected(false);
            mAddNextTv.setSelected(false);
            mAddNewImgv.setSelected(false);
            mAddNewTv.setSelected(false);
            mCurSelOpt = 3;
            break;
        case R.id.pop_add_to_queue_imgv_add_new:
            mAddLaterImgv.setSelected(false);
            mAddLaterTv.setSelected(false);
            mAddNextImgv.setSelected(false);
            mAddNextTv.setSelected(false);
            mAddNewImgv.setSelected(true);
            mAddNewTv.setSelected(true);
            mCurSelOpt = 1;
            break;
        case R.id.pop_add_to_queue_tv_action:
            // Both choices are saved before the push is queued, so the next dialog opens with them
            // whatever the push does.
            AppConfig.prefSave(getActivity(), "pref_key_add_to_queue_auto_play", mAutoPlay);
            AppConfig.prefSave(getActivity(), "pref_key_add_to_queue_add_type", mCurSelOpt);
            final Serializable data = getArguments().getSerializable("extra_data");
            // The runnable reads mCurSelOpt, mAutoPlay, mServerType and mServerSource when it
            // runs, not when it is built; nothing in this class changes them after dismiss, so
            // they match what was just saved.
            Runnable task = new Runnable() {

                @Override
                public void run() {
                    RendererManager rendererManager = RendererManager.getInstance();
                    // Library album: pushed by album id through the RendererManager's song
                    // control, together with the current renderer UDN and the collection flag.
                    if (data instanceof AlbumForUI) {
                        rendererManager.getSongControl().pushSong2LanrazoByAlbum(
                                ((AlbumForUI) data).getAlbumID(),
                                AppContext.getAppContext().getRenderUdn(),
                                mCurSelOpt,
                                mAutoPlay, mServerType, mServerSource,
                                AppContext.getAppContext().isCollectionData());
                    } else if (data instanceof SearchGroup) {
                        // Search results go through a newly created SongPushControl instead of the
                        // one held by RendererManager.
                        SongPushControl songPushControl = new SongPushControl();
                        SearchResult searchResult = ((SearchGroup) data)
                                .getSearchResult();
                        if (searchResult instanceof SearchResultTrack) {
                            // songId must be non-null, since contains is called on it; it may hold
                            // a DIDL-Lite XML document instead of a plain id.
                            String songId = ((SearchResultTrack) searchResult).getSongID();
                            // Embedded DIDL-Lite metadata is checked before the server type: it is
                            // turned into a Song using the group's own server source and pushed
                            // directly.
                            if (songId.contains("<DIDL-Lite xmlns=")) {
                                Song song = FolderManager.getInstance().metedata2Song(songId,
                                        ((SearchGroup) data).getServerSource());
                                songPushControl.pushSong2Lanrazo(song, AppContext.getAppContext()
                                        .getRenderUdn(),
                                        mCurSelOpt, mAutoPlay);
                            } else if (mServerType == 5
                                    || mServerType == 2) {
                                // Server types 5 and 2 push by track id, with the dialog's server
                                // type and source.
                                songPushControl.pushSong2LanrazoByTrack(
                                        ((SearchResultTrack) searchResult).getSongID(),
                                        AppContext.getAppContext().getRenderUdn(),
                                        mCurSelOpt,
                                        mAutoPlay, mServerType, mServerSource,
                                        AppContext.getAppContext().isCollectionData());
                            } else if (mServerType == 6) {
                                // Server type 6 parses the id string as metadata with Utils and
                                // pushes through PlaylistManager; any other server type pushes
                                // nothing for a track.
                                Song song = Utils.metaDataToSong(songId);

                                PlaylistManager.getInstance().pushSong2Lanrazo(
                                        song,
                                        AppContext.getAppContext().getRenderUdn(),
                                        mCurSelOpt,
                                        mAutoPlay,
                                        mServerType,
                                        mServerSource
                                        );
                            }

                        } else if (searchResult instanceof SearchResultAlbum) {

                            // Albums from search are pushed by album id whatever the server type.
                            songPushControl.pushSong2LanrazoByAlbum(
                                    ((SearchResultAlbum) searchResult).getAlbumId(),
                                    AppContext.getAppContext().getRenderUdn(),
                                    mCurSelOpt,
                                    mAutoPlay,
                                    mServerType, mServerSource, AppContext.getAppContext()
                                            .isCollectionData());
                        } else if (searchResult instanceof SearchResultPlaylist) {
                            // Types 5 and 6 go through PlaylistManager, which gets only the id,
                            // renderer, mode and auto-play; type 2 goes through SongPushControl;
                            // any other type pushes nothing.
                            if (mServerType == 5
                                    || mServerType == 6) {
                                PlaylistManager.getInstance().pushPlaylist2Lanrazo(
                                        ((SearchResultPlaylist) searchResult).getPlaylistId(),
                                        AppContext.getAppContext().getRenderUdn(),
                                        mCurSelOpt,
                                        mAutoPlay);
                            } else if (mServerType == 2) {
                                songPushControl.pushSong2LanrazoByPlaylist(
                                        ((SearchResultPlaylist) searchResult).getPlaylistId(),
                                        AppContext.getAppContext().getRenderUdn(),
                                        mCurSelOpt,
                                        mAutoPlay,
                                        mServerType, mServerSource, 0);
                            }
                        }
                    }
                }
            };
            // The dialog is dismissed right after handing the task to TaskManager, without waiting
            // for the push.
            TaskManager.doSequenceTask(task);
            dismiss();
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the auto-play switch is handled here; the action label changes between play-now and
        // done to match, and the new value stays unsaved until the action is tapped.
        if (buttonView.getId() == R.id.pop_add_to_queue_switch) {
            if (isChecked) {
                mAction.setText(getString(R.string.add_to_queue_play_now));
            } else {
                mAction.setText(getString(R.string.add_to_queue_done));
            }
            mAutoPlay = isChecked;
        }
    }

}
