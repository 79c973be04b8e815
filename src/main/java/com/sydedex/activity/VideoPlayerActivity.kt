/*
 * Plays one video from the url extra in a full-screen VideoView, under the title extra, with a
 * MediaController for its controls.
 */
package com.sydedex.activity

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

/**
 * Plays the video of extra "url" under the title of extra "title".
 */
class VideoPlayerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        val videoView = VideoView(this)
        setContentView(videoView)
        videoView.setMediaController(MediaController(this))
        videoView.setVideoURI(Uri.parse(intent.getStringExtra("url")))
        // start() may come before the video is ready. VideoView keeps the request and begins
        // playback once the source is prepared.
        videoView.start()
    }
}
