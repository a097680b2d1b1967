/*
 * Enum singleton registry that maps module names to Fragment classes; getFragment builds a fresh
 * instance by reflection on each call.
 */
package com.evvenix.base;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public enum TabFragmentProvider {
    INSTANCE;
    public static final String EXPLOITS_FRAGMENT = "exploits";
    /**
     * Created on the first registerFragment call, so getFragment returns null for every name until
     * then; re-registering a name replaces its class.
     */
    private Map<String, Class<? extends Fragment>> fragmentMap;

    private TabFragmentProvider() {
    }

    public void registerFragment(@NotNull String moduleName, @NotNull Class<? extends Fragment> routerClz) {
        if (this.fragmentMap == null) {
            this.fragmentMap = new HashMap();
        }

        this.fragmentMap.put(moduleName, routerClz);
    }

    /**
     * Exceptions from newInstance propagate to the caller, so the registered class needs an
     * accessible no-argument constructor.
     */
    @Nullable
    public Fragment getFragment(String moduleName) throws IllegalAccessException, InstantiationException {
        if (this.fragmentMap == null) {
            return null;
        } else {
            return this.fragmentMap.get(moduleName) == null ? null : this.fragmentMap.get(moduleName).newInstance();
        }
    }
}
