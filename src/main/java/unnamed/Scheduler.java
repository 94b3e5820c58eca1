package unnamed;

/**
 * Runs tasks on the game thread after a delay, then every interval seconds for repeat more times
 * (repeat 0 runs once). Cancelling a task stops its later runs.
 */
public final class Scheduler {

	public static final Scheduler INSTANCE = new Scheduler();

	public static Scheduler instance() {
		return INSTANCE;
	}

	public final void schedule(final ScheduledTask task, float delaySeconds, final float intervalSeconds, final int repeat) {
		task.scheduled = true;
		Objects2.instance.postDelayed(new Runnable() {
			int left = repeat;

			@Override
			public void run() {
				if (!task.scheduled) {
					return;
				}
				final Runnable self = this;
				ActivityHost host = Objects2.host;
				Runnable fire = new Runnable() {
					@Override
					public void run() {
						if (!task.scheduled) {
							return;
						}
						if (left-- > 0) {
							Objects2.instance.postDelayed(self, (long) (intervalSeconds * 1000));
						} else {
							task.scheduled = false;
						}
						task.run();
					}
				};
				if (host != null) {
					host.submit(fire);
				} else {
					fire.run();
				}
			}
		}, (long) (delaySeconds * 1000));
	}
}
