/*
 * Describes one vertex attribute and derives its GL component type and normalization from type;
 * equality covers every field except stride and closeCheck.
 */
package unnamed;

import android.opengl.GLES20;

public final class VertexAttribute {
    public final int closeCheck;
    public final int componentType;
    public final String name;
    public final boolean normalized;
    public final int size;
    public int stride;
    public final int type;

    public VertexAttribute(final int type, final int size, final String name) {
        // Bit index of the lowest set bit, for example 2 for type 4 and 32 for type 0.
        this.closeCheck = Integer.numberOfTrailingZeros(type);
        int componentType = GLES20.GL_FLOAT;
        // Only type 4 is normalized and uses unsigned byte components. Every other type uses floats.
        final boolean normalized = type == 4;
        if (normalized) {
            componentType = GLES20.GL_UNSIGNED_BYTE;
        }
        this.type = type;
        this.size = size;
        this.componentType = componentType;
        this.normalized = normalized;
        this.name = name;
    }

    public final boolean matches(final VertexAttribute vertexAttribute) {
        return vertexAttribute != null && this.type == vertexAttribute.type && this.size == vertexAttribute.size && this.componentType == vertexAttribute.componentType && this.normalized == vertexAttribute.normalized && this.name.equals(vertexAttribute.name);
    }

    @Override
    public final boolean equals(final Object o) {
        return o instanceof VertexAttribute && this.matches((VertexAttribute)o);
    }

    @Override
    public final int hashCode() {
        // Example: type 4 with size 4 gives ((2 << 8) * 541 + 4) * 541 = 149854836 plus the name
        // hash. Attributes that match share type, size and name, so their hashes agree.
        return this.name.hashCode() + ((this.closeCheck << 8) * 541 + this.size) * 541;
    }
}
