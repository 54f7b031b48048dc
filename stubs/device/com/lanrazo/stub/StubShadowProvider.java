package com.lanrazo.stub;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Registers ShadowIptOhNet with Robolectric the way its annotation processor registers the
 * framework's shadows, so that its @Resetter runs after every test (Robolectric calls resetters
 * only through a ShadowProvider, not for shadows named in robolectric.properties alone).
 */
public class StubShadowProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        ShadowIptOhNet.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[] { "com.lanrazo.ohnet" };
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.<Map.Entry<String, String>>singletonList(
                new AbstractMap.SimpleEntry<String, String>("com.lanrazo.ohnet.IptOhNet", ShadowIptOhNet.class.getName()));
    }
}
