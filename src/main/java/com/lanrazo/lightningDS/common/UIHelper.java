/*
 * Static helpers for the app's common UI actions: short toasts, a standalone loading dialog,
 * opening PlayerActivity with a slide transition, and showing the app's dialog fragments. Most
 * dialog helpers build the fragment with its newInstance factory and show it through the support
 * FragmentManager of the passed context, so that context must be a FragmentActivity or the cast
 * throws ClassCastException. Dialogs are shown under fixed tags, some of them shared: "addToQueue"
 * by the queue and streaming add dialogs, "addToPlaylist" by three add-to-playlist helpers, and
 * "newPlaylist" by the create and rename helpers. Helpers that return the dialog let callers
 * attach listeners after it is shown.
 */
package com.lanrazo.lightningDS.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.hardware.bean.WirelessInfo;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.streaming.AddFavorites;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.QueueSongBean;
import com.lanrazo.lightningDS.ui.PlayerActivity;
import com.lanrazo.lightningDS.ui.setting.SettingDeviceConnectNetworkDialog;
import com.lanrazo.lightningDS.ui.setting.SettingDevicesDelayTimeDialog;
import com.lanrazo.lightningDS.widget.AddToPlaylistDialog;
import com.lanrazo.lightningDS.widget.AddToPlaylistDialogForQueue;
import com.lanrazo.lightningDS.widget.AddToQueueDialog;
import com.lanrazo.lightningDS.widget.AlbumCoverDialog;
import com.lanrazo.lightningDS.widget.CommonAlertDialog;
import com.lanrazo.lightningDS.widget.LanguageSelDialog;
import com.lanrazo.lightningDS.widget.NewPlaylistDialog;
import com.lanrazo.lightningDS.widget.RebootingAlertDialog;
import com.lanrazo.lightningDS.widget.RenamePlaylistDialog;
import com.lanrazo.lightningDS.widget.SettingLibraryClearCacheDialog;
import com.lanrazo.lightningDS.widget.SettingLibraryRefreshDataDialog;
import com.lanrazo.lightningDS.widget.SignOutStreamingDialog;
import com.lanrazo.lightningDS.widget.SyncDataDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * define some common UI helpers
 * 
 */
public class UIHelper {

    // toast
    public static void ToastMessage(Context cont, String msg) {

        // Null or empty text is dropped with no toast, so callers can pass a possibly missing
        // string without checking it first.
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The int is taken as a string resource id and handed straight to Toast; unlike the String
     * overloads there is no emptiness check.
     */
    public static void ToastMessage(Context cont, int msg) {
        
        Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * time is used as the Toast duration, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void ToastMessage(Context cont, String msg, int time) {

        if (!TextUtils.isEmpty(msg))
            Toast.makeText(cont, msg, time).show();
    }

    public static SyncDataDialog showSyncDataDialog(Context context, String serverUdn) {
        final SyncDataDialog dialog = SyncDataDialog.newInstance(serverUdn);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "syncData");
        return dialog;
    }

    public static AddToQueueDialog showAddToQueueDialog(Context context, boolean queueAddEnablePlaylist, int serverType, String serverUdn, Serializable songOrPlaylist) {
        final AddToQueueDialog dialog = AddToQueueDialog.newInstance(queueAddEnablePlaylist, serverType, serverUdn, songOrPlaylist);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "addToQueue");
        return dialog;
    }
    /**
     * Uses the same queue-variant dialog as showAddToPlaylistDialogForQueue, but built from a list
     * of queue songs instead of one Song.
     */
    public static void showAddToPlaylistDialog(Context context, int serverType, ArrayList<QueueSongBean> songList) {
        final AddToPlaylistDialogForQueue dialog= AddToPlaylistDialogForQueue.newInstance(songList);
        dialog.show(((FragmentActivity)context).getSupportFragmentManager(),"addToPlaylist");

    }

    /**
     * Builds a plain Dialog with the LoadingDialog style instead of a fragment, so it is not tied
     * to a FragmentManager and the caller must keep the returned instance to dismiss it.
     */
    public static Dialog showWaitDialog(Context context){
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.loading_dialog, null);
        ImageView blow = (ImageView) view.findViewById(R.id.dialog_imgv_blow);
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.loading);
        // A linear interpolator keeps the animation at constant speed instead of easing in and out
        // on each cycle.
        animation.setInterpolator(new LinearInterpolator());
        blow.startAnimation(animation);
        final Dialog loadingDialog = new Dialog(context, R.style.LoadingDialog);
        // Shown only for an Activity that is not finishing, because adding a window to a finishing
        // activity fails; otherwise the dialog is returned unshown.
        if (context != null && context instanceof Activity
                && !((Activity) context).isFinishing()) {
            loadingDialog.show();
            loadingDialog.setContentView(view);
        }
        return loadingDialog;
    }

    public static void goToPlayerAct(Activity act) {
        Intent intent = new Intent(act, PlayerActivity.class);
        act.startActivity(intent);
        // Must follow startActivity so the bottom push animations apply to this transition rather
        // than the default one.
        act.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
    }

    /**
     * Shown under the "addToQueue" tag, the same tag showAddToQueueDialog uses.
     */
    public static void showAddToPlaylistDialogForStreaming(Context context, SearchGroup track) {
        final AddToPlaylistDialog dialog = AddToPlaylistDialog.newInstance(track);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "addToQueue");
    }
    /**
     * Only delegates; AddFavorites receives the context and album as given.
     */
    public static void addAlbum2Favorites(Context context, SearchGroup album) {
        AddFavorites.addAlbum2Favorites(context, album);
    }

    /**
     * Takes a FragmentActivity directly, so unlike the other helpers it needs no cast.
     */
    public static NewPlaylistDialog showNewPlaylistDialog(FragmentActivity context, int serverType, String serverSource) {
        final NewPlaylistDialog dialog = NewPlaylistDialog.newInstance(serverType, serverSource);
        dialog.show(context.getSupportFragmentManager(),"newPlaylist");
        return dialog;
    }

    /**
     * Shown under the same "newPlaylist" tag as the create-playlist dialog.
     */
    public static RenamePlaylistDialog showRenamePlaylistDialog(Context mContext, SearchGroup mGroup) {
        final RenamePlaylistDialog dialog= RenamePlaylistDialog.newInstance(mGroup);
        dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(),"newPlaylist");
        return dialog;
    }

    /**
     * The context is passed to the factory as well as being used for the fragment manager.
     */
    public static SignOutStreamingDialog showSingOutDialog(Context mContext, String mTitle, String mContent) {
        final SignOutStreamingDialog dialog=SignOutStreamingDialog.newInstance(mContext, mTitle, mContent);
        dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(),"SignOut");
        return dialog;
    }

    public static void showAddToPlaylistDialog(Context mContext, SearchGroup item) {
        final AddToPlaylistDialog dialog= AddToPlaylistDialog.newInstance(item);
        dialog.show(((FragmentActivity)mContext).getSupportFragmentManager(),"addToPlaylist");
    }

    public static void showAddToPlaylistDialogForQueue(Context mContext, Song mSong) {
        final AddToPlaylistDialogForQueue dialog= AddToPlaylistDialogForQueue.newInstance(mSong);
        dialog.show(((FragmentActivity)mContext).getSupportFragmentManager(),"addToPlaylist");
    }

    /**
     * The clear-cache and refresh-data dialogs each receive the UDN of the device they act on and
     * use separate tags.
     */
    public static SettingLibraryClearCacheDialog showClearCacheDialog(Context context, String deviceUdn) {
        final SettingLibraryClearCacheDialog dialog = SettingLibraryClearCacheDialog.newInstance(deviceUdn);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "clearCache");
        return dialog;
    }

    public static SettingLibraryRefreshDataDialog showRefreshCacheDialog(Context context, String deviceUdn) {
        final SettingLibraryRefreshDataDialog dialog = SettingLibraryRefreshDataDialog.newInstance(deviceUdn);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "refreshCache");
        return dialog;
    }

    public static SettingDeviceConnectNetworkDialog showConnectToDialog(Context context, WirelessInfo wirelessInfo, String curSelUdn, String curInterfName) {
        final SettingDeviceConnectNetworkDialog dialog = SettingDeviceConnectNetworkDialog.newInstance(wirelessInfo, curSelUdn, curInterfName);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "connect to");
        return dialog;
    }

    public static SettingDevicesDelayTimeDialog showSettingDACDelayDialog(Context context, String deviceUdn, String delayTime) {
        final SettingDevicesDelayTimeDialog dialog = SettingDevicesDelayTimeDialog.newInstance(deviceUdn, delayTime);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "DAC delay time");
        return dialog;
    }


    public static RebootingAlertDialog showRebootingAlertDialog(Context context) {
        RebootingAlertDialog dialog = RebootingAlertDialog.newInstance();
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "Rebooting Alert");
        return dialog;
    }

    /**
     * Goes through an explicit transaction so the fade_in and fade_out animators apply;
     * DialogFragment.show(ft, tag) adds the fragment and commits that transaction, and no dialog
     * is returned.
     */
    public static void showAlbumCover(Context context, String trackArtPath) {
        final AlbumCoverDialog dialog = AlbumCoverDialog.newInstance(trackArtPath);
        FragmentManager frgm=((FragmentActivity)context).getSupportFragmentManager();
        FragmentTransaction ft=  frgm.beginTransaction();
        ft.setCustomAnimations(R.animator.fade_in,
                R.animator.fade_out );
        dialog.show(ft,"Album Cover");

    }

   /**
    * RenderSourceUtils relies on the returned dialog to attach its done listener after the dialog
    * is on screen.
    */
   public static CommonAlertDialog showCommonAlertDailog(Context context, String title,String msg) {
        final CommonAlertDialog dialog= CommonAlertDialog.newInstance(title,msg);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "CommonAlert");
        return dialog;
    }

    public static LanguageSelDialog showLanguageSelDialog(Context context) {

        final LanguageSelDialog dialog=LanguageSelDialog.newInstance();
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "LanguageSel");
        return dialog;
    }

}
