package unnamed;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the game view's EGL config: an OpenGL ES 2 window config with 8-bit colour channels where
 * the display offers one, else the first ES 2 config. flags bit 1 asks for a depth buffer.
 */
public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

	public static final int EGL_OPENGL_ES2_BIT = 4;

	// holds the config count eglChooseConfig reports
	public int[] scratch;
	public int flags;

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] attribs = {
				EGL10.EGL_RED_SIZE, 5,
				EGL10.EGL_GREEN_SIZE, 6,
				EGL10.EGL_BLUE_SIZE, 5,
				EGL10.EGL_DEPTH_SIZE, (flags & 1) != 0 ? 16 : 0,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				EGL10.EGL_NONE
		};
		if (!egl.eglChooseConfig(display, attribs, null, 0, scratch) || scratch[0] <= 0) {
			throw new IllegalArgumentException("No OpenGL ES 2 config found");
		}
		EGLConfig[] configs = new EGLConfig[scratch[0]];
		egl.eglChooseConfig(display, attribs, configs, configs.length, scratch);
		for (EGLConfig config : configs) {
			if (attribute(egl, display, config, EGL10.EGL_RED_SIZE) == 8
					&& attribute(egl, display, config, EGL10.EGL_GREEN_SIZE) == 8
					&& attribute(egl, display, config, EGL10.EGL_BLUE_SIZE) == 8) {
				return config;
			}
		}
		return configs[0];
	}

	public int attribute(EGL10 egl, EGLDisplay display, EGLConfig config, int name) {
		return egl.eglGetConfigAttrib(display, config, name, scratch) ? scratch[0] : 0;
	}
}
