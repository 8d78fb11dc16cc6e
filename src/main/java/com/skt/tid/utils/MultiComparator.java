package com.skt.tid.utils;

import com.skt.tid.view.vo.AuthenticatorInfo;
import com.dordavel.channel.plugin.android.activity.chat.model.TypingItem;
import com.dordavel.channel.plugin.android.model.etc.Typing;

import okhttp3.CipherSuite;

import java.util.Comparator;

public final class MultiComparator implements Comparator {
    public final int kind;

    public MultiComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return AuthenticatorConverter.compare((AuthenticatorInfo) obj, (AuthenticatorInfo) obj2);
            case 1:
                return TypingItem.a((Typing) obj, (Typing) obj2);
            case 2:
                return CipherSuite.a((String) obj, (String) obj2);
            default:
                return ((String) obj).compareTo((String) obj2);
        }
    }
}
