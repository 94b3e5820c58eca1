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
      this.bind();
      Preconditions.glState.getClass();
      final int glFilter = Interpolator.glFilter(minFilter);
      GLES20.glTexParameteri(3553, 10241, glFilter);
      Preconditions.glState.getClass();
      final int glFilter2 = Interpolator.glFilter(magFilter);
      GLES20.glTexParameteri(3553, 10240, glFilter2);
   }
   
   public final void setWrap(final int wrapS, final int wrapT) {
      this.wrapS = wrapS;
      this.wrapT = wrapT;
      this.bind();
      Preconditions.glState.getClass();
      final int glWrap = Interpolator.glWrap(wrapS);
      GLES20.glTexParameteri(3553, 10242, glWrap);
      Preconditions.glState.getClass();
      final int glWrap2 = Interpolator.glWrap(wrapT);
      GLES20.glTexParameteri(3553, 10243, glWrap2);
   }
   
   public final void bind() {
      Preconditions.glState.getClass();
      GLES20.glBindTexture(3553, this.textureId);
   }
}
