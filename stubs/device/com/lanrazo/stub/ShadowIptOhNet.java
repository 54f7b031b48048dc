package com.lanrazo.stub;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.framework.action.queue.QueueManager;
import com.lanrazo.ohnet.IptOhNet;
import com.lanrazo.ohnet.IptOhNetCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Robolectric shadow that stands in for the native control-point library behind IptOhNet, which
 * can't be loaded here. Every IptOhNet object reaches the one process-wide StubNetwork, as every
 * object reaches the one native control point on a phone. Sync calls fill their buffers and
 * return at once; async calls answer through the registered callback.
 */
@Implements(IptOhNet.class)
public class ShadowIptOhNet {

    private static StubNetwork net() {
        return StubNetwork.get();
    }

    /**
     * Each test starts with a fresh network, and with the app's device registry and queue mirror
     * empty, as in a new process (both are process-wide singletons that Robolectric keeps between
     * tests).
     */
    @Resetter
    public static void reset() {
        StubNetwork.reset();
        DeviceManager.getInstance().clearDeviceList();
        QueueManager.getInstance().stopPlayProgressTimer();
        QueueManager.getInstance().resetData();
    }

    // ---- control point ----

    @Implementation
    protected void callback(IptOhNetCallback callback) {
        net().setCallback(callback);
    }

    @Implementation
    protected boolean startCp() {
        net().start();
        return true;
    }

    @Implementation
    protected void setThreadPoolSize(int size) {
    }

    @Implementation
    protected boolean startThreadPool() {
        return true;
    }

    @Implementation
    protected void stopThreadPool() {
    }

    @Implementation
    protected void destroy() {
        net().stop();
    }

    // ---- device description ----

    @Implementation
    protected boolean syncGetDeviceFriendlyName(String uuid, StringBuffer friendlyName, StringBuffer errorCode) {
        StubDevice device = net().find(uuid);
        if (device == null) {
            errorCode.append("-1");
            return false;
        }
        friendlyName.append(device.name);
        return true;
    }

    @Implementation
    protected boolean syncGetDeviceBaseUri(String uuid, StringBuffer baseUri, StringBuffer errorCode) {
        StubDevice device = net().find(uuid);
        if (device == null) {
            errorCode.append("-1");
            return false;
        }
        baseUri.append(device.baseUri);
        return true;
    }

    // ---- subscriptions ----

    @Implementation
    protected boolean syncDeviceSubcribe(String uuid, StringBuffer errorCode) {
        net().subscribeAll(uuid);
        return net().find(uuid) != null;
    }

    @Implementation
    protected boolean syncDeviceUnsubcribe(String uuid, StringBuffer errorCode) {
        net().unsubscribeAll(uuid);
        return net().find(uuid) != null;
    }

    @Implementation
    protected boolean syncServiceSubcribe(String uuid, int serviceType, StringBuffer errorCode) {
        net().subscribe(uuid, serviceType);
        return net().find(uuid) != null;
    }

    // ---- HardwareConfig ----

    @Implementation
    protected boolean syncMediaRendererHardwareConfigGetPasswordProtect(String uuid, StringBuffer enable,
            StringBuffer password, StringBuffer errorCode) {
        StubRenderer renderer = net().findRenderer(uuid);
        if (renderer == null) {
            errorCode.append("-1");
            return false;
        }
        enable.append(renderer.protect ? "yes" : "no");
        password.append(renderer.password);
        return true;
    }

    @Implementation
    protected boolean syncMediaRendererHardwareConfigGetVolumeControl(String uuid, StringBuffer enable,
            StringBuffer errorCode) {
        StubRenderer renderer = net().findRenderer(uuid);
        if (renderer == null) {
            errorCode.append("-1");
            return false;
        }
        enable.append(renderer.volumeControl);
        return renderer.volumeControl;
    }

    // ---- Playlist ----

    /** Runs an operation on the renderer with that UDN and sends the events it returns. */
    private interface Op {
        java.util.List<StubNetwork.Msg> on(StubRenderer renderer);
    }

    private static void renderer(String uuid, Op op) {
        synchronized (net()) {
            StubRenderer renderer = net().findRenderer(uuid);
            if (renderer != null && renderer.present) {
                java.util.List<StubNetwork.Msg> msgs = op.on(renderer);
                if (msgs != null) {
                    net().send(msgs);
                }
            }
        }
    }

    @Implementation
    protected boolean syncMediaRendererPlaylistInsert(String uuid, final int afterId, final String uri, final String mData,
            StringBuffer inserted, StringBuffer errorCode) {
        final int[] id = { 0 };
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                id[0] = r.insert(afterId, uri, mData);
                return r.queueChanged();
            }
        });
        if (id[0] == 0) {
            errorCode.append("-1");
            return false;
        }
        inserted.append(id[0]);
        return true;
    }

    @Implementation
    protected boolean syncMediaRendererPlaylistReadList(String uuid, String ids, StringBuffer trackList,
            StringBuffer errorCode) {
        StubRenderer r = net().findRenderer(uuid);
        if (r == null) {
            errorCode.append("-1");
            return false;
        }
        synchronized (net()) {
            trackList.append(r.readList(ids));
        }
        return true;
    }

    @Implementation
    protected void asyncMediaRendererPlaylistDeleteId(String uuid, final int id) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.deleteId(id);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistDeleteAll(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.deleteAll();
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistPlay(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.play();
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistPause(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.pause();
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistStop(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.stop();
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistNext(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.skip(1);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistPrevious(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.skip(-1);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistSeekId(String uuid, final int id) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.seekId(id);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistSeekSecondAbsolute(String uuid, final int second) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.seekSecond(second);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistSetRepeat(String uuid, final boolean repeat) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setRepeat(repeat);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistSetShuffle(String uuid, final boolean shuffle) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setShuffle(shuffle);
            }
        });
    }

    // ---- Time, Info ----

    @Implementation
    protected void asyncMediaRendererTimeTime(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return StubDevice.list(r.time());
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererInfoTrack(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return StubDevice.list(r.infoTrack());
            }
        });
    }

    // ---- InternetRadio ----

    @Implementation
    protected void asyncMediaRendererInternetRadioSetSender(String uuid, final String uri, String mData) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setRadio(uri);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererInternetRadioPlay(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.radioTransport(true);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererInternetRadioStop(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.radioTransport(false);
            }
        });
    }

    // ---- Product, Volume ----

    @Implementation
    protected void asyncMediaRendererProductSetSourceIndex(String uuid, final int index) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setSourceIndex(index);
            }
        });
    }

    @Implementation
    protected boolean syncMediaRendererProductSetSourceIndex(String uuid, final int index, StringBuffer errorCode) {
        final boolean[] done = { false };
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                java.util.List<StubNetwork.Msg> msgs = r.setSourceIndex(index);
                done[0] = msgs != null;
                return msgs;
            }
        });
        if (!done[0]) {
            errorCode.append("-1");
        }
        return done[0];
    }

    @Implementation
    protected void asyncMediaRendererVolumeSetVolume(String uuid, final int volume) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setVolume(volume);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererVolumeSetMute(String uuid, final boolean mute) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setMute(mute);
            }
        });
    }
}
