/*
 * Checks whether the selected renderer can take music from a given server type and, when needed,
 * switches the renderer's input before running the caller's callback. pushToQueue first requires
 * the selected renderer to be online and, for server type 5, the media server to be online. It
 * then maps the server type to a renderer source type, looks that type up in the renderer's source
 * list and compares it with the current source. When a switch is needed it shows a confirmation
 * dialog, whose done listener starts a background task that sets the source by index and, on
 * success, runs the callback. Renderers outside the LANRAZO domain skip all switching and run the
 * callback directly.
 */
package com.lanrazo.lightningDS.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.framework.renderer.RendererPlayControl;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceDomain;
import com.lanrazo.lightningDS.bean.RendererSource;
import com.lanrazo.lightningDS.interf.IRenderSourceChangeCallback;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.widget.CommonAlertDialog;

import java.util.Formatter;
import java.util.List;
import java.util.Map;

public class RenderSourceUtils {

    public static final String TAG = "RenderSourceUtils";

    /**
     * The callback runs at once, runs only after a confirmed and successful switch, or does not
     * run at all when a toast reports the problem or the source index cannot be resolved. The
     * switch path casts context to FragmentActivity for the dialog and to Activity for the task,
     * so it needs a FragmentActivity. Example: serverType 3 maps to "AirPlay"; if the renderer
     * already plays AirPlay the callback runs immediately, otherwise the AirPlay index is sent to
     * the renderer after the dialog is done.
     */
    public static void pushToQueue(final Context context, final int serverType, final String serverSource, final IRenderSourceChangeCallback callback) {
        //1. Judge whether the render is online
        final String renderUdnString = AppContext.getAppContext().getRenderUdn();
        Device render = AppContext.getAppContext().getDeviceManager().getOnlineDevice(AppContext.getAppContext().getRenderUdn());
        if (AppContext.getAppContext().isSelRenderOnline()) {
            // Only server type 5 needs the media server itself to be online; for other types
            // serverSource is not checked. When type 5's server is offline, control goes to the
            // else branch below, which reports scan progress or that the server is offline.
            if (serverType != 5 || AppContext.getAppContext().getDeviceManager().isDevOnline(serverSource)) {
                //2. Judge whether the render is Lanrazo device
                if (render.getDeviceDomain() == DeviceDomain.LANRAZO) {
                    //3. Get the current render source
                    RendererSource curRenderSrc = AppContext.getAppContext().getDeviceManager().getCurRenderSrc();
                    //4. Get the add to queue render source
                    RendererSource targetRenderSrc = null;
                    String targetRenderSrcType = null;
                    // Types 2, 5 and 6 all target the "Playlist" source; an unlisted type leaves
                    // the target null.
                    switch (serverType) {
                        case 2:
                            targetRenderSrcType = "Playlist";
                            break;
                        case 1:
                            targetRenderSrcType = "InternetRadio";
                            break;
                        case 3:
                            targetRenderSrcType = "AirPlay";
                            break;
                        case 4:
                            targetRenderSrcType = "Receiver";
                            break;
                        case 5:
                        case 6:
                            targetRenderSrcType = "Playlist";
                            break;
                        default:
                            break;
                    }

                    render.getExtraInfo().get(Device.RENDERER_SOURCE_INDEX);
                    @SuppressWarnings("unchecked")
                    List<RendererSource> renderSrcList = (List<RendererSource>) render.getExtraInfo().get(Device.RENDERER_SOURCE_LIST);
                    // The first entry whose type equals the target wins; the list comes from the
                    // renderer's extra info under RENDERER_SOURCE_LIST.
                    for (RendererSource src : renderSrcList) {
                        if (TextUtils.equals(src.getType(), targetRenderSrcType)) {
                            targetRenderSrc = src;
                            break;
                        }
                    }
                    // Checked before the support check, so a renderer already on the target source
                    // runs the callback even if that source is not found in the list.
                    if (TextUtils.equals(curRenderSrc.getType(), targetRenderSrcType)) {
                        //in the target render source now
                        callback.action();
                        return;
                    } else {
                        // Reached only when a switch would be needed but the renderer lists no
                        // source of the target type.
                        if(targetRenderSrc == null) {
                            //Not support this source
                            UIHelper.ToastMessage(context, context.getString(R.string.add_to_queue_render_not_support));
                            return;
                        }
                    }
                    //5. Create switch render source dialog
                    String msg = null;
                    // Chooses the mode label shown in the dialog from the target type; getString
                    // substitutes the label into switch_render_source_info, and any unmatched type
                    // falls back to the library label.
                    if (targetRenderSrcType == "Playlist")
                        msg = new Formatter().format(context.getString(R.string.switch_render_source_info, context.getString(R.string.switch_render_source_mode_library))).toString();
                    else if (targetRenderSrcType == "AirPlay")
                        msg = new Formatter().format(context.getString(R.string.switch_render_source_info, context.getString(R.string.switch_render_source_mode_airplay))).toString();
                    else if (targetRenderSrcType == "InternetRadio")
                        msg = new Formatter().format(context.getString(R.string.switch_render_source_info, context.getString(R.string.switch_render_source_mode_radio))).toString();
                    else if (targetRenderSrcType == "Receiver")
                        msg = new Formatter().format(context.getString(R.string.switch_render_source_info, context.getString(R.string.switch_render_source_mode_songcast))).toString();
                    else
                        msg = new Formatter().format(context.getString(R.string.switch_render_source_info, context.getString(R.string.switch_render_source_mode_library))).toString();

                    // The helper shows the dialog before returning it, so the listener is attached
                    // while the dialog is already on screen; nothing below runs until the dialog
                    // reports done.
                    CommonAlertDialog dialog = UIHelper.showCommonAlertDailog(context, context
                            .getString(R.string.switch_render_source), msg);
                    dialog.setDialogDoneListener(new OnDialogDoneListener() {

                        @Override
                        public void onDialogDone() {
                            //6. switch render source
                            int renderSrcIdx = -1;
                            // Recomputes the type from serverType instead of reusing
                            // targetRenderSrcType: 2 and 5 give "Playlist", 3 "AirPlay", 1
                            // "InternetRadio", 4 "Receiver", and every other value, including 6,
                            // "Playlist". getRenderSrcIdx then turns that type into the index sent
                            // to the renderer.
                            if (serverType != 5 && serverType != 2)
                                if (serverType == 3)
                                    renderSrcIdx = AppContext.getAppContext().getDeviceManager().getRenderSrcIdx("AirPlay");
                                else if (serverType == 1)
                                    renderSrcIdx = AppContext.getAppContext().getDeviceManager().getRenderSrcIdx("InternetRadio");
                                else if (serverType == 4)
                                    renderSrcIdx = AppContext.getAppContext().getDeviceManager().getRenderSrcIdx("Receiver");
                                else
                                    renderSrcIdx = AppContext.getAppContext().getDeviceManager().getRenderSrcIdx("Playlist");
                            else
                                renderSrcIdx = AppContext.getAppContext().getDeviceManager().getRenderSrcIdx("Playlist");

                            // -1 means getRenderSrcIdx found no source of that type; only an error
                            // is logged and the callback does not run.
                            if (renderSrcIdx != -1) {
                                Device render = AppContext.getAppContext().getDeviceManager().getOnlineDevice(AppContext.getAppContext().getRenderUdn());
                                AppContext.getAppContext().stopCBarTimer();
                                render.getExtraInfo();
                                // Copied into a final local so the anonymous task can capture it.
                                final int targetRenderSrcIdx = renderSrcIdx;
                                new MyBaseAsyncTask<Void, Void, Boolean>((Activity) context, false, false) {
                                    @Override
                                    protected Boolean doTask(Void[] params) throws AppException {
                                        RendererPlayControl playControl = new RendererPlayControl();
                                        // The index sent is the one resolved in the dialog step,
                                        // and the UDN is the one captured at the start of
                                        // pushToQueue.
                                        return playControl.setRendererSource(renderUdnString, targetRenderSrcIdx);
                                    }

                                    @Override
                                    protected void onSuccess(Boolean result) {
                                        UIHelper.ToastMessage(context, context
                                                .getString(R.string.switch_render_source_success));
                                        // On the switch path the callback runs only here, after
                                        // the success toast.
                                        callback.action();
                                    }

                                    @Override
                                    protected void onFail() {
                                        UIHelper.ToastMessage(context, context
                                                .getString(R.string.switch_render_source_fail));
                                    }

                                    @Override
                                    protected void doFinallyTask() {
                                        // Looks the renderer up again because it may have gone
                                        // offline during the switch; it is re-subscribed only if
                                        // it is still online, otherwise the event is just logged.
                                        Device renderDev = DeviceManager.getInstance().getOnlineDevice(AppContext.getAppContext().getRenderUdn());
                                        if(renderDev != null)
                                            AppContext.subscribDevice(renderDev);
                                        else
                                            Log.e("RenderSoruceUtils","render is offline");
                                    }
                                }.execute();


                            } else {
                                //Should never happen
                                Log.e("RenderSourceUtils", "renderSrcIdx = -1");
                            }
                        }
                    });
                } else {
                    // Renderers outside the LANRAZO domain skip the source check entirely.
                    callback.action();
                    return;
                }
            }
            else
            {
                Map<String, Object> data = AppContext.getAppContext().getDeviceManager().getOnlineDeviceExtraInfo(serverSource);
                if(data == null)
                {
                    UIHelper.ToastMessage(context, context
                            .getString(R.string.server_offline));
                }
                else
                {
                    // The progress value is stored as a String; null or empty is shown as "0%",
                    // otherwise the stored text is inserted into the scan-progress message
                    // unchanged.
                    String progress = (String)data.get(Device.DATA_PREPARE_PROGRESS);
                    Formatter formatter= new Formatter();
                    if(TextUtils.isEmpty(progress)) {
                        UIHelper.ToastMessage(context, formatter.format(context
                                .getString(R.string.server_data_scan_progress), "0%").toString());
                    }
                    else
                    {
                        UIHelper.ToastMessage(context, formatter.format(context
                                .getString(R.string.server_data_scan_progress), progress).toString());
                    }
                }
            }
        } else {
            //render is offline
            UIHelper.ToastMessage(context, context
                    .getString(R.string.device_offline));
        }
    }

}
