package androidx.profileinstaller;

/**
 * Stand-in for androidx.profileinstaller's ProfileInstallerInitializer (AndroidX is not served
 * here): the startup initializer class that the app's initializer list names; it installs nothing.
 */
public class ProfileInstallerInitializer {

	public ProfileInstallerInitializer() {
	}
}
