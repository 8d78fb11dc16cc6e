package com.dordavel.channel.plugin.android.open.callback;

import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.open.model.User;

/**
 * Answers a boot: its status, and the booted user when it succeeded.
 */
public interface BootCallback {
    void onComplete(BootStatus status, User user);
}
