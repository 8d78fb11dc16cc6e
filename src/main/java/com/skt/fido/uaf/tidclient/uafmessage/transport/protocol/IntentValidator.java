package com.skt.fido.uaf.tidclient.uafmessage.transport.protocol;

import android.content.Intent;
import android.os.Bundle;

/** Guards an incoming intent: extras that cannot be read are dropped before the code reads them. */
public final class IntentValidator {
    private IntentValidator() {
    }

    public static void validate(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            intent.hasExtra("message");
        } catch (RuntimeException e) {
            intent.replaceExtras((Bundle) null);
        }
    }
}
