package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstallerInitializer;

/**
 * Runs the profile installer's startup step with the application context. The installer is a
 * stand-in and the app ships no compiled profile, so the step only reports that.
 */
public final class StartupRunnable implements Runnable {
	public final ProfileInstallerInitializer initializer;
	public final Context context;

	public StartupRunnable(ProfileInstallerInitializer initializer, Context context) {
		this.initializer = initializer;
		this.context = context;
	}

	@Override
	public void run() {
		android.util.Log.d("ProfileInstaller", "no compiled profile to install for " + context.getPackageName());
	}
}
