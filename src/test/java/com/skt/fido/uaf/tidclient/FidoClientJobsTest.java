package com.skt.fido.uaf.tidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.util.Base64;

import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ASMActivity;
import com.skt.fido.uaf.tidclient.data.AuthResult2;
import com.skt.fido.uaf.tidclient.data.ResultCode;
import com.skt.fido.uaf.tidclient.scenes.RpInternalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AndroidKeyStoreStandIn;
import standin.FidoServer;

/** Each job of the FIDO client, from the intent Android delivers to its activity. */
@RunWith(RobolectricTestRunner.class)
public class FidoClientJobsTest {
    static final String CERT = "MIIBGjCBwaADAgECAghMTlVkCkbpVTAKBggqhkjOPQQDAjAWMRQwEgYDVQQDEwtUZXN0IENhbGxlcjAgFw0yNjEyMTYxMDUyMjdaGA8yMTI2MTEyMjEwNTIyN1owFjEUMBIGA1UEAxMLVGVzdCBDYWxsZXIwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAARnfGDJVeG8lZy65pvZqBb3IPVS1DL1Tpb5wqrFpRxDEt+qHzRU4aFGMSLXFz1NE+O6GRMgtK6Yt3E4Bb8ezjqnMAoGCCqGSM49BAMCA0gAMEUCIHR2TqixJgkYUHpE0/Sa1UWAaLeM6Okkw70NtnFT2dDUAiEAgJzBF/8mnp9Mgn4VAXoJIkO17fOFswO7bJCj5WO4W8I=";

    Application app;
    ShadowFingerprintManager fingerprints;
    final List<Object> delivered = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AndroidKeyStoreStandIn.install();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        PackageInfo self = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
        self.signatures = new Signature[]{new Signature(Base64.decode(CERT, Base64.DEFAULT))};
        shadowOf(app.getPackageManager()).installPackage(self);
        FidoServer.start();
        System.out.println("DBGSIG " + app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray().length + " " + app.getPackageName());
        FidoClient.asmResponseListener = new FidoClient.ASMResponseListener() {
            public void onASMResponseError(ResultCode resultCode) {
                delivered.add(resultCode);
            }

            public void onFidoResult(String intentType, String result) {
                delivered.add(intentType + " " + result);
            }

            public void onAuthResult(AuthResult2 result) {
                delivered.add(result);
            }
        };
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits for the HTTP worker's answer to reach the main thread. */
    static void awaitServer(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing() && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Starts each activity that caller started for a result, as Android would, and hands its result back. */
    void deliver(Activity caller) throws Exception {
        for (ShadowActivity.IntentForResult next; (next = shadowOf(caller).getNextStartedActivityForResult()) != null; idle()) {
            Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next.intent);
            Activity child = controller.get();
            shadowOf(child).setCallingPackage(app.getPackageName());
            controller.setup();
            idle();
            String message = String.valueOf(next.intent.getStringExtra("message"));
            if (child instanceof ASMActivity && (message.contains("\"Register\"") || message.contains("\"Authenticate\""))) {
                fingerprints.authenticationSucceeds();
                idle();
            }
            deliver(child);
            assertTrue(type.getSimpleName() + " still open", child.isFinishing());
            shadowOf(caller).callOnActivityResult(next.requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
    }

    Intent fido(String op, String amr, String users) {
        return new Intent(app, RpInternalActivity.class).putExtra("INTENT_TYPE", "INTENT_REQUEST_FIDO")
                .putExtra("host", FidoServer.start()).putExtra("backPackageName", app.getPackageName())
                .putExtra("INTENT_FIDO_CHALLENGE", "{\"op\":\"" + op + "\",\"app_id\":\"\",\"transaction_id\":\"t1\",\"amr\":\"" + amr
                        + "\",\"authenticators\":[" + users + "]}");
    }

    /** Runs an RP operation to its end and returns the intent it hands back to the caller. */
    Intent runRp(Intent start) throws Exception {
        RpInternalActivity rp = Robolectric.buildActivity(RpInternalActivity.class, start).setup().get();
        for (int round = 0; round < 4 && !rp.isFinishing(); round++) {
            awaitServer(rp);
            deliver(rp);
        }
        System.out.println("DBG " + FidoServer.requests + " " + delivered + " " + (com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ResponseHandler.instance == null ? "" : com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ResponseHandler.instance.secondary));
        assertTrue(rp.isFinishing());
        return shadowOf(rp).getNextStartedActivity();
    }

    @Test
    public void rpRegistrationRunsThroughTheClientAndTheAsmToTheResult() throws Exception {
        Intent result = runRp(fido("reg", "fpt", "{\"username\":\"alice\",\"display\":\"Alice\"}"));
        assertEquals("INTENT_FIDO_RESULT", result.getStringExtra("INTENT_TYPE"));
        assertEquals(new ComponentName(app.getPackageName(), "com.skplanet.fido.uaf.tidclient.scenes.RpExternalReceptionActivity"), result.getComponent());
        assertTrue(FidoServer.requests.stream().anyMatch(r -> r.contains("sendUafResponse")));
    }
}
