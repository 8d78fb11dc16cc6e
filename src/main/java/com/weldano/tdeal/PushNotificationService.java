/*
 * Receives Firebase Cloud Messaging events and builds its own notification for each incoming
 * message. Messages that ChannelIO recognises are handed to it and nothing else runs. For every
 * other message, title, body, image URL and extra are read first from the notification payload,
 * then from the data map, where non-null entries win. The results fill two RemoteViews layouts, an
 * optional downloaded image and a PendingIntent that reopens MainActivity with the data value. Map
 * keys, log prefixes and the system service name come from NEJni.callProcess calls.
 */
package com.weldano.tdeal;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.app.jni.NEJni;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dordavel.channel.plugin.android.ChannelIO;

import java.io.InputStream;
import java.net.URL;

public class PushNotificationService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {

        // The new token is appended to a value from NEJni.callProcess and passed on to b.a; this
        // method stores nothing itself.
        String var_push_token = NEJni.callProcess("");

        com.google.android.gms.common.internal.service.b.a(var_push_token + s);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Every key and prefix is read afresh for each message, and var_key_empty is the starting
        // value for every field, so title, body, imageUrl, data and extra are never null later,
        // which imageUrl.contains relies on.
        String var_key_extra = NEJni.callProcess("");
        String var_key_image = NEJni.callProcess("");
        String var_key_body = NEJni.callProcess("");
        String var_key_title = NEJni.callProcess("");
        String var_key_data = NEJni.callProcess("");
        String var_key_text = NEJni.callProcess("");
        String var_key_empty = "";
        String var_msg_log2 = NEJni.callProcess("");
        String var_msg_log1 = NEJni.callProcess("");

        // ChannelIO messages return here, before any of the building below, so they never get this
        // service's own notification.
        if (ChannelIO.isChannelPushNotification(remoteMessage.getData())) {
            com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + remoteMessage.getData());
            ChannelIO.receivePushNotification(this.getApplication(), remoteMessage.getData());
            return;
        }

        String title = var_key_empty;
        String body = var_key_empty;
        String imageUrl = var_key_empty;
        String data = var_key_empty;
        String extra = var_key_empty;

        // Each notification field is taken only when non-null, and any exception is swallowed so
        // the data map can still be read.
        try {
            if (remoteMessage.getNotification() != null) {
                com.google.android.gms.common.internal.service.b.a(var_msg_log1
                        + remoteMessage.getNotification().d + var_key_text
                        + remoteMessage.getNotification().getTitle() + var_key_text
                        + remoteMessage.getNotification().getImageUrl() + var_key_text
                        + remoteMessage.getNotification().e + var_key_text
                        + remoteMessage.getNotification().getBody());

                if (remoteMessage.getNotification().getTitle()  != null) {
                    title = remoteMessage.getNotification().getTitle();
                }

                if (remoteMessage.getNotification().getBody()  != null) {
                    body = remoteMessage.getNotification().getBody();
                }

                if (remoteMessage.getNotification().getImageUrl()  != null) {
                    imageUrl = remoteMessage.getNotification().getImageUrl().toString();
                }

                if (remoteMessage.getNotification().e  != null) {
                    extra = remoteMessage.getNotification().e;
                }
            }
        } catch (Exception e) {
            // pass
        }

        try {
            // The data map is read second, so its non-null values override those from the
            // notification payload; for example, a notification title and a data title together
            // show the data title. The data value comes only from this map.
            if (remoteMessage.getData().size() > 0) {
                com.google.android.gms.common.internal.service.b.a(var_msg_log2 + remoteMessage.getData());

                if (remoteMessage.getData().get(var_key_data)  != null) {
                    data = remoteMessage.getData().get(var_key_data);
                }

                if (remoteMessage.getData().get(var_key_title)  != null) {
                    title = remoteMessage.getData().get(var_key_title);
                }

                if (remoteMessage.getData().get(var_key_body)  != null) {
                    body = remoteMessage.getData().get(var_key_body);
                }

                if (remoteMessage.getData().get(var_key_image)  != null) {
                    imageUrl = remoteMessage.getData().get(var_key_image);
                }

                if (remoteMessage.getData().get(var_key_extra)  != null) {
                    extra = remoteMessage.getData().get(var_key_extra);
                }


            }
        } catch (Exception e) {
            // pass
        }

        String var_msg20 = NEJni.callProcess("");
        com.google.android.gms.common.internal.service.b.a(var_msg20 + body);

        // The intent is launched from outside an activity, so it carries FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A true flag under one key and the data value under the same key used to read it from the
        // map both travel with the launch.
        String key_push_run = NEJni.callProcess("");
        intent.putExtra(key_push_run, true);
        intent.putExtra(var_key_data, data);

        // The request code is the current time in whole seconds; for example, 12,345,678 ms gives
        // 12,345. FLAG_ONE_SHOT lets the intent fire once, and FLAG_IMMUTABLE states mutability,
        // which newer Android versions require.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() / 1000), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        String channelName = getString(R.string.default_notification_channel_name);

        // The collapsed layout shows title and body, and the expanded layout shows the same plus
        // its own image view, so each image view gets its own ID below.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_push_simple_text);
        RemoteViews bigContentView = new RemoteViews(getPackageName(), R.layout.custom_push_open_image_text);


        contentView.setTextViewText(R.id.notification_title, title);
        contentView.setTextViewText(R.id.notification_message, body);

        bigContentView.setTextViewText(R.id.notification_title, title);
        bigContentView.setTextViewText(R.id.notification_message, body);

        String var_val29 = NEJni.callProcess("");


        // The image is downloaded only when imageUrl contains a value from NEJni.callProcess, and
        // it runs inline, blocking this message until the stream is read.
        if (imageUrl.contains(var_val29)) {
            Bitmap bitmap;
            // try-with-resources closes the stream, and any failure, such as a malformed URL or an
            // unreachable host, is ignored, so the notification is still sent without the image.
            try (InputStream imageStream = (InputStream) new URL(imageUrl).getContent()) {
                bitmap = BitmapFactory.decodeStream(imageStream);
                contentView.setImageViewBitmap(R.id.notification_image, bitmap);
                bigContentView.setImageViewBitmap(R.id.notification_image_open, bitmap);

                contentView.setViewVisibility(R.id.notification_image, View.VISIBLE);
                bigContentView.setViewVisibility(R.id.notification_image_open, View.VISIBLE);

            } catch (Exception ignored) {

            }
        }

        // DecoratedCustomViewStyle puts both custom layouts inside the system notification frame;
        // auto-cancel removes the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.notification_small_icon_4)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(contentView)
                .setCustomBigContentView(bigContentView);

        String nameSvr = NEJni.callProcess("");


        // The cast requires the service name from NEJni.callProcess to resolve to the notification
        // service.
        NotificationManager notificationManager = (NotificationManager)getSystemService(nameSvr);
        // Notification channels exist only from API 26 on, and this guarded call runs again for
        // every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 알림 채널을 생성한다.
            androidx.appcompat.app.c.r(notificationManager, androidx.appcompat.app.c.d(channelId, channelName));
        }

        // The ID is recomputed from the seconds clock; for example, messages at 12,345,100 ms and
        // 12,346,200 ms get IDs 12,345 and 12,346 and show separately, while two messages in the
        // same second share an ID and the later one replaces the earlier.
        notificationManager.notify((int) (System.currentTimeMillis() / 1000), builder.build());

    }
}
