/*
 * Builds a black full-screen layout with a centered VideoView and a white close label, then plays
 * the url extra if there is one.
 */
package com.dordavel.channel.plugin.android.activity.video

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.dordavel.channel.plugin.android.activity.base.navigation.ViewClickRouter
import com.dordavel.channel.plugin.android.util.ResUtils

/**
 * Plays a chat's video ("url") full screen; the close button ends it.
 */
class VideoViewerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val video = VideoView(this)
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            // Full width with natural height, centered on the black background.
            addView(video, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            // Added after the video, so the FrameLayout draws it on top of the video.
            addView(TextView(context).apply {
                text = ResUtils.getString(context, "ch.close")
                setTextColor(Color.WHITE)
                setPadding(32, 32, 32, 32)
                setOnClickListener(ViewClickRouter(this@VideoViewerActivity, 6))
            })
        })
        // Without a url nothing plays, and only the close label can be used.
        intent.getStringExtra("url")?.let {
            video.setVideoURI(Uri.parse(it))
            // VideoView starts playback once the source is prepared, so start can follow
            // setVideoURI directly.
            video.start()
        }
    }

    companion object {
        @JvmStatic
        fun handleViewerClick(activity: VideoViewerActivity, view: View) {
            activity.finish()
        }
    }
}
