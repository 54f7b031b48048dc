package com.lanrazo.stub;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Registers ShadowIptOhNet with Robolectric as a provider (META-INF/services), so that its
 * Resetter runs after every test: a shadow named only in robolectric.properties is never reset,
 * and the stand-in network would carry one test's changes into the next.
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
                new AbstractMap.SimpleImmutableEntry<String, String>("com.lanrazo.ohnet.IptOhNet",
                        ShadowIptOhNet.class.getName()));
    }
}
