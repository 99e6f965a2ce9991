package unnamed;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.trackselection.BaseTrackSelection;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;

import java.util.List;

/**
 * A track selection which only selects a single fixed track.
 */
public final class FixedTrackSelection extends BaseTrackSelection {

  public final int reason;
  public final Object data;

  /**
   * @param group The {@link TrackGroup}.
   * @param track The selected track.
   * @param reason A reason for the track selection.
   * @param data Data associated with the track selection.
   */
  public FixedTrackSelection(TrackGroup group, int track, int reason, Object data) {
    super(group, track);
    this.reason = reason;
    this.data = data;
  }

  @Override
  public Object getSelectionData() {
    return data;
  }

  @Override
  public int getSelectionReason() {
    return reason;
  }

  /**
   * Exactly one track is ever selected, so its index within this selection is always 0.
   */
  @Override
  public int getSelectedIndex() {
    return 0;
  }

  /**
   * The choice is fixed at construction, so playback position, buffer levels and the chunk queue
   * never change it.
   */
  @Override
  public void updateSelectedTrack(
      long playbackPositionUs,
      long bufferedDurationUs,
      long availableDurationUs,
      List<? extends MediaChunk> queue,
      MediaChunkIterator[] mediaChunkIterators) {
    // Do nothing.
  }

}
