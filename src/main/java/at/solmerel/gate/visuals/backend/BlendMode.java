/*
 * Keeps the GL blend state in step with two requested switches, blending on or off and
 * premultiplied or not, and issues GL calls only when the request differs from what was last
 * applied. Callers change blendEnabled or premultipliedAlpha and then call apply(), which first
 * flushes QuadBatch so that queued quads still draw under the old state.
 */
package at.solmerel.gate.visuals.backend;

import android.opengl.GLES20;

public class BlendMode {
   public static boolean blendEnabled = true;
   public static boolean premultipliedAlpha = false;
   /**
    * While false, apply() cannot take its early exit and always reissues the GL calls;
    * GLState.reset clears it for that reason.
    */
   public static boolean stateDirty = false;
   public static boolean appliedEnabled = false;
   public static boolean appliedPremultiplied = false;

   private BlendMode() {
   }

   public static void apply() {
      // Nothing to do when the applied GL state already matches the requested one
      if (stateDirty && appliedEnabled == blendEnabled && (!blendEnabled || appliedPremultiplied == premultipliedAlpha)) {
      } else {
         QuadBatch.flush();
         stateDirty = true;
         appliedEnabled = blendEnabled;
         appliedPremultiplied = premultipliedAlpha;
         if (!blendEnabled) {
            GLES20.glDisable(GLES20.GL_BLEND);
         } else {
            GLES20.glEnable(GLES20.GL_BLEND);
            if (premultipliedAlpha) {
               // With GL_ONE as the destination factor, the alpha-scaled source is added onto what
               // is already drawn.
               GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
            } else {
               GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            }
         }
      }
   }

   public static void enablePremultiplied() {
      premultipliedAlpha = true;
      apply();
   }

   public static void disablePremultiplied() {
      premultipliedAlpha = false;
      apply();
   }
}
