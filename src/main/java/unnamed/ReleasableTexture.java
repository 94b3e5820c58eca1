package unnamed;

import android.opengl.GLES20;

/**
 * A GL texture made from pixels in memory; dispose releases it.
 */
public class ReleasableTexture extends Texture {

	public int width;
	public int height;

	public ReleasableTexture(Pixmap pixmap) {
		this.textureId = create();
		upload(pixmap);
	}

	/** Made from a file's pixels, which are released once uploaded. */
	public ReleasableTexture(ImageData data) {
		this.textureId = create();
		Pixmap pixmap = data.consumePixmap();
		upload(pixmap);
		pixmap.dispose();
	}

	public static int create() {
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		return ids[0];
	}

	public final void upload(Pixmap pixmap) {
		bind();
		width = pixmap.getWidth();
		height = pixmap.getHeight();
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, pixmap.getGLFormat(), width, height, 0,
				pixmap.getGLFormat(), pixmap.getGLType(), pixmap.getPixels());
	}

	@Override
	public void dispose() {
		if (textureId != 0) {
			GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
			textureId = 0;
		}
	}
}
