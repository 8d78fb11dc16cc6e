package com.skt.fido.uaf.tidclient.combolib.authenticator.asm;

import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.DisplayContent;

import java.util.Comparator;

// Orders entries in descending order of their PNG characteristics value.
public final class DictEntryComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        // Widest first. For example, o1 width 100 and o2 width 300 returns 200, which places o2
        // ahead.
        return (int) (((DisplayContent) o2).getPngCharacteristics().getWidth() - ((DisplayContent) o1).getPngCharacteristics().getWidth());
    }
}
