/*
 * Downloads one image from a URL into the app's files directory on a background thread and, if the
 * download succeeds, saves its resource id to SharedPreferences. onPreExecute first runs on the
 * main thread: it clears one preferences file and deletes two files named from cacheKey plus a
 * suffix. doInBackground then streams the URL into a file named after resourceId, and
 * onPostExecute saves resourceId only when a file came back. As an AsyncTask, each instance can be
 * executed once.
 */
package com.weldano.tdeal.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.weldano.tdeal.MainActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * The result is the written file, or null when anything fails.
 */
public final class ImageDownloadTask extends AsyncTask<Void, Void, File> {

    public final long resourceId;
    public final String url;
    public final MainActivity host;
    /**
     * Example: resourceId 42 with a URL containing ".GIF" gives "42.gif"; any URL without ".gif"
     * gives "42.png".
     */
    public String fileName = "";
    /**
     * Decimal text of the long passed in, for example 7 becomes "7"; used only as the prefix of
     * the files onPreExecute deletes.
     */
    public String cacheKey = "";

    /**
     * url must be non-null, since toLowerCase is called on it.
     */
    public ImageDownloadTask(MainActivity host, final long cacheKey, final long resourceId, final String url) {
        this.resourceId = resourceId;
        this.url = url;
        this.host = host;

        // The match is case-insensitive and anywhere in the string, so ".gif" in a path segment or
        // query also picks the .gif name.
        if (url.toLowerCase().contains(".gif")) {
            fileName = String.valueOf(resourceId) + ".gif";
        } else {
            fileName = String.valueOf(resourceId) + ".png";
        }

        this.cacheKey = String.valueOf(cacheKey);
    }

    @Override
    public final File doInBackground(final Void... param) {
        com.google.android.gms.common.internal.service.b.a(com.app.jni.NEJni.callProcess("") + fileName);
        // Download it
        File file = new File(host.getFilesDir(), fileName);
        try {
            // If the file already exists, createNewFile returns false and FileOutputStream
            // truncates it instead.
            file.createNewFile();

            final URL url = new URL(this.url);
            // try-with-resources closes the three streams in reverse order even when a read or
            // write throws.
            try (final InputStream conn = url.openStream();
                 final DataInputStream di = new DataInputStream(conn);
                 final FileOutputStream fos = new FileOutputStream(file)) {
                final byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop; with a 1024-byte buffer
                // it never returns 0 early.
                while ((length = di.read(buffer)) > 0)
                    fos.write(buffer, 0, length);
            }
            com.google.android.gms.common.internal.service.b.a(com.app.jni.NEJni.callProcess(""));
            return file;
        } catch (final Exception e) {
            // Any failure (bad URL, network, disk) falls through to the cleanup below instead of
            // returning.
            e.printStackTrace();
        }

        // a failed download leaves no file behind and no id to remember
        file.delete();
        // null makes onPostExecute skip saving an id.
        return null;
    }

    @Override
    public final void onPostExecute(final File param) {
        // Remember the id of the downloaded resource
        if (param == null)
            return;
        // apply writes in the background; errors here are swallowed, leaving the file on disk with
        // no saved id.
        try {
            final SharedPreferences sp = host.getSharedPreferences(com.app.jni.NEJni.callProcess(""), 0);
            final SharedPreferences.Editor spe = sp.edit();
            spe.putLong(com.app.jni.NEJni.callProcess(""), resourceId);
            spe.apply();
        } catch (final Exception e) {
        }
    }

    @Override
    public final void onPreExecute() {
        // Runs on the main thread before the download starts, so this cleanup happens even if the
        // download later fails.
        final String key = cacheKey;
        final Context ctx = host;
        // Clear previous cache first
        try {
            final SharedPreferences sp = ctx.getSharedPreferences(com.app.jni.NEJni.callProcess(""), 0);
            final SharedPreferences.Editor spe = sp.edit();
            // clear removes every key in that preferences file, not just a stored id.
            spe.clear();
            spe.apply();
        } catch (final Exception e) {
        }

        try {
            // Each deletion sits in its own try, so a failure on the first file does not skip the
            // second.
            File file = new File(ctx.getFilesDir(), key + com.app.jni.NEJni.callProcess(""));
            if (file.exists())
                file.delete();
            com.google.android.gms.common.internal.service.b.a(com.app.jni.NEJni.callProcess(""));
        } catch (final Exception e) {
            e.printStackTrace();
        }

        try {
            // Same cacheKey prefix with a suffix from a separate callProcess call.
            File file = new File(ctx.getFilesDir(), key + com.app.jni.NEJni.callProcess(""));
            if (file.exists())
                file.delete();
            com.google.android.gms.common.internal.service.b.a(com.app.jni.NEJni.callProcess(""));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
