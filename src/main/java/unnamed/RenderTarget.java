package unnamed;

import android.opengl.GLES20;

/**
 * An offscreen frame buffer 1024 pixels wide and height high, drawing into a texture. Bind
 * handle to draw into it; unbind returns drawing to the screen.
 */
public final class RenderTarget {

	public static final int WIDTH = 1024;

	public final ReleasableTexture texture;
	public final int handle;

	public RenderTarget(int height) {
		Pixmap blank = new Pixmap(WIDTH, height, 7);
		try {
			texture = new ReleasableTexture(blank);
		} finally {
			blank.dispose();
		}
		int[] ids = new int[1];
		GLES20.glGenFramebuffers(1, ids, 0);
		handle = ids[0];
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, handle);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
				GLES20.GL_TEXTURE_2D, texture.textureId, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	public void unbind() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	public void dispose() {
		GLES20.glDeleteFramebuffers(1, new int[]{handle}, 0);
		texture.dispose();
	}
}
