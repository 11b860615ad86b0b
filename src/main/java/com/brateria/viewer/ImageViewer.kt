/*
 * Fills the header from the "name" extra and makes the left icon act as back. It loads the "url"
 * extra into the image view with Glide. Glide.with(this) ties the request to this activity, so
 * loading stops when the activity is destroyed.
 */
package com.brateria.viewer

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import com.brateria.international.R
import com.bumptech.glide.Glide

/**
 * Shows the image at the "url" extra under the header from the "name" extra.
 */
class ImageViewer : BaseActivity(R.layout.a_image_viewer) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tvHeader).text = intent.getStringExtra("name")
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener { onBackPressed() }
        Glide.with(this).load(intent.getStringExtra("url")).into(findViewById<ImageView>(R.id.ivImage))
    }
}
