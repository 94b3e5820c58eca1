package unnamed;

/**
 * One GL surface as created for the game view; a new one means the GL context was made anew and
 * everything uploaded before is gone.
 */
public final class Display {

	// the EGL configuration the surface was created with
	public final Object config;

	public Display(Object config) {
		this.config = config;
	}
}
