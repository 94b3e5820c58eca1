package unnamed;

import android.opengl.GLES20;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.nio.Buffer;
import java.util.HashMap;

public final class Mesh implements Disposable {
    public final VertexSource vertexData;
    public final boolean indexedDraw;
    public final IndexData indexData;
    public static final HashMap meshRegistry = new HashMap();
    public final boolean managed;

    public Mesh(int i, int i2, VertexAttribute... vertexAttributeArr) {
        VertexAttributes vertexAttributes = new VertexAttributes(vertexAttributeArr);
        this.managed = true;
        int iOrdinal = Interpolator.typeFor(2);
        if (iOrdinal != 1) {
            if (iOrdinal != 2) {
                if (iOrdinal == 3) {
                    new VertexBufferObject(i, vertexAttributes);
                    throw null;
                }
                this.vertexData = new MultiHolder(i, vertexAttributes);
                this.indexData = new SoundBuffer(i2);
                this.indexedDraw = true;
            } else {
                this.vertexData = new VertexArray(i, vertexAttributes, 1);
                this.indexData = new IndexBuffer(i2);
                this.indexedDraw = false;
            }
        } else {
            this.vertexData = new VertexArray(i, vertexAttributes, 0);
            this.indexData = new IndexBufferBytes(i2);
            this.indexedDraw = false;
        }
        ActivityHost activityHost = AppGlobals.app;
        HashMap map = meshRegistry;
        ActionArray array = (ActionArray) map.get(activityHost);
        if (array == null) {
            array = new ActionArray();
        }
        array.add(this);
        map.put(activityHost, array);
    }

    public final VertexAttribute getAttribute(int i) {
        VertexAttributes attributes = this.vertexData.getAttributes();
        int length = attributes.list.length;
        for (int i2 = 0; i2 < length; i2++) {
            VertexAttribute vertexAttribute = attributes.list[i2];
            if (vertexAttribute.type == i) {
                return vertexAttribute;
            }
        }
        return null;
    }

    @Override // unnamed.Disposable
    public final void dispose() {
        ActivityHost activityHost = AppGlobals.app;
        HashMap map = meshRegistry;
        if (map.get(activityHost) != null) {
            ((ActionArray) map.get(AppGlobals.app)).remove(this, true);
        }
        this.vertexData.dispose();
        this.indexData.dispose();
    }

    public final void render(ShaderProgram shader, int i, int i2, boolean z) {
        if (i2 == 0) {
            return;
        }
        VertexSource vao = this.vertexData;
        IndexData indexData = this.indexData;
        if (z) {
            vao.bind(shader);
            if (indexData.getNumIndices() > 0) {
                indexData.bind();
            }
        }
        if (this.indexedDraw) {
            if (indexData.getNumIndices() > 0) {
                Buffer indices = indexData.getBuffer(false);
                int iPosition = indices.position();
                indices.limit();
                indices.position(0);
                Preconditions.glState.getClass();
                GLES20.glDrawElements(i, i2, GLES20.GL_UNSIGNED_SHORT, indices);
                indices.position(iPosition);
            } else {
                Preconditions.glState.getClass();
                GLES20.glDrawArrays(i, 0, i2);
            }
        } else if (indexData.getNumIndices() > 0) {
            if (i2 + 0 > indexData.getNumMaxIndices()) {
                throw new GdxRuntimeException("Mesh attempting to access memory outside of the index buffer (count: " + i2 + ", offset: 0, max: " + indexData.getNumMaxIndices() + ")");
            }
            Preconditions.glState.getClass();
            GLES20.glDrawElements(i, i2, GLES20.GL_UNSIGNED_SHORT, 0);
        } else {
            Preconditions.glState.getClass();
            GLES20.glDrawArrays(i, 0, i2);
        }
        if (z) {
            vao.unbind(shader);
            if (indexData.getNumIndices() > 0) {
                indexData.unbind();
            }
        }
    }

    public Mesh(int i, VertexAttribute... vertexAttributeArr) {
        this.managed = true;
        VertexAttributes vertexAttributes = new VertexAttributes(vertexAttributeArr);
        this.vertexData = new VertexArray(i, vertexAttributes, 0);
        this.indexData = new IndexBufferBytes(0);
        this.indexedDraw = false;
        ActivityHost activityHost = AppGlobals.app;
        HashMap map = meshRegistry;
        ActionArray array = (ActionArray) map.get(activityHost);
        if (array == null) {
            array = new ActionArray();
        }
        array.add(this);
        map.put(activityHost, array);
    }
}
