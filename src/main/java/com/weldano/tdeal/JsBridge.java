/*
 * Turns calls from a web page's script into messages on the host's Handler, so the work runs on
 * that handler's thread rather than on the WebView's script thread. postMessage parses a JSON
 * string, reads its "method" field, picks a branch by the string's hash and confirms it with
 * equals, then sends a message whose what code (and sometimes the whole JSON object as obj) tells
 * the handler what to do. home sends 1001 directly, and one branch calls openNotificationSettings,
 * which posts 10 and then starts a settings screen through host. handler is checked for null
 * before every send, but host is used without a check, so it must be set first.
 */
package com.weldano.tdeal;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.app.jni.NEJni;

import org.json.JSONObject;

public final class JsBridge {

    /**
     * Set from outside before any call that reaches openNotificationSettings, which dereferences
     * it unchecked.
     */
    public MainActivity host;
    /**
     * When null, every message code is silently dropped, but openNotificationSettings still starts
     * its activity.
     */
    public Handler handler;

    /**
     * Not annotated with JavascriptInterface, so page script cannot call it directly; it is
     * reached only through the matching postMessage branch, on the bridge thread.
     */
    public final void openNotificationSettings() {
        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess(""));
        // Code 10 is posted before the settings activity is started, so the handler learns of the
        // request even if startActivity fails.
        if (handler != null)
            handler.sendEmptyMessage(10);

        Intent intent = new Intent();
        // The action and extra keys come from NEJni.callProcess. Because N_MR1 is 25 and O is 26,
        // the else-if covers every older version, so each device sets an action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(com.app.jni.NEJni.callProcess(""));
            intent.putExtra(com.app.jni.NEJni.callProcess(""), host.getPackageName());
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            intent.setAction(com.app.jni.NEJni.callProcess(""));
            intent.putExtra(com.app.jni.NEJni.callProcess(""), host.getPackageName());
            // The older branch also passes the app's uid as an int extra, taken from
            // ApplicationInfo.
            intent.putExtra(com.app.jni.NEJni.callProcess(""), host.getApplicationInfo().uid);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity matches, startActivity throws ActivityNotFoundException; when called from
        // postMessage, the catch there swallows it.
        host.startActivity(intent);
    }

    @JavascriptInterface
    public void home() {
        // Takes no payload; the handler gets a bare 1001.
        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess(""));
        if (handler != null)
            handler.sendEmptyMessage(1001);
    }

    /**
     * 자바 스크립트로 메시지를 수신하는 부분
     **/
    @android.webkit.JavascriptInterface
    public void postMessage(String message) {
        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + message);
        try {
            // Malformed JSON, or a missing "method" field that makes getString throw, lands in the
            // empty catch below, so bad messages are ignored with no reply to the page.
            JSONObject json = new JSONObject(message);
            String method = json.getString("method");
            // Dispatch on the method name's hash, then confirm with equals
            switch (method.hashCode()) {
                // Each hash case acts only if equals also matches, so a different string that
                // shares the hash does nothing.
                case 1627063752:
                    if (method.equals(NEJni.callProcess(""))) {
                        com.google.android.gms.common.internal.service.b.a(">>>>>>>>>> dispatchNotificationSettings");
                        if (handler != null)
                            handler.sendEmptyMessage(100);
                    }
                    break;
                // Logged as a camera permission request; sends bare 6000.
                case 420532078:
                    if (method.equals(NEJni.callProcess(""))) {
                        com.google.android.gms.common.internal.service.b.a(">>>>>>>>>> dispatchCameraPermission");
                        if (handler != null)
                            handler.sendEmptyMessage(6000);
                    }
                    break;
                // Sends bare 4000 with an empty log label.
                case -394632034:
                    if (method.equals(NEJni.callProcess(""))) {
                        com.google.android.gms.common.internal.service.b.a("");
                        if (handler != null)
                            handler.sendEmptyMessage(4000);
                    }
                    break;
                // Code 1 carries the whole JSONObject as obj, so the handler can read fields
                // besides "method".
                case -296254185:
                    if (method.equals(NEJni.callProcess(""))) {
                        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + json.toString());
                        if (handler != null) {
                            // A fresh Message per send, because one Message cannot be queued
                            // twice.
                            Message hsMessage = new Message();
                            hsMessage.what = 1;
                            hsMessage.obj = json;
                            handler.sendMessage(hsMessage);
                        }
                    }
                    break;
                // Runs openNotificationSettings on the bridge thread, so its startActivity happens
                // off the main thread.
                case -1690074748:
                    if (method.equals(NEJni.callProcess(""))) {
                        openNotificationSettings();
                    }
                    break;
                // Logged as getPhonenumber; sends bare 3000.
                case -917105407:
                    if (method.equals(NEJni.callProcess(""))) {
                        com.google.android.gms.common.internal.service.b.a(">>>>>>>>>> getPhonenumber");
                        if (handler != null)
                            handler.sendEmptyMessage(3000);
                    }
                    break;
                // Logged as closeSplash; sends 1002 with the JSON attached.
                case 169122431:
                    if (method.equals(NEJni.callProcess(""))) {
                        com.google.android.gms.common.internal.service.b.a(">>>>>>>>>> closeSplash");
                        if (handler != null) {
                            Message hsMessage = new Message();
                            hsMessage.what = 1002;
                            hsMessage.obj = json;
                            handler.sendMessage(hsMessage);
                        }
                    }
                    break;
                // Logged as authInterface; sends 7000 with the JSON attached.
                case 430432888:
                    if (method.equals(NEJni.callProcess(""))) {
                        com.google.android.gms.common.internal.service.b.a(">>>>>>>>>> authInterface");
                        if (handler != null) {
                            Message hsMessage = new Message();
                            hsMessage.what = 7000;
                            hsMessage.obj = json;
                            handler.sendMessage(hsMessage);
                        }
                    }
                    break;
                // Logged as shutdown; sends 7200 with the JSON attached.
                case -169343402:
                    if (method.equals(NEJni.callProcess(""))) {
                        com.google.android.gms.common.internal.service.b.a(">>>>>>>>>> shutdown");
                        if (handler != null) {
                            Message hsMessage = new Message();
                            hsMessage.what = 7200;
                            hsMessage.obj = json;
                            handler.sendMessage(hsMessage);
                        }
                    }
                    break;
                // Logged as onBoot; sends 7100 with the JSON attached.
                case -1013467791:
                    if (method.equals(NEJni.callProcess(""))) {
                        com.google.android.gms.common.internal.service.b.a(">>>>>>>>>> onBoot");
                        if (handler != null) {
                            Message hsMessage = new Message();
                            hsMessage.what = 7100;
                            hsMessage.obj = json;
                            handler.sendMessage(hsMessage);
                        }
                    }
                    break;
                // A method whose hash matches no case is ignored.
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

}
