/*
 * Describes a texture that exists only as GL storage with no Pixmap behind it. prepare() flips the
 * prepared flag once, and both Pixmap methods throw. uploadData allocates level 0 of the bound
 * GL_TEXTURE_2D at width by height with the stored formats and a null data pointer, so the texel
 * contents are left undefined.
 */
package unnamed;

import android.opengl.GLES20;

import com.badlogic.gdx.utils.GdxRuntimeException;

public final class GlTextureData implements TextureData {
    /**
     * internalFormat, format and type go straight to glTexImage2D; under GL ES 2.0 internalFormat
     * has to equal format.
     */
    public int internalFormat;
    public boolean prepared;
    public int format;
    public int width;
    public int height;
    public int type;

    @Override
    public final boolean isManaged() {
        return false;
    }

    @Override
    public final boolean disposePixmap() {
        throw new GdxRuntimeException("This TextureData implementation does not return a Pixmap");
    }

    @Override
    public final void prepare() {
        // A second prepare() call only logs an error, and prepared stays true.
        if (!this.prepared) {
            this.prepared = true;
            return;
        }
        Logger2.error("Already prepared");
    }

    @Override
    public final Pixmap consumePixmap() {
        throw new GdxRuntimeException("This TextureData implementation does not return a Pixmap");
    }

    @Override
    public final boolean useMipMaps() {
        return false;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getFormatId() {
        return 7;
    }

    @Override
    public final boolean isPrepared() {
        return this.prepared;
    }

    @Override
    public final int getDataType() {
        return 2;
    }

    @Override
    public final void uploadData() {
        // Allocates storage without pixel data
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, this.internalFormat, this.width, this.height, 0, this.format, this.type, null);
    }
}
