/*
 * Audio processor that rebuilds each 16-bit PCM frame from a list of input channel indices.
 * setChannelMap stores a pending map, onConfigure checks it against the input format, onFlush
 * makes it the map queueInput uses, and onReset clears both.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioProcessor;

import java.nio.ByteBuffer;

public final class ChannelMappingProcessor extends AbstractAudioProcessor {
    public int[] channelMap;
    public int[] pendingChannelMap;

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        int[] map = this.channelMap;
        Checks.checkNotNull(map);
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        int inputSize = limit - position;
        // Output size is frame count times output frame size, e.g. 4096 bytes of stereo input (4
        // bytes per frame) with a one-entry map gives 1024 × 2 = 2048 bytes.
        ByteBuffer outputBuffer = replaceOutputBuffer((inputSize / this.inputAudioFormat.bytesPerFrame) * this.outputAudioFormat.bytesPerFrame);
        while (position < limit) {
            for (int channel : map) {
                // Channel c of the frame at position starts at position + 2c; the absolute read
                // leaves the input position alone, so the input is marked consumed after the loop.
                outputBuffer.putShort(inputBuffer.getShort((channel * 2) + position));
            }
            position += this.inputAudioFormat.bytesPerFrame;
        }
        inputBuffer.position(limit);
        outputBuffer.flip();
    }

    @Override
    public AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat inputAudioFormat) throws AudioProcessor.UnhandledAudioFormatException {
        int[] outputChannels = this.pendingChannelMap;
        if (outputChannels == null) {
            return AudioProcessor.AudioFormat.NOT_SET;
        }
        // Only 16-bit PCM is supported
        if (inputAudioFormat.encoding != 2) {
            throw new AudioProcessor.UnhandledAudioFormatException(inputAudioFormat);
        }
        // A changed channel count alone means work is needed; otherwise any index out of place
        // does, and an identity map returns NOT_SET.
        boolean active = inputAudioFormat.channelCount != outputChannels.length;
        int i = 0;
        while (i < outputChannels.length) {
            int channel = outputChannels[i];
            if (channel >= inputAudioFormat.channelCount) {
                throw new AudioProcessor.UnhandledAudioFormatException(inputAudioFormat);
            }
            active |= channel != i;
            i++;
        }
        return active ? new AudioProcessor.AudioFormat(inputAudioFormat.sampleRate, outputChannels.length, 2) : AudioProcessor.AudioFormat.NOT_SET;
    }

    @Override
    public void onFlush() {
        this.channelMap = this.pendingChannelMap;
    }

    @Override
    public void onReset() {
        this.channelMap = null;
        this.pendingChannelMap = null;
    }

    public void setChannelMap(int[] outputChannels) {
        this.pendingChannelMap = outputChannels;
    }
}
