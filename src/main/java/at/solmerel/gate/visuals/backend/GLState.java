package at.solmerel.gate.visuals.backend;

import android.opengl.GLES20;

public class GLState {
   private GLState() {
   }

   public static void reset() {
      GLES20.glBindBuffer(34962, 0);
      GLES20.glBindBuffer(34963, 0);
      GLES20.glUseProgram(0);
      GLES20.glBindTexture(3553, 0);
      GLTexture.bound = null;
      BlendMode.blendEnabled = true;
      BlendMode.premultipliedAlpha = false;
      // Clearing this makes apply() issue the blend state again even when the cached values
      // already match.
      BlendMode.stateDirty = false;
      BlendMode.apply();
   }
}
