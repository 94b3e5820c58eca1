/*
 * Fills a float array with 2D vertices for a mesh holding position and packed color attributes.
 * The constructor sizes the array for maxVertices, setColor writes into the slot of the next
 * vertex, and addVertex writes that vertex's position and moves vertexOffset on by one vertex.
 * setColor must come before addVertex for each vertex, since afterwards it targets the following
 * slot.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.Matrix4;

public final class VertexBatch {

    public final float[] vertices;
    public final Matrix4 transform = new Matrix4();
    public final int vertexSize;
    public final int colorOffset;
    public int vertexOffset;
    public int vertexTotal;
    public int mode;
    public boolean dirty;
    public final Mesh mesh;

    public final int maxVertices;
    public final RenderContext context;

    public VertexBatch(RenderContext context) {
        // The mesh and the float array are both sized for 5000 vertices.
        this.maxVertices=5000;
        this.context = context;
        ActionArray attribs = new ActionArray();
        attribs.add(new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"));
        attribs.add(new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, "a_color"));
        VertexAttribute[] array = new VertexAttribute[attribs.size];
        for (int i = 0; i < attribs.size; i++) {
            array[i] = (VertexAttribute) attribs.get(i);
        }
        mesh = new Mesh(this.maxVertices, array );

        // The attribute size is in bytes and divided by 4 to count floats; a 16-byte vertex gives
        // vertexSize 4 and an array of 20000 floats.
        vertices = new float[this.maxVertices * (mesh.vertexData.getAttributes().vertexSize / 4)];
        vertexSize = mesh.vertexData.getAttributes().vertexSize / 4;
        // the normal and texture coordinate offsets are looked up but not kept
        if (mesh.getAttribute(VertexAttributes.Usage.Normal) != null) {
            int normalOffset = mesh.getAttribute(VertexAttributes.Usage.Normal).stride;
        }
        // colorOffset is the color attribute's stride field divided by 4, or 0 when the mesh has
        // no packed color attribute.
        colorOffset = mesh.getAttribute(VertexAttributes.Usage.ColorPacked) != null ? mesh.getAttribute(VertexAttributes.Usage.ColorPacked).stride / 4 : 0;
        if (mesh.getAttribute(VertexAttributes.Usage.TextureCoordinates) != null) {
            int texCoordOffset = mesh.getAttribute(VertexAttributes.Usage.TextureCoordinates).stride;
        }
    }

    public final void setColor(float r, float g, float b, float a) {
        vertices[vertexOffset + colorOffset] = Color.toFloatBits(r,g,b,a);
    }

    public final void addVertex(float x, float y) {
        int offset = vertexOffset;
        // z is fixed at 0 and the color slot is left as setColor wrote it. With no bounds check,
        // vertex 5001 throws ArrayIndexOutOfBoundsException.
        vertices[offset] = x;
        vertices[offset + 1] = y;
        vertices[offset + 2] = 0;
        vertexOffset += vertexSize;
        // vertexOffset stays equal to vertexTotal times vertexSize as long as only addVertex moves
        // it.
        vertexTotal++;
    }

}
