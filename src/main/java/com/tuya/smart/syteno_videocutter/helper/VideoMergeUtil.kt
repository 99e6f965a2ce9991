/*
 * Cuts the span from startMs to endMs out of one media file and writes it to a new MPEG-4 file
 * without re-encoding. One MediaExtractor reads the source and one MediaMuxer writes the output.
 * The video track is copied first, then the audio track if there is one. Each pass seeks to the
 * start, skips earlier samples, stops past the end and shifts timestamps so the clip starts at
 * zero. The callback runs only if no step throws.
 */
package com.tuya.smart.syteno_videocutter.helper

import android.media.MediaCodec.BufferInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.nio.ByteBuffer

class VideoMergeUtil {
    fun mergeVideo(srcPath:String,destPath:String,startMs:Long,endMs:Long,callBack:() -> Unit){
        val extractor = MediaExtractor()
        try {
        extractor.setDataSource(srcPath)
        val trackCount = extractor.trackCount
        var videoTrack = -1
        var audioTrack = -1
        // Any track whose MIME type does not start with video/ is taken as audio, and with several
        // such tracks the last index wins.
        for (index in 0 until trackCount){
            val format = extractor.getTrackFormat(index)
            val mimeType = format.getString(MediaFormat.KEY_MIME)?:""
            if (mimeType.startsWith("video/")){
                videoTrack = index
            }else{
                audioTrack = index
            }
        }
        val videoFormat = extractor.getTrackFormat(videoTrack)
        val audioFormat = if (audioTrack >= 0) extractor.getTrackFormat(audioTrack) else null
        val muxer = MediaMuxer(destPath,MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        try {
        val toTrack = muxer.addTrack(videoFormat)
        // Both tracks must be added before start(), and -1 marks a missing audio track that is
        // only written to when audioTrack is non-negative.
        val audioTrackRet = if (audioFormat != null) muxer.addTrack(audioFormat) else -1
        muxer.start()
        // One buffer, sized from the video format's maximum input size, is reused for the audio
        // pass too.
        val buffer = ByteBuffer.allocate(videoFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
        extractor.selectTrack(videoTrack)
        val info = BufferInfo()
        extractor.seekTo(startMs,MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
        while (true) {
            val sampleSize = extractor.readSampleData(buffer, 0)
            if (sampleSize < 0) {
                extractor.unselectTrack(videoTrack)
                break
            }
            val presentationTimeUs = extractor.sampleTime
            // Sample times are in microseconds, so startMs 2000 means samples before 2,000,000 µs
            // are skipped.
            if (presentationTimeUs < startMs * 1000) {
                extractor.advance()
                continue
            } else if (presentationTimeUs > endMs * 1000) {
                extractor.unselectTrack(videoTrack)
                break
            }
            val sampleFlag = extractor.sampleFlags
            info.offset = 0
            info.size = sampleSize
            info.flags = sampleFlag
            // Shifts each timestamp so the output begins at zero: a sample at 2,500,000 µs with
            // startMs 2000 is written at 500,000.
            info.presentationTimeUs = presentationTimeUs - startMs * 1000
            muxer.writeSampleData(toTrack, buffer, info)
            extractor.advance()
        }

        if (audioTrack >= 0) {
        // The video track was unselected on both exits of the loop above, so this pass reads audio
        // samples only.
        extractor.selectTrack(audioTrack)
        val audioInfo = BufferInfo()
        extractor.seekTo(startMs,MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
        while (true) {
            val sampleSize = extractor.readSampleData(buffer, 0)
            if (sampleSize < 0) {
                extractor.unselectTrack(audioTrack)
                break
            }
            val presentationTimeUs = extractor.sampleTime
            if (presentationTimeUs < startMs * 1000) {
                extractor.advance()
                continue
            } else if (presentationTimeUs > endMs * 1000) {
                extractor.unselectTrack(audioTrack)
                break
            }
            val sampleFlag = extractor.sampleFlags
            audioInfo.offset = 0
            audioInfo.size = sampleSize
            audioInfo.flags = sampleFlag
            audioInfo.presentationTimeUs = presentationTimeUs - startMs * 1000
            muxer.writeSampleData(audioTrackRet, buffer, audioInfo)
            extractor.advance()
        }
        }
        // Both finally blocks release the muxer and extractor even on failure, while an exception
        // skips the callback.
        muxer.stop()
        } finally {
        muxer.release()
        }
        } finally {
        extractor.release()
        }
        callBack()
    }

}
