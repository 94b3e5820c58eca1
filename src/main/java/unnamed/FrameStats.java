package unnamed;

/**
 * Frames drawn so far (timer.count) and frames per second over the last whole second (fps). The
 * host's draw loop calls frame(now) once per frame.
 */
public final class FrameStats {
	public final Counter timer = new Counter();
	public int fps;
	public int framesThisSecond;
	public long secondStartNanos = -1;

	public void frame(long nowNanos) {
		timer.count++;
		if (secondStartNanos < 0) {
			secondStartNanos = nowNanos;
		}
		framesThisSecond++;
		if (nowNanos - secondStartNanos >= 1000000000L) {
			fps = framesThisSecond;
			framesThisSecond = 0;
			secondStartNanos = nowNanos;
		}
	}

	/** Counts frames. */
	public static final class Counter {
		public long count;
	}
}
