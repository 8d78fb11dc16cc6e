package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.bind.StoreBinder;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.store.UserStore;

import java.util.Collections;

import kotlin.Unit;
import rx.functions.Action1;

/**
 * The booted user and its subscriptions, now and on each change. The user is null before boot;
 * an unknown subscription reads as subscribed.
 */
public final class UserSelector {
    private UserSelector() {
    }

    public static Binder bindUser(Action1<User> action) {
        return new StoreBinder(() -> {
            action.call(UserStore.get().getUser().get());
            return Unit.INSTANCE;
        }, rerun -> Collections.singletonList(UserStore.get().getUser().observe(rerun)));
    }

    public static Binder bindUnsubscribeTexting(Action1<Boolean> action) {
        return bindUser(user -> action.call(user != null && user.isUnsubscribeTexting()));
    }

    public static Binder bindUnsubscribeEmail(Action1<Boolean> action) {
        return bindUser(user -> action.call(user != null && user.isUnsubscribeEmail()));
    }
}
