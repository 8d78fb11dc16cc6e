package com.dordavel.channel.plugin.android.activity.base.navigation;

import rx.functions.Action1;
import rx.functions.Action2;

import io.channel.plugin.android.model.color.ColorSpec;

/**
 * Forwards Rx {@link Action1} and {@link Action2} callbacks to static
 * handlers of a captured {@link GlobalNavigation}.
 */
public final class GlobalNavigationAction implements Action1, Action2 {
    public final GlobalNavigation navigation;

    public GlobalNavigationAction(GlobalNavigation navigation) {
        this.navigation = navigation;
    }

    /**
     * Single-argument form: the value must be a ColorSpec.
     */
    @Override public void call(Object theme) {
        GlobalNavigation.handleColorSpec(navigation, (ColorSpec) theme);
    }

    /**
     * Two-argument form: both values must be Integer. Which handler runs depends only on how many
     * arguments the caller passes.
     */
    @Override public void call(Object width, Object height) {
        GlobalNavigation.handleSizeChange(navigation, (Integer) width, (Integer) height);
    }
}
