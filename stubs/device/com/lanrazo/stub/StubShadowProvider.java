package com.lanrazo.stub;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Hands ShadowIptOhNet's @Resetter to Robolectric (listed in META-INF/services), which resets the
 * static state of the shadows its providers name after every test (the shadow itself is registered
 * in robolectric.properties, and Robolectric calls no resetter of a shadow registered there), so
 * that the stand-in network carries no test's changes into the next.
 */
public class StubShadowProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        ShadowIptOhNet.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
