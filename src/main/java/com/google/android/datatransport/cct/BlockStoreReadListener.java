package com.google.android.datatransport.cct;

import com.google.android.gms.tasks.OnSuccessListener;

import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// The Block Store read's success listener (runtime.i.retrieveFromBlockStore): it hands the stored bytes to the callback as UTF-8 text.
public final class BlockStoreReadListener implements OnSuccessListener<Object> {
    public final Function1<String, Unit> a;

    public BlockStoreReadListener(Function1<String, Unit> callback) {
        this.a = callback;
    }

    @Override
    public void onSuccess(Object bytes) {
        a.invoke(bytes == null ? "" : new String((byte[]) bytes, StandardCharsets.UTF_8));
    }
}
