/*
 * Draws a textured rectangle through the shared QuadBatch. A sprite is described by its texture, a
 * normalized region (left, top, right, bottom in 0..1) and a size. The setters either derive the
 * size from the region and texture or take it explicitly. draw first runs any pending batch task.
 * It then flushes the batch when the texture or blend flag changes or the buffer reaches its
 * limit, and appends two triangles whose corners come from the transform scaled by width and
 * height.
 */
package at.solmerel.gate.visuals;

import at.solmerel.gate.utils.RectF;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.QuadBatch;
import at.solmerel.gate.visuals.backend.TextureCache;

import com.badlogic.gdx.math.Matrix4;

/** textured quad-based model (uv box) */
public class Sprite extends Visual {
    public GLTexture texture;
    public RectF region = new RectF(0, 0, 1, 1); // u v s t
    public boolean alphaBlend = true;
    public boolean flipX = false;

    public Sprite() {}

    public Sprite(GLTexture texture) {
        this.setTexture(texture);
    }

    /**
     * Copies the texture, size and blend flag, but not flipX, colours or transform. The region
     * object is shared rather than copied, and copyFrom does the same.
     */
    public Sprite(Sprite nomcopy) {
        this.texture = nomcopy.texture;
        this.region = nomcopy.region;
        this.width = nomcopy.width;
        this.height = nomcopy.height;
        this.alphaBlend = nomcopy.alphaBlend;
    }

    public Sprite(String fileName) {
        this(TextureCache.loadAsset(fileName));
    }

    /**
     * Loads the texture, then shows only the pixel box at x_pos, y_pos of size bounding_x by
     * bounding_y, drawn at that same pixel size.
     */
    public Sprite(String fileName, float x_pos, float y_pos, float bounding_x, float bounding_y) {
        this(TextureCache.loadAsset(fileName));
        this.setRegionSize(texture.normalizeSizedRect(x_pos, y_pos, bounding_x, bounding_y), bounding_x, bounding_y);
    }

    public final void copyFrom(Sprite other) {
        this.texture = other.texture;
        this.region = other.region;
        this.width = other.width;
        this.height = other.height;
        this.alphaBlend = other.alphaBlend;
    }

    /**
     * The size follows the region span in pixels; for example, a span of 0.5 on a 128-pixel
     * texture gives 64. abs keeps reversed regions positive.
     */
    public final void setRegion(RectF reg) {
        this.region = reg;
        if (texture != null) {
            this.width = Math.abs(reg.right - reg.left) * texture.width;
            this.height = Math.abs(reg.bottom - reg.top) * texture.height;
        }
    }

    public final void setRegionSize(RectF reg, float width, float height) {
        this.region = reg;
        this.width = width;
        this.height = height;
    }

    public final void setPixelRegion(float x_pos, float y_pos, float bounding_x, float bounding_y) {
        this.setRegionSize(texture.normalizeSizedRect(x_pos, y_pos, bounding_x, bounding_y), bounding_x, bounding_y);
    }

    /**
     * Resets the region to the whole texture and the size to the texture's pixel size.
     */
    public final void setTexture(GLTexture texture) {
        this.texture = texture;
        this.region = new RectF(0, 0, 1, 1);
        this.width = texture.width;
        this.height = texture.height;
    }

    public final void setTextureByName(String textureName) {
        GLTexture tex = TextureCache.loadAsset(textureName);
        this.setTexture(tex);
    }

    @Override
    public void draw() {
        super.draw();
        if (this.texture == null || !isVisible()) return;
        getView().applyViewport();

        RectF region = this.region;
        float u1, u2;
        // flipX swaps u1 and u2, so the image mirrors without touching the stored region.
        u1 = flipX ? region.right : region.left;
        u2 = flipX ? region.left : region.right;
        float v1 = region.top;
        float v2 = region.bottom;

        GLTexture texture = this.texture;
        boolean tintBoi = this.alphaBlend;
        float width = this.width;
        float height = this.height;
        float colorR = this.colorR;
        float colorG = this.colorG;
        float colorB = this.colorB;
        float alpha = this.alpha;
        float tintR = this.tintR;
        float tintG = this.tintG;
        float tintB = this.tintB;
        float tintAlpha = this.tintAlpha;

        // Runs and clears a pending task, such as the one ScalableText leaves, before any sprite
        // vertices are added.
        if (QuadBatch.pendingTask != null) {
            Runnable previous = QuadBatch.pendingTask;
            QuadBatch.pendingTask = null;
            previous.run();
        }
        // Vertices in one batch share one texture and one blend flag. A change of either, or
        // reaching 73728 floats, draws what was collected first.
        if (texture != QuadBatch.currentTexture ||
                (tintBoi != QuadBatch.tinted) ||
                (QuadBatch.vertexFloatCount == 73728)) {
            QuadBatch.flush();
            QuadBatch.currentTexture = texture;
            QuadBatch.tinted = tintBoi;
        }

        // vetices
        float[] transform = this.transform.val;
        // The transform's first two columns, scaled by width and height, give the rectangle's edge
        // vectors, and its translation gives the local origin.
        float dux = transform[Matrix4.M00] * width, dvx = transform[Matrix4.M10] * width;
        float duy = transform[Matrix4.M01] * height, dvy = transform[Matrix4.M11] * height;
        float tox = transform[Matrix4.M03], toy = transform[Matrix4.M13];
        // x1,y1 is local (width, height), x2,y2 is (0, height) and x3,y3 is (width, 0).
        float x1 = dux + duy + tox;
        float y1 = dvx + dvy + toy;
        float x2 = tox + duy;
        float y2 = toy + dvy;
        float x3 = tox + dux;
        float y3 = toy + dvx;

        // draw quad (two triangles)
        float[] vertices = QuadBatch.vertices;
        int vertexIndex = QuadBatch.vertexFloatCount;
        // The first triangle is the origin, (width, 0) and (0, height); the second is (0, height),
        // (width, 0) and (width, height). Each call returns the next write index.
        vertexIndex = QuadBatch.putQuad(vertices, vertexIndex, tox, toy,  u1, v1, colorR, colorG, colorB, alpha, tintR, tintG, tintB, tintAlpha);
        vertexIndex = QuadBatch.putQuad(vertices, vertexIndex, x3,  y3,   u2, v1, colorR, colorG, colorB, alpha, tintR, tintG, tintB, tintAlpha);
        vertexIndex = QuadBatch.putQuad(vertices, vertexIndex, x2,  y2,   u1, v2, colorR, colorG, colorB, alpha, tintR, tintG, tintB, tintAlpha);
        vertexIndex = QuadBatch.putQuad(vertices, vertexIndex, x2,  y2,   u1, v2, colorR, colorG, colorB, alpha, tintR, tintG, tintB, tintAlpha);
        vertexIndex = QuadBatch.putQuad(vertices, vertexIndex, x3,  y3,   u2, v1, colorR, colorG, colorB, alpha, tintR, tintG, tintB, tintAlpha);
        vertexIndex = QuadBatch.putQuad(vertices, vertexIndex, x1,  y1,   u2, v2, colorR, colorG, colorB, alpha, tintR, tintG, tintB, tintAlpha);
        // Storing the index keeps these vertices for the next flush.
        QuadBatch.vertexFloatCount = vertexIndex;
    }
}
