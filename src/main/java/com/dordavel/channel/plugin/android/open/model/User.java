/*
 * An immutable snapshot of the booted user for the host app: ids and the alert and unread counts,
 * each fixed in the constructor.
 */
package com.dordavel.channel.plugin.android.open.model;

/**
 * The booted user as the host app sees it.
 */
public final class User {
    private final String id;
    private final String memberId;
    private final int alert;
    private final int unread;

    /**
     * The counts are stored as they are passed, with no range check.
     */
    public User(String id, String memberId, int alert, int unread) {
        this.id = id;
        this.memberId = memberId;
        this.alert = alert;
        this.unread = unread;
    }

    public String getId() {
        return id;
    }

    public String getMemberId() {
        return memberId;
    }

    public int getAlert() {
        return alert;
    }

    public int getUnread() {
        return unread;
    }
}
