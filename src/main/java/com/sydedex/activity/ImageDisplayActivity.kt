/*
 * Shows one Image passed as a Serializable extra under the key image. Its title becomes the screen
 * title, and Glide loads its url into a full-screen ImageView, showing the placeholder until the
 * picture arrives.
 */
package com.sydedex.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.sydedex.R
import com.sydedex.model.Image

/**
 * Shows the picture of extra "image" full screen.
 */
class ImageDisplayActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this extra the cast of null throws, so whoever starts this screen has to pass an
        // Image.
        val image = intent.getSerializableExtra("image") as Image
        title = image.title
        val imageView = ImageView(this)
        setContentView(imageView)
        Glide.with(this).load(image.url).placeholder(R.drawable.hippo_placeholder).into(imageView)
    }
}
