/*
 * The user record read from server answers such as boot, read and leave. Fields have no
 * constructor or setters here, so any field left unfilled keeps the Java default: null for strings
 * and the map, 0 for the counts, false for the flags.
 */
package com.dordavel.channel.plugin.android.model.rest;

import java.util.Map;

/**
 * The user as the server sends it: unread counts, language, main chat, profile and subscriptions.
 */
public class User {
    private String id;
    private String memberId;
    private int alert;
    private int unread;
    private String language;
    private String mainChatId;
    private Map<String, Object> profile;
    private boolean mobileNumberQualified;
    private boolean emailQualified;
    private boolean unsubscribeTexting;
    private boolean unsubscribeEmail;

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

    public String getLanguage() {
        return language;
    }

    public String getMainChatId() {
        return mainChatId;
    }

    /**
     * Null both when the profile map itself is missing and when it has no entry for the key, so
     * callers cannot tell the two apart.
     */
    public Object getProfileValue(String key) {
        return profile == null ? null : profile.get(key);
    }

    public boolean isMobileNumberQualified() {
        return mobileNumberQualified;
    }

    public boolean isEmailQualified() {
        return emailQualified;
    }

    public boolean isUnsubscribeTexting() {
        return unsubscribeTexting;
    }

    public boolean isUnsubscribeEmail() {
        return unsubscribeEmail;
    }
}
