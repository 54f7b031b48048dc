package com.lanrazo.stub;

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

    /** Each test starts with a fresh network. */
    @Resetter
    public static void reset() {
        StubNetwork.reset();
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
        StubRenderer renderer = net().renderer;
        if (!renderer.udn.equals(uuid)) {
            errorCode.append("-1");
            return false;
        }
        enable.append(renderer.protect ? "yes" : "no");
        password.append(renderer.password);
        return true;
    }
}
