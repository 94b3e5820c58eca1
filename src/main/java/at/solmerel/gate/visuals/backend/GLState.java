/*
 * Returns GL bindings to a known baseline: buffers, program and texture unbound, and blending
 * enabled without premultiplication.
 */
package at.solmerel.gate.visuals.backend;

import android.opengl.GLES20;

public class GLState {
   private GLState() {
   }

   public static void reset() {
      GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
      GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
      GLES20.glUseProgram(0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
      GLTexture.bound = null;
      BlendMode.blendEnabled = true;
      BlendMode.premultipliedAlpha = false;
      // Cleared so that apply() cannot skip and really issues the blend calls.
      BlendMode.stateDirty = false;
      BlendMode.apply();
   }
}
