/*
 * Wraps one sound id loaded in a SoundPool, along with a stack for stream ids; dispose unloads the
 * sound from that pool.
 */
package unnamed;

import android.media.SoundPool;

public final class SoundHandle implements Disposable
{
  public final IntStack streams;
  public final SoundPool pool;
  public final int soundId;

  public SoundHandle(SoundPool soundPool, int soundId) {
    this.streams = new IntStack(8, 0);
    this.pool = soundPool;
    this.soundId = soundId;
  }

  @Override
  public final void dispose() {
    this.pool.unload(this.soundId);
  }
}
