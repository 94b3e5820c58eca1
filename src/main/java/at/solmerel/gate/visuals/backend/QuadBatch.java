/*
 * Collects textured quad vertices in one shared float array and draws them in a single call when
 * flush() runs, which BlendMode.apply() triggers before any blend change. All state is static and
 * shared: the current texture, the camera matrix, the viewport and scissor switch, and both shader
 * programs, which useShader() compiles on first use. flush() first runs and clears any
 * pendingTask, then binds currentTexture, loads the queued floats into a lazily built mesh and
 * renders them as triangles.
 */
package at.solmerel.gate.visuals.backend;

import android.opengl.GLES20;

import com.badlogic.gdx.math.Matrix4;

import unnamed.Log2;
import unnamed.Mesh;
import unnamed.ShaderProgram;
import unnamed.VertexAttribute;

public final class QuadBatch {
   /**
    * The tinted layout takes twelve floats per vertex (2 position, 2 uv, 4 multiply, 4 add), so
    * 73728 floats hold 6144 vertices, the size the mesh is built with.
    */
   public static final float[] vertices = new float[73728];
   public static int vertexFloatCount = 0;
   public static GLTexture currentTexture = null;
   public static ShaderProgram tintShader = null;
   public static ShaderProgram plainShader = null;
   /**
    * -2 means not yet looked up; glGetUniformLocation returns -1, never -2, for a missing uniform.
    */
   public static int tintCameraLocation = -2;
   public static int plainCameraLocation = -2;
   public static boolean tinted = false;
   public static final Matrix4 cameraMatrix = new Matrix4();
   public static int viewportX = 0;
   public static int viewportY = 0;
   public static int viewportWidth = 0;
   public static int viewportHeight = 0;
   public static boolean scissorEnabled = false;
   public static Mesh mesh = null;
   public static Runnable pendingTask = null;

   private QuadBatch() {
   }

   public static void applyViewportAndScissor() {
      GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
      // The scissor rectangle always equals the viewport.
      if (scissorEnabled) {
         GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
         GLES20.glScissor(viewportX, viewportY, viewportWidth, viewportHeight);
      } else {
         GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
      }

   }

   public static VertexAttribute[] createAttributes(boolean tinted) {
      // The tinted layout adds the four-component multiply and add terms to position and uv.
      if (tinted) {
         return new VertexAttribute[]{
               new VertexAttribute(1, 2, "a_pos"),
               new VertexAttribute(16, 2, "a_uv"),
               new VertexAttribute(32, 4, "a_mul"),
               new VertexAttribute(32, 4, "a_add")
         };
      } else {
         return new VertexAttribute[]{
               new VertexAttribute(1, 2, "a_pos"),
               new VertexAttribute(16, 2, "a_uv")
         };
      }
   }

   // Writes twelve floats into v at off and returns the next free offset
   public static int putQuad(float[] v, int off, float x, float y, float u, float vv, float m, float a, float x2, float y2, float u2, float v2, float r, float g) {
      v[off + 0] = x;  v[off + 1]  = y;  v[off + 2]  = u;  v[off + 3]  = vv; v[off + 4] = m;  v[off + 5]  = a;
      v[off + 6] = x2; v[off + 7]  = y2; v[off + 8]  = u2; v[off + 9]  = v2; v[off + 10] = r; v[off + 11] = g;
      return off + 12;
   }

   public static void flush() {
      Runnable task = pendingTask;
      if (task != null) {
         // Cleared before running, so a flush() from inside the task does not run it again.
         pendingTask = null;
         task.run();
      }

      if (vertexFloatCount != 0) {
         int localCount = vertexFloatCount;
         // The count is reset first, so if no shader is available the queued vertices are dropped
         // rather than drawn later.
         vertexFloatCount = 0;
         ShaderProgram shader = useShader(tinted);
         if (shader == null) {
            return;
         }
         // Binding may first perform the texture's pending upload.
         currentTexture.bind();
         if (mesh == null) {
            // Built once, always with the four-attribute tinted layout.
            mesh = new Mesh(6144, createAttributes(true));
         }

         mesh.vertexData.setVertices(localCount, vertices);
         // The vertex count is the float count over twelve: 72 floats give six vertices, which is
         // two triangles.
         mesh.render(shader, GLES20.GL_TRIANGLES, localCount / 12, mesh.managed);
      }
   }

   public static ShaderProgram useShader(boolean tinted) {
      applyViewportAndScissor();
      // A null plainShader doubles as the flag that the two programs have not yet been built.
      if (plainShader == null) {
         String compatVertex = "attribute vec2 a_pos;\nattribute vec2 a_uv;\nuniform mat4 u_camera;\nvarying vec2 v_uv;\nvoid main() {\n  v_uv = a_uv;\n  gl_Position = u_camera * vec4(a_pos, 0.0, 1.0);\n}\n";
         String compatFragment = "#ifdef GL_ES\nprecision mediump float;\n#endif\nvarying vec2 v_uv;\nuniform sampler2D u_tex;\nvoid main() {\n  gl_FragColor = texture2D(u_tex, v_uv);\n}\n";
         ShaderProgram plain = new ShaderProgram(compatVertex, compatFragment);
         if (!plain.compiled) {
            Log2.error(plain.getLog());
            return null;
         }

         plainShader = plain;
         String compatVertex2 = "attribute vec2 a_pos;\nattribute vec2 a_uv;\nattribute vec4 a_mul;\nattribute vec4 a_add;\nuniform mat4 u_camera;\nvarying vec2 v_uv;\nvarying vec4 v_mul;\nvarying vec4 v_add;\nvoid main() {\n  v_uv = a_uv;\n  v_mul = a_mul;\n  v_add = a_add;\n  gl_Position = u_camera * vec4(a_pos, 0.0, 1.0);\n}\n";
         String compatFragment2 = "#ifdef GL_ES\nprecision mediump float;\n#endif\nvarying vec2 v_uv;\nvarying vec4 v_mul;\nvarying vec4 v_add;\nuniform sampler2D u_tex;\nvoid main() {\n  vec4 c = texture2D(u_tex, v_uv);\n  c.rgb = c.rgb * v_mul.rgb + v_add.rgb;\n  c.a = c.a * v_mul.a + v_add.a;\n  gl_FragColor = c;\n}\n";
         // Each channel becomes texel times mul plus add; a texel of 0.5 with mul 0.5 and add 0.1
         // gives 0.35.
         ShaderProgram tintProgram = new ShaderProgram(compatVertex2, compatFragment2);
         if (!tintProgram.compiled) {
            Log2.error(tintProgram.getLog());
            // When the tint program fails, the plain one is discarded too, so the next call
            // retries both.
            plain.dispose();
            plainShader = null;
            return null;
         }

         tintShader = tintProgram;
      }

      // A build that got this far leaves both programs set, so shader is non-null here.
      ShaderProgram shader = tinted ? tintShader : plainShader;
      shader.prepare();
      GLES20.glUseProgram(shader.handle);
      // Uniform locations are looked up once per program
      if (tinted) {
         if (tintCameraLocation == -2) {
            tintCameraLocation = GLES20.glGetUniformLocation(shader.handle, "u_camera");
         }

         // The camera matrix is sent on every call, so changes to cameraMatrix take effect at the
         // next flush.
         shader.setUniformMatrix(tintCameraLocation, cameraMatrix);
      } else {
         if (plainCameraLocation == -2) {
            plainCameraLocation = GLES20.glGetUniformLocation(shader.handle, "u_camera");
         }

         shader.setUniformMatrix(plainCameraLocation, cameraMatrix);
      }

      return shader;
   }
}
