/*
 * Holds vertex data and index data for a drawable mesh and issues GLES20 draw calls over them.
 * Both constructors choose concrete storage and then add the mesh to a static registry keyed by
 * the current AppGlobals.app host. dispose removes the mesh from that registry before releasing
 * both stores. render optionally binds the vertex source to the shader and the index data, then
 * draws with glDrawElements or glDrawArrays depending on indexedDraw and whether indices exist.
 * Afterwards it unbinds under the same conditions it used to bind.
 */
package unnamed;

import android.opengl.GLES20;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.nio.Buffer;
import java.util.HashMap;

public final class Mesh implements Disposable {
    public final VertexSource vertexData;
    public final boolean indexedDraw;
    public final IndexData indexData;
    /**
     * Shared across all meshes: one ActionArray of meshes per ActivityHost, always keyed by
     * AppGlobals.app at the time of the call.
     */
    public static final HashMap meshRegistry = new HashMap();
    public final boolean managed;

    public Mesh(int maxVertices, int maxIndices, VertexAttribute... attributes) {
        VertexAttributes vertexAttributes = new VertexAttributes(attributes);
        this.managed = true;
        // The value from Interpolator.typeFor(2) selects the storage. A value of 1 gives a
        // VertexArray in mode 0 with IndexBufferBytes, and 2 gives a VertexArray in mode 1 with
        // IndexBuffer. Any value other than 1, 2 or 3 gives a MultiHolder with SoundBuffer and
        // sets indexedDraw.
        int iOrdinal = Interpolator.typeFor(2);
        if (iOrdinal != 1) {
            if (iOrdinal != 2) {
                if (iOrdinal == 3) {
                    new VertexBufferObject(maxVertices, vertexAttributes);
                    throw null;
                }
                this.vertexData = new MultiHolder(maxVertices, vertexAttributes);
                this.indexData = new SoundBuffer(maxIndices);
                this.indexedDraw = true;
            } else {
                this.vertexData = new VertexArray(maxVertices, vertexAttributes, 1);
                this.indexData = new IndexBuffer(maxIndices);
                this.indexedDraw = false;
            }
        } else {
            this.vertexData = new VertexArray(maxVertices, vertexAttributes, 0);
            this.indexData = new IndexBufferBytes(maxIndices);
            this.indexedDraw = false;
        }
        ActivityHost activityHost = AppGlobals.app;
        HashMap map = meshRegistry;
        ActionArray array = (ActionArray) map.get(activityHost);
        // The first mesh for a host creates that host's array. put runs every time, and simply
        // re-inserts the existing array when there was one.
        if (array == null) {
            array = new ActionArray();
        }
        array.add(this);
        map.put(activityHost, array);
    }

    /**
     * Scans the attribute list in order and returns the first attribute whose type matches, or
     * null when none does.
     */
    public final VertexAttribute getAttribute(int type) {
        VertexAttributes attributes = this.vertexData.getAttributes();
        int length = attributes.list.length;
        for (int i = 0; i < length; i++) {
            VertexAttribute vertexAttribute = attributes.list[i];
            if (vertexAttribute.type == type) {
                return vertexAttribute;
            }
        }
        return null;
    }

    @Override // unnamed.Disposable
    public final void dispose() {
        ActivityHost activityHost = AppGlobals.app;
        HashMap map = meshRegistry;
        // The lookup guards against a host that has no registry entry before remove is called on
        // its array.
        if (map.get(activityHost) != null) {
            ((ActionArray) map.get(AppGlobals.app)).remove(this, true);
        }
        this.vertexData.dispose();
        this.indexData.dispose();
    }

    public final void render(ShaderProgram shader, int primitiveType, int count, boolean autoBind) {
        // A count of zero returns before any binding, so nothing is bound or drawn.
        if (count == 0) {
            return;
        }
        VertexSource vao = this.vertexData;
        IndexData indexData = this.indexData;
        if (autoBind) {
            vao.bind(shader);
            if (indexData.getNumIndices() > 0) {
                indexData.bind();
            }
        }
        if (this.indexedDraw) {
            if (indexData.getNumIndices() > 0) {
                // On the indexedDraw path, the client-side index Buffer is passed to
                // glDrawElements. Its position is set to 0 for the call and restored afterwards,
                // so the buffer's position is the same after the draw as before it.
                Buffer indices = indexData.getBuffer(false);
                int iPosition = indices.position();
                indices.limit();
                indices.position(0);
                Preconditions.glState.getClass();
                GLES20.glDrawElements(primitiveType, count, GLES20.GL_UNSIGNED_SHORT, indices);
                indices.position(iPosition);
            } else {
                Preconditions.glState.getClass();
                GLES20.glDrawArrays(primitiveType, 0, count);
            }
        } else if (indexData.getNumIndices() > 0) {
            if (count + 0 > indexData.getNumMaxIndices()) {
                throw new GdxRuntimeException("Mesh attempting to access memory outside of the index buffer (count: " + count + ", offset: 0, max: " + indexData.getNumMaxIndices() + ")");
            }
            Preconditions.glState.getClass();
            GLES20.glDrawElements(primitiveType, count, GLES20.GL_UNSIGNED_SHORT, 0);
        } else {
            Preconditions.glState.getClass();
            GLES20.glDrawArrays(primitiveType, 0, count);
        }
        // Unbinding mirrors the bind step, so a caller that passes autoBind false handles both the
        // binding and the unbinding.
        if (autoBind) {
            vao.unbind(shader);
            if (indexData.getNumIndices() > 0) {
                indexData.unbind();
            }
        }
    }

    /**
     * Non-indexed constructor: it always uses a VertexArray in mode 0 with an IndexBufferBytes
     * created for 0 indices and leaves indexedDraw false. It registers in meshRegistry the same
     * way the other constructor does.
     */
    public Mesh(int maxVertices, VertexAttribute... attributes) {
        this.managed = true;
        VertexAttributes vertexAttributes = new VertexAttributes(attributes);
        this.vertexData = new VertexArray(maxVertices, vertexAttributes, 0);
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
