package unnamed;

/** Runs a startup step, inside a trace section when tracing is on. */
public final class StartupRunner {
	private StartupRunner() {}

	public static void run(Runnable step) {
		android.os.Trace.beginSection("Startup");
		try {
			step.run();
		} finally {
			android.os.Trace.endSection();
		}
	}
}
