package unnamed;

import android.media.SoundPool;

public final class SoundHandle implements o6
{
  public final IntStack pool;
  public final SoundPool soundPool;
  public final int soundId;

  public SoundHandle(SoundPool soundPool, int soundId) {
    this.pool = new IntStack(8, 0);
    this.soundPool = soundPool;
    this.soundId = soundId;
  }

  @Override
  public final void dispose() {
    this.soundPool.unload(this.soundId);
  }
}
