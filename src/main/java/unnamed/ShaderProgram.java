/*
 * Compiles both shader sources, links them into a program and collects failure text in log, which
 * build appends to and never clears. The constructor builds at once, and prepare rebuilds when the
 * handle is no longer a program. setUniformMatrix acts on whichever program GL has in use, because
 * nothing here calls glUseProgram except dispose, which passes 0.
 */
package unnamed;

import android.opengl.GLES20;

import com.badlogic.gdx.math.Matrix4;

import java.nio.Buffer;

/**
 * A GL program built from a vertex and a fragment shader. compiled tells whether both compiled
 * and linked; getLog() holds what GL reported.
 */
public class ShaderProgram {

	public final String vertexSource;
	public final String fragmentSource;
	public int handle;
	public boolean compiled;
	public String log = "";

	public ShaderProgram(String vertexSource, String fragmentSource) {
		this.vertexSource = vertexSource;
		this.fragmentSource = fragmentSource;
		build();
	}

	public final void build() {
		int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
		int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		// If either shader failed, the one that did compile is deleted so it does not leak, and
		// handle keeps its earlier value.
		if (vertex == -1 || fragment == -1) {
			if (vertex != -1) GLES20.glDeleteShader(vertex);
			if (fragment != -1) GLES20.glDeleteShader(fragment);
			compiled = false;
			return;
		}
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertex);
		GLES20.glAttachShader(program, fragment);
		GLES20.glLinkProgram(program);
		// Deleting attached shaders only marks them for deletion; GL frees them along with the
		// program, and the link result is unaffected.
		GLES20.glDeleteShader(vertex);
		GLES20.glDeleteShader(fragment);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		// On a failed link the program log is appended and the program is deleted; compiled false
		// tells callers not to use handle.
		if (status[0] == 0) {
			log += "Program: " + GLES20.glGetProgramInfoLog(program);
			GLES20.glDeleteProgram(program);
			compiled = false;
			return;
		}
		handle = program;
		compiled = true;
	}

	// the shader's id, or -1 when it did not compile
	private int compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			log += (type == GLES20.GL_VERTEX_SHADER ? "Vertex shader\n" : "Fragment shader\n")
					+ GLES20.glGetShaderInfoLog(shader);
			GLES20.glDeleteShader(shader);
			return -1;
		}
		return shader;
	}

	public final String getLog() {
		return log;
	}

	/** Builds the program again if the GL context that held it is gone. */
	public final void prepare() {
		// A handle of 0, or one from a lost context, is not a program, so the program is rebuilt;
		// log is cleared first because build only appends to it.
		if (!GLES20.glIsProgram(handle)) {
			log = "";
			build();
		}
	}

	public final void setUniformMatrix(int location, Matrix4 matrix) {
		GLES20.glUniformMatrix4fv(location, 1, false, matrix.val, 0);
	}

	public final int getAttributeLocation(String name) {
		return GLES20.glGetAttribLocation(handle, name);
	}

	public final void enableAttribute(int location) {
		GLES20.glEnableVertexAttribArray(location);
	}

	public final void disableAttribute(String name) {
		int location = getAttributeLocation(name);
		// glGetAttribLocation returns -1 for a name the program lacks or dropped as unused, so
		// disabling is skipped in that case.
		if (location >= 0) {
			GLES20.glDisableVertexAttribArray(location);
		}
	}

	public final void setAttributePointer(int location, int size, int type, boolean normalize, int stride, Buffer buffer) {
		GLES20.glVertexAttribPointer(location, size, type, normalize, stride, buffer);
	}

	public final void dispose() {
		// Program 0 is put in use first, so the deleted program is not left current.
		GLES20.glUseProgram(0);
		GLES20.glDeleteProgram(handle);
	}
}
