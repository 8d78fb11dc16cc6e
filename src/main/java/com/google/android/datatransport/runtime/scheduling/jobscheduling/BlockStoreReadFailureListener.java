package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.Context;

import com.google.android.datatransport.runtime.i;
import com.google.android.gms.tasks.OnFailureListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// The Block Store read's failure listener (runtime.i.retrieveFromBlockStore): it logs the failure through i.sendBlockStoreErrorLog and hands the callback empty data, so the caller goes on as if nothing were stored.
public final class BlockStoreReadFailureListener implements OnFailureListener {
    public final Context a;
    public final Function1<String, Unit> b;

    public BlockStoreReadFailureListener(Context context, Function1<String, Unit> callback) {
        this.a = context;
        this.b = callback;
    }

    @Override
    public void onFailure(Exception e) {
        i.sendBlockStoreErrorLog(a, e, null, "01");
        b.invoke("");
    }
}
