package com.lanrazo.stub;

import java.util.List;

/**
 * The stand-in music library server (see StubNetwork): a UPnP media server with the vendor's
 * ServerConfig service.
 */
public class StubServer extends StubDevice {

    StubServer(String udn, String name) {
        super(udn, name, new String[] { "ContentDirectory", "ServerConfig" },
                new int[] { StubNetwork.CONTENT_DIRECTORY, StubNetwork.SERVER_CONFIG });
    }

    @Override
    List<StubNetwork.Msg> state(int serviceType) {
        return list();
    }
}
