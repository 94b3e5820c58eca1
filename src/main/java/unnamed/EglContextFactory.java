/*
 * GLSurfaceView calls these on its GL thread to create a context and later tear it down; the
 * client version is read from the static field each time a context is created.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/** Makes the game view's GL context for the client version in GameSurfaceView.glClientVersion. */
public final class EglContextFactory implements GLSurfaceView.EGLContextFactory {

	/**
	 * The EGL attribute key for the context client version, which EGL10 does not define.
	 */
	public static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
		int[] attribs = {EGL_CONTEXT_CLIENT_VERSION, GameSurfaceView.glClientVersion, EGL10.EGL_NONE};
		// No share context is passed, so objects from an earlier context are not visible in this
		// one.
		return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		// A failed destroy is only logged with the EGL error code; nothing is thrown.
		if (!egl.eglDestroyContext(display, context)) {
			Log.e("EglContextFactory", "eglDestroyContext failed: " + egl.eglGetError());
		}
	}
}
