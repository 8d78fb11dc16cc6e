// The project's own merged Runnable (minified name i), its body picked by kind: kind 11 is MainActivity's FCM token fetch (FirebaseMessaging.getToken's body), which completes the source with the token; kind 12 the FIDO authenticator's reply to the ASM; kinds 13/14 a failed FIDO HTTP request.
package com.google.android.gms.cloudmessaging;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

public class i implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public i(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    /** Kind 12: the FIDO authenticator (first) hands its reply (second) to the ASM. */
    public i(Object first, Object second, int kind, boolean unused) {
        this(kind, first, second);
    }

    @Override
    public void run() {
        if (a == 12) {
            com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.FingerprintAuthenticator authenticator =
                    (com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.FingerprintAuthenticator) b;
            authenticator.asmActivity.handleAuthResponse(new android.content.Intent()
                    .putExtra("AuthCommandResponse", (String) c)
                    .putExtra("AppID", authenticator.appId)
                    .putExtra("CallerID", authenticator.callerId)
                    .putExtra("AuthenticatorIndex", authenticator.authenticatorIndex)
                    .putExtra("ASMRequest", authenticator.asmRequest));
        }
        if (a == 13 || a == 14) {
            // Kinds 13/14: the FIDO HTTP request (first) failed with a bad URL or an I/O error (second).
            com.bumptech.glide.load.resource.transcode.HttpError error = new com.bumptech.glide.load.resource.transcode.HttpError(2);
            error.b = -1;
            error.c = String.valueOf(((Exception) c).getMessage());
            ((com.skt.fido.uaf.tidclient.network.HttpRequestTask) b).callback.d(error);
        }
        if (a == 11) {
            TaskCompletionSource source = (TaskCompletionSource) c;
            try {
                source.setResult(((FirebaseMessaging) b).blockingGetToken());
            } catch (Exception e) {
                source.setException(e);
            }
        }
    }
}
