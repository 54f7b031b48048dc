package com.lanrazo.stub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A device of the stand-in network (see StubNetwork): its identity, its services and the state
 * messages a subscription to one of them sends.
 */
public abstract class StubDevice {
    public final String udn;
    public String name;
    /** The address that the device description is served from: this machine. */
    public String baseUri = "http://127.0.0.1:49152/description.xml";
    public boolean present = true;
    /** The services whose property events the app is subscribed to. */
    public final Set<Integer> subscribed = new HashSet<Integer>();
    final String[] serviceNames;
    final int[] serviceTypes;

    StubDevice(String udn, String name, String[] serviceNames, int[] serviceTypes) {
        this.udn = udn;
        this.name = name;
        this.serviceNames = serviceNames;
        this.serviceTypes = serviceTypes;
    }

    /** The messages an evented subscription to the service sends first. */
    abstract List<StubNetwork.Msg> state(int serviceType);

    StubNetwork.Msg msg(String action) {
        return StubNetwork.message(action, udn);
    }

    static List<StubNetwork.Msg> list(StubNetwork.Msg... msgs) {
        List<StubNetwork.Msg> list = new ArrayList<StubNetwork.Msg>();
        for (StubNetwork.Msg msg : msgs) {
            list.add(msg);
        }
        return list;
    }
}
