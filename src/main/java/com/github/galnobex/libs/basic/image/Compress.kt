@file:JvmName("ImageCompress")

package com.github.galnobex.libs.basic.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.github.galnobex.libs.utils.app.AppInitializer
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream

/**
 * The image scaled down so neither side is wider than maxSize pixels, as a JPEG (quality 80).
 * With overwrite the source file is replaced; otherwise the result is a new file in the cache
 * folder. The work runs when the Observable is subscribed; an unreadable image fails it.
 */
fun compress(source: File, maxSize: Int, overwrite: Boolean): Observable<File> {
    return Observable.fromCallable {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw IllegalArgumentException("not an image: ${source.absolutePath}")
        }
        var sample = 1
        val longest = maxOf(bounds.outWidth, bounds.outHeight)
        if (maxSize > 0) {
            while (longest / (sample * 2) >= maxSize) sample *= 2
        }
        val decoded = BitmapFactory.decodeFile(source.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("can not decode ${source.absolutePath}")
        val scaled = if (maxSize > 0 && maxOf(decoded.width, decoded.height) > maxSize) {
            val ratio = maxSize.toFloat() / maxOf(decoded.width, decoded.height)
            Bitmap.createScaledBitmap(decoded, (decoded.width * ratio).toInt().coerceAtLeast(1),
                (decoded.height * ratio).toInt().coerceAtLeast(1), true)
        } else {
            decoded
        }
        val target = if (overwrite) source else {
            val dir = AppInitializer.getInstance().context?.cacheDir ?: source.parentFile
            File(dir, "compress_${System.currentTimeMillis()}_${source.nameWithoutExtension}.jpg")
        }
        FileOutputStream(target).use { out -> scaled.compress(Bitmap.CompressFormat.JPEG, 80, out) }
        if (scaled !== decoded) scaled.recycle()
        decoded.recycle()
        target
    }
}
