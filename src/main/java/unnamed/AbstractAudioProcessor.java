package unnamed;

import com.google.android.exoplayer2.audio.BaseAudioProcessor;

/** The base of the app's audio processors: exoplayer's buffer handling for one input and output format. */
public abstract class AbstractAudioProcessor extends BaseAudioProcessor {
}
