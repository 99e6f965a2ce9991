/*
 * Reads a video's length in milliseconds with MediaMetadataRetriever. It returns 0 when the
 * duration is missing or not a number, rethrows runtime failures as IOException, and releases the
 * retriever on every path.
 */
package com.tuya.smart.tuyasmart_videocutter.helper

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.IOException

/**
 * The length of a video file in milliseconds, as its metadata gives it.
 */
@Throws(IOException::class)
fun getVideoDuration(context: Context, mediaPath: String): Long {
    val retriever = MediaMetadataRetriever()
    try {
        retriever.setDataSource(context, Uri.parse(mediaPath))
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
    } catch (e: RuntimeException) {
        throw IOException("cannot read $mediaPath", e)
    } finally {
        retriever.release()
    }
}
