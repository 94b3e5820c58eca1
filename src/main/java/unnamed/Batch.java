/*
 * Owns one vertex array of up to 1000 quads and a fixed index buffer. begin compiles the shader on
 * first use and loads the matrices, draw copies caller-made vertices into the array, and flush
 * uploads them and draws them with the last texture. Calls must go begin, any number of draws,
 * then end; draw outside that throws. Depth writes are off between begin and end.
 */
package unnamed;

import android.opengl.GLES20;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Draws textured quads in batches: each vertex is x, y, packed colour, u, v (5 floats), four
 * vertices a quad. Quads are queued until the texture changes, the buffer is full, or flush/end.
 */
public class Batch {

	public static final int VERTEX_SIZE = 5;
	public static final int MAX_QUADS = 1000;

	/**
	 * Color.toFloatBits stores alpha as at most 254, so scaling by 255/254 brings full alpha back
	 * to 1.
	 */
	public static final String VERTEX_SHADER = "attribute vec4 a_position;\n"
			+ "attribute vec4 a_color;\n"
			+ "attribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "  v_color = a_color;\n"
			+ "  v_color.a = v_color.a * (255.0/254.0);\n"
			+ "  v_texCoords = a_texCoord0;\n"
			+ "  gl_Position = u_projTrans * a_position;\n"
			+ "}\n";
	public static final String FRAGMENT_SHADER = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "void main() {\n"
			+ "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n"
			+ "}\n";

	public final Matrix4 projection = new Matrix4();
	public final Matrix4 transformMatrix = new Matrix4();
	public final Matrix4 combined = new Matrix4();
	public boolean drawing;

	public final ByteBuffer bytes;
	public final FloatBuffer buffer;
	public final ShortBuffer indices;
	// the queued vertices, written up to idx (sprites may write them in place)
	public final float[] vertices = new float[MAX_QUADS * 4 * VERTEX_SIZE];
	public int idx;
	// the tint of what is drawn, and its packed form
	public final Color color = new Color(1, 1, 1, 1);
	public float colorPacked = color.toFloatBits();
	public ReleasableTexture lastTexture;
	public ShaderProgram shader;

	public Batch() {
		// In bytes: 1000 quads × 4 vertices × 5 floats × 4 bytes = 80000; the index buffer holds 6
		// shorts a quad, 12000 bytes.
		bytes = ByteBuffer.allocateDirect(MAX_QUADS * 4 * VERTEX_SIZE * 4).order(ByteOrder.nativeOrder());
		buffer = bytes.asFloatBuffer();
		indices = ByteBuffer.allocateDirect(MAX_QUADS * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int quad = 0; quad < MAX_QUADS; quad++) {
			// Quad k covers vertices 4k to 4k+3 as triangles (0,1,2) and (2,3,0); the highest
			// index, 3999, fits in a short.
			short first = (short) (quad * 4);
			indices.put(first).put((short) (first + 1)).put((short) (first + 2));
			indices.put((short) (first + 2)).put((short) (first + 3)).put(first);
		}
		// Flip limits the buffer to the 6000 written indices and rewinds it for glDrawElements.
		indices.flip();
	}

	public final void begin() {
		if (drawing) {
			throw new IllegalStateException("Batch.end must be called before begin.");
		}
		GLES20.glDepthMask(false);
		if (shader == null) {
			shader = new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
		}
		shader.prepare();
		GLES20.glUseProgram(shader.handle);
		// Uniforms are set on the program in use, so this must come after glUseProgram.
		setupMatrices();
		drawing = true;
	}

	public final void end() {
		if (!drawing) {
			throw new IllegalStateException("Batch.begin must be called before end.");
		}
		if (idx > 0) {
			flush();
		}
		// Forgets the texture, so the next first draw counts as a texture change.
		lastTexture = null;
		drawing = false;
		GLES20.glDepthMask(true);
	}

	public final void setupMatrices() {
		combined.set(projection).mul(transformMatrix);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(shader.handle, "u_projTrans"), 1, false, combined.val, 0);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(shader.handle, "u_texture"), 0);
	}

	/** Queues the quads in the first count floats of verts, drawn with the texture. */
	public final void draw(ReleasableTexture texture, float[] verts, int count) {
		if (!drawing) {
			throw new IllegalStateException("Batch.begin must be called before draw.");
		}
		int capacity = vertices.length;
		// A new texture first draws everything queued with the old one; on the first draw idx is
		// 0, so flush returns without binding.
		if (texture != lastTexture) {
			flush();
			lastTexture = texture;
		}
		// count should be a whole number of quads, 20 floats each: with idx 19980 and count 40, 20
		// floats fill the array, it is flushed, and the other 20 start it again.
		int offset = 0;
		while (offset < count) {
			if (idx == capacity) {
				flush();
			}
			int copy = Math.min(capacity - idx, count - offset);
			System.arraycopy(verts, offset, vertices, idx, copy);
			idx += copy;
			offset += copy;
		}
	}

	public final void flush() {
		if (idx == 0) {
			return;
		}
		// 20 floats a quad: idx 40 draws 2 quads, 12 indices.
		int quads = idx / (4 * VERTEX_SIZE);
		buffer.clear();
		buffer.put(vertices, 0, idx);
		lastTexture.bind();
		int stride = VERTEX_SIZE * 4;
		int position = shader.getAttributeLocation("a_position");
		int color = shader.getAttributeLocation("a_color");
		int texCoord = shader.getAttributeLocation("a_texCoord0");
		buffer.position(0);
		shader.enableAttribute(position);
		shader.setAttributePointer(position, 2, GLES20.GL_FLOAT, false, stride, buffer);
		// Colour is the third float, bytes 8 to 11, read as four normalized unsigned bytes; u and
		// v start at float 3; vertices are 20 bytes apart.
		bytes.position(8);
		shader.enableAttribute(color);
		shader.setAttributePointer(color, 4, GLES20.GL_UNSIGNED_BYTE, true, stride, bytes);
		buffer.position(3);
		shader.enableAttribute(texCoord);
		shader.setAttributePointer(texCoord, 2, GLES20.GL_FLOAT, false, stride, buffer);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		indices.position(0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, quads * 6, GLES20.GL_UNSIGNED_SHORT, indices);
		bytes.position(0);
		buffer.position(0);
		idx = 0;
	}

	public final void dispose() {
		if (shader != null) {
			shader.dispose();
		}
	}
}
