package com.mivorio.dev623844.app697475;

import java.util.HashMap;
import java.util.Map;

/**
 * Which ad providers are switched on or off, by placement key.
 */
public final class ProviderSettings {

    /**
     * Mutable and shared across the process. The tests clear it after each run.
     */
    public final Map<String, Boolean> enabledProviders = new HashMap<String, Boolean>();

    private ProviderSettings() {
    }

    public static ProviderSettings getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is made on the first getInstance call, and class initialisation
     * runs only once.
     */
    static final class InstanceHolder {
        static final ProviderSettings instance = new ProviderSettings();
    }
}
