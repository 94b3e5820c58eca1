/*
 * Base for 2D OpenGL ES textures that keeps filter and wrap settings alongside the texture id.
 * Each setter stores its values, binds the texture and applies them with glTexParameteri through
 * GL mapping helpers. Calls must run on a thread with a current GL context.
 */
package unnamed;

import android.opengl.GLES20;

public abstract class Texture implements Disposable {
   public static float scale;
   public int magFilter;
   public int minFilter;
   public float opacity;
   public int textureId;
   public int wrapS;
   public int wrapT;
   
   public final void setFilter(final int minFilter, final int magFilter) {
      this.minFilter = minFilter;
      this.magFilter = magFilter;
      // glTexParameteri acts on whichever texture is bound, so binding first makes the settings
      // land on this texture.
      this.bind();
      // getClass here only dereferences glState, so a null GL state throws before any GL call.
      Preconditions.glState.getClass();
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, Interpolator.glFilter(minFilter));
      Preconditions.glState.getClass();
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, Interpolator.glFilter(magFilter));
   }
   
   public final void setWrap(final int wrapS, final int wrapT) {
      this.wrapS = wrapS;
      this.wrapT = wrapT;
      this.bind();
      Preconditions.glState.getClass();
      // Interpolator.glWrap maps the stored wrap values to GL constants, as glFilter does for the
      // filters.
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, Interpolator.glWrap(wrapS));
      Preconditions.glState.getClass();
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, Interpolator.glWrap(wrapT));
   }
   
   public final void bind() {
      Preconditions.glState.getClass();
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
   }
}
