/*
 * Decodes timed subtitle samples using pools of ten input buffers and two output buffers, all
 * created up front and reused. A caller takes one input buffer with dequeueInputBuffer, fills it,
 * and returns it with queueInputBuffer, which places it in a priority queue ordered by time.
 * dequeueOutputBuffer then drains queued buffers whose time is at or before positionUs. It passes
 * each one to the subclass's decode and fills an output buffer once isSubtitleAvailable is true.
 * Output buffers come back through their own release, which calls releaseOutputBuffer, and flush
 * empties the queue and resets the counters.
 */
package unnamed;

import com.google.android.exoplayer2.decoder.OutputBuffer;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

public abstract class BaseSubtitleDecoder implements SubtitleDecoder {

    public final ArrayDeque<TimedInputBuffer> availableInputBuffers;
    public final ArrayDeque<SubtitleOutputBuffer> availableOutputBuffers;
    public final PriorityQueue<TimedInputBuffer> queuedInputBuffers;

    public TimedInputBuffer currentInputBuffer;
    public long positionUs;
    public long inputBufferCount;

    /**
     * The pool sizes are fixed here. Once ten inputs are out or queued, dequeueInputBuffer returns
     * null. Once two outputs are held, dequeueOutputBuffer returns null.
     */
    public BaseSubtitleDecoder() {
        availableInputBuffers = new ArrayDeque<>();
        for (int i = 0; i < 10; i++) {
            availableInputBuffers.add(new TimedInputBuffer());
        }
        availableOutputBuffers = new ArrayDeque<>();
        for (int i = 0; i < 2; i++) {
            // Each output buffer gets releaseOutputBuffer as its owner, so calling release on it
            // clears it and returns it to this pool.
            availableOutputBuffers.add(new PooledOutputBuffer(this::releaseOutputBuffer));
        }
        queuedInputBuffers = new PriorityQueue<>();
    }

    @Override
    public void setPositionUs(long positionUs) {
        this.positionUs = positionUs;
    }

    @Override
    public void flush() {
        // Resetting inputBufferCount restarts the queueOrder sequence. Every queued buffer and any
        // buffer still held as current goes back, cleared, to the input pool, so no buffer is lost
        // across a flush.
        inputBufferCount = 0;
        positionUs = 0;

        while (!queuedInputBuffers.isEmpty()) {
            releaseInputBuffer(DeviceInfo.castNonNull(queuedInputBuffers.poll()));
        }
        if (currentInputBuffer != null) {
            releaseInputBuffer(currentInputBuffer);
            currentInputBuffer = null;
        }
    }

    @Override
    public void release() {
        // Do nothing.
    }

    @Override
    public SubtitleInputBuffer dequeueInputBuffer() throws SubtitleDecoderException {
        // Only one input buffer may be out at a time. A second dequeue before queueInputBuffer
        // fails this state check.
        Checks.checkState(currentInputBuffer == null);
        if (availableInputBuffers.isEmpty()) {
            return null;
        }
        currentInputBuffer = availableInputBuffers.pollFirst();
        return currentInputBuffer;
    }

    @Override
    public SubtitleOutputBuffer dequeueOutputBuffer() throws SubtitleDecoderException {
        // Returning early when no output buffer is free leaves the queued inputs untouched, so
        // nothing is decoded without a place to put the result.
        if (availableOutputBuffers.isEmpty()) {
            return null;
        }
        // Buffers leave in compareTo order, and the loop stops at the first one whose timeUs is
        // past positionUs. For example, with samples at 1000 and 3000 and positionUs 2000, only
        // the first is handled until setPositionUs advances.
        while (!queuedInputBuffers.isEmpty()
                && DeviceInfo.castNonNull(queuedInputBuffers.peek()).timeUs <= positionUs) {
            TimedInputBuffer inputBuffer = DeviceInfo.castNonNull(queuedInputBuffers.poll());
            if (inputBuffer.isEndOfStream()) {
                SubtitleOutputBuffer outputBuffer = DeviceInfo.castNonNull(removeAvailableOutputBuffer());
                // Flag 4 marks the end of the stream
                outputBuffer.addFlag(4);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }
            // A sample that yields no subtitle is released and the loop goes on to the next due
            // sample, so one call may use up several inputs.
            decode(inputBuffer);
            if (isSubtitleAvailable()) {
                Subtitle subtitle = createSubtitle();
                SubtitleOutputBuffer outputBuffer = DeviceInfo.castNonNull(removeAvailableOutputBuffer());
                // The output is stamped with the input's time and Long.MAX_VALUE as the subsample
                // offset.
                outputBuffer.setContent(inputBuffer.timeUs, subtitle, Long.MAX_VALUE);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }
            releaseInputBuffer(inputBuffer);
        }
        return null;
    }

    @Override
    public void queueInputBuffer(SubtitleInputBuffer inputBuffer) throws SubtitleDecoderException {
        // The buffer passed in must be the very one handed out by dequeueInputBuffer.
        Checks.checkArgument(inputBuffer == currentInputBuffer);
        TimedInputBuffer timedInputBuffer = (TimedInputBuffer) inputBuffer;
        // Decode-only samples go straight back to the pool and never reach decode.
        if (timedInputBuffer.isDecodeOnly()) {
            releaseInputBuffer(timedInputBuffer);
        } else {
            // queueOrder rises by one per queued buffer, so samples that share a timeUs keep their
            // arrival order in the priority queue.
            timedInputBuffer.queueOrder = inputBufferCount++;
            queuedInputBuffers.add(timedInputBuffer);
        }
        currentInputBuffer = null;
    }

    public abstract void decode(SubtitleInputBuffer inputBuffer);

    public abstract Subtitle createSubtitle();

    public abstract boolean isSubtitleAvailable();

    public final long getPositionUs() {
        return positionUs;
    }

    public final SubtitleOutputBuffer removeAvailableOutputBuffer() {
        return availableOutputBuffers.pollFirst();
    }

    public final void releaseInputBuffer(TimedInputBuffer inputBuffer) {
        inputBuffer.clear();
        availableInputBuffers.add(inputBuffer);
    }

    public void releaseOutputBuffer(SubtitleOutputBuffer outputBuffer) {
        outputBuffer.clear();
        availableOutputBuffers.add(outputBuffer);
    }

    public static final class TimedInputBuffer extends SubtitleInputBuffer
            implements Comparable<TimedInputBuffer> {

        public long queueOrder;

        @Override
        public int compareTo(TimedInputBuffer other) {
            // End-of-stream buffers sort after all others, whatever their time. Other buffers sort
            // by timeUs first, then by lower queueOrder. For example, two buffers at 500 with
            // queueOrder 3 and 7 compare as -1, so order 3 leaves first.
            if (isEndOfStream() != other.isEndOfStream()) {
                return isEndOfStream() ? 1 : -1;
            }
            long timeDiff = this.timeUs - other.timeUs;
            if (timeDiff == 0) {
                timeDiff = this.queueOrder - other.queueOrder;
                if (timeDiff == 0) {
                    return 0;
                }
            }
            return (timeDiff > 0) ? 1 : -1;
        }
    }

    public static final class PooledOutputBuffer extends SubtitleOutputBuffer {
        public OutputBuffer.Owner<PooledOutputBuffer> owner;

        public PooledOutputBuffer(OutputBuffer.Owner<PooledOutputBuffer> owner) {
            this.owner = owner;
        }

        /**
         * Hands the buffer to the owner given at construction; for buffers made by the decoder,
         * that owner is its releaseOutputBuffer.
         */
        @Override
        public final void release() {
            owner.releaseOutputBuffer(this);
        }
    }
}
