/*
 * Lets Glide round a picture's corners and shrink it inside a clear frame of margin pixels.
 * transform rounds the picture first, then draws the result scaled into an inset rectangle on a
 * pooled bitmap of the same size. The cache key, equals and hashCode all depend only on radius and
 * margin, so Glide treats two instances with equal values as the same transformation.
 */
package com.sydedex.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounds a picture's corners by radius (Glide's own rounding) and insets it by margin on every side.
 */
class RoundedCornersTransformation(context: Context, private val radius: Int, private val margin: Int) :
    BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val rounded = TransformationUtils.roundedCorners(pool, toTransform, radius)
        val result = pool.get(rounded.width, rounded.height, Bitmap.Config.ARGB_8888)
        // For a 100 by 100 picture and a margin of 8, the image is drawn into 8 to 92, an 84-pixel
        // square, so it is scaled down rather than cropped. The frame stays clear because pool.get
        // hands back a transparent bitmap.
        Canvas(result).drawBitmap(
            rounded, null,
            Rect(margin, margin, rounded.width - margin, rounded.height - margin),
            Paint(Paint.FILTER_BITMAP_FLAG)
        )
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("RoundedCornersTransformation($radius,$margin)".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornersTransformation && other.radius == radius && other.margin == margin

    override fun hashCode(): Int = "RoundedCornersTransformation($radius,$margin)".hashCode()
}
