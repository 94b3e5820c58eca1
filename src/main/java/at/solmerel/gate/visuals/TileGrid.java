/*
 * Draws a grid of tile indices from one sprite sheet as a single textured mesh. setTileData
 * supplies a row-major index array, and draw() first lets Visual build the transform, then works
 * out which tile range is visible. It checks a set of cached fields to decide whether the baked
 * vertices are stale, and if so calls rebuildBuffer, which writes each corner already transformed
 * to world space through appendQuad. A static scratch array is shared by every instance for vertex
 * staging, and the mesh is handed off for disposal on detach or removal.
 */
package at.solmerel.gate.visuals;

import android.opengl.GLES20;

import at.solmerel.gate.utils.RectF;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.QuadBatch;

import unnamed.ActionTask;
import unnamed.ActivityHost;
import unnamed.Mesh;
import unnamed.Preconditions;
import unnamed.ShaderProgram;

/**
 * Renders a grid of tiles from one sprite sheet. The tiles in range are baked into a mesh with this
 * visual's transform already applied, and the mesh is only rebuilt when the tiles, the sheet, the
 * range, the transform or the tint change.
 */
public class TileGrid extends Visual {
    /**
     * Staging buffer reused by every TileGrid; it only grows, to capacity * 72 floats, which is
     * six vertices at the 12-float tinted stride.
     */
    public static float[] sharedVertices = new float[0];

    public final GLTexture texture;
    public final SpriteSheet sheet;
    public int[] tiles;
    public int columns;
    /**
     * Selects the vertex layout: 4 floats per vertex (position, uv) when false, 12 floats with
     * color and tint when true.
     */
    public boolean tinted = false;
    public Mesh batch;
    public int capacity;
    /**
     * Layout the current mesh was built with; a mismatch with tinted forces a new mesh.
     */
    public boolean lastTinted;

    public int vertexCount;
    /**
     * Inclusive tile range baked into the mesh; the max values start at -1 so the first range
     * always counts as outside it.
     */
    public int cachedMinX = 0, cachedMinY = 0, cachedMaxX = -1, cachedMaxY = -1;
    /**
     * Compared by identity, so swapping in another array rebuilds, while in-place edits are caught
     * by the cachedIndices scan in draw().
     */
    public int[] cachedTiles;
    public int cachedColumns;
    public SpriteSheet cachedSheet;
    /**
     * Compared with sheet.count so a change in that count invalidates the bake.
     */
    public int cachedSheetVersion;
    public float cachedScale;
    /**
     * Tile values of the baked range in row-major order, including invalid indices, so draw() can
     * compare position by position.
     */
    public int[] cachedIndices = new int[0];
    /**
     * Holds matrix elements 0, 1, 4, 5, 12 and 13: the 2D scale/rotation part plus translation.
     */
    public final float[] cachedTransform = new float[6];
    public final float[] cachedColor = new float[8];

    public TileGrid(SpriteSheet sheet) {
        this.texture = sheet.texture;
        this.sheet = sheet;
    }

    public void setTileData(int columns, int[] tiles) {
        this.tiles = tiles;
        this.columns = columns;
        // Integer division drops a partial last row: 10 columns and 35 tiles give 3 rows, so the
        // last 5 tiles are never sized or drawn.
        int rows = columns == 0 ? 0 : tiles.length / columns;
        this.width = columns * getBaseSize();
        this.height = rows * getBaseSize();
    }

    /** Size of one tile, taken from frame 0 when the sheet has it. */
    public final float getBaseSize() {
        // The result is used as both the width and the height of a tile cell.
        return sheet.rects.containsKey(0)
                ? sheet.getWidth(0)
                : sheet.getWidth(-1);
    }

    @Override
    public final void draw() {
        // Must run before the early returns, because rebuildBuffer and the dirty check read the
        // transform it builds.
        super.draw();

        if (tiles == null || !isVisible()) return;

        View view = getView();
        view.applyViewport();

        float scale = getBaseSize();
        int rows = columns == 0 ? 0 : tiles.length / columns;
        int minTileX = 0, minTileY = 0, maxTileX = columns - 1, maxTileY = rows - 1;
        // Culling by view bounds is only done without rotation or scale, where tile cells map
        // straight onto world rectangles offset by posX/posY.
        boolean culled = rotation == 0f && this.scale.x == 1f && this.scale.y == 1f && scale > 0;

        if (culled) {
            float left = view.getCenterX() - view.viewWidth / 2f;
            float right = view.getCenterX() + view.viewWidth / 2f;
            float bottom = view.getCenterY() - view.viewHeight / 2f;
            float top = view.getCenterY() + view.viewHeight / 2f;
            // Example: view center 100 and width 200 give left 0 and right 200; with posX 0 and
            // tile size 16 the range is 0..12, clamped to the grid.
            minTileX = Math.max(0, (int) Math.floor((left - posX) / scale));
            maxTileX = Math.min(columns - 1, (int) Math.floor((right - posX) / scale));
            minTileY = Math.max(0, (int) Math.floor((bottom - posY) / scale));
            maxTileY = Math.min(rows - 1, (int) Math.floor((top - posY) / scale));
        }
        // An empty range (off screen, or no columns) returns before flushing or binding anything.
        if (minTileX > maxTileX || minTileY > maxTileY) return;

        // A smaller visible range than the cached one is not dirty, since the baked mesh already
        // covers it.
        boolean dirty = batch == null
                || lastTinted != tinted
                || cachedTiles != tiles
                || cachedColumns != columns
                || cachedSheet != sheet
                || cachedSheetVersion != sheet.count
                || cachedScale != scale
                || minTileX < cachedMinX || minTileY < cachedMinY
                || maxTileX > cachedMaxX || maxTileY > cachedMaxY;

        if (!dirty) {
            // Vertices carry the transform, so any change in its 2D part needs a rebuild; colors
            // only matter when tinted, as untinted vertices store none.
            float[] values = transform.val;
            dirty = cachedTransform[0] != values[0]
                    || cachedTransform[1] != values[1]
                    || cachedTransform[2] != values[4]
                    || cachedTransform[3] != values[5]
                    || cachedTransform[4] != values[12]
                    || cachedTransform[5] != values[13]
                    || tinted && (cachedColor[0] != colorR
                            || cachedColor[1] != colorG
                            || cachedColor[2] != colorB
                            || cachedColor[3] != alpha
                            || cachedColor[4] != tintR
                            || cachedColor[5] != tintG
                            || cachedColor[6] != tintB
                            || cachedColor[7] != tintAlpha);
        }

        if (!dirty) {
            // Walks cachedIndices in the same row-major order rebuildBuffer wrote it; the outer
            // loop's !dirty test stops it after the inner break.
            int cache = 0;
            for (int y = cachedMinY; y <= cachedMaxY && !dirty; y++) {
                int row = y * columns;
                for (int x = cachedMinX; x <= cachedMaxX; x++, cache++) {
                    if (tiles[row + x] != cachedIndices[cache]) {
                        dirty = true;
                        break;
                    }
                }
            }
        }

        if (dirty) {
            // Baking two extra tiles on each side lets small scrolls stay inside the cached range:
            // visible 5..12 bakes 3..14, clamped to the grid.
            int margin = culled ? 2 : 0;
            rebuildBuffer(
                    Math.max(0, minTileX - margin),
                    Math.max(0, minTileY - margin),
                    Math.min(columns - 1, maxTileX + margin),
                    Math.min(rows - 1, maxTileY + margin),
                    scale);
        }

        if (batch != null) {
            int vertexCount = this.vertexCount;
            boolean tinted = this.tinted;
            // Flushes any queued batch first, so earlier draws come out before this mesh and keep
            // their order.
            QuadBatch.flush();

            if (vertexCount != 0) {
                ShaderProgram shader = QuadBatch.useShader(tinted);
                // Without a shader nothing is drawn, but the baked mesh stays for later frames.
                if (shader == null) return;
                texture.bind();
                batch.render(shader, GLES20.GL_TRIANGLES,
                        vertexCount, batch.managed);
            }
        }
    }

    public final void rebuildBuffer(int minTileX, int minTileY, int maxTileX, int maxTileY, float scale) {
        int quadCount = (maxTileX - minTileX + 1) * (maxTileY - minTileY + 1);
        // Floats per vertex; it must match the layout appendQuad writes for the same tinted value.
        int stride = tinted ? 12 : 4;

        // Capacity gets 25% headroom: 100 quads give capacity 125 and a mesh of 750 vertices, so
        // slightly larger ranges reuse it.
        if (batch == null || lastTinted != tinted || capacity < quadCount) {
            if (batch != null) batch.dispose();
            capacity = quadCount + quadCount / 4;
            lastTinted = tinted;
            batch = new Mesh(capacity * 6, QuadBatch.createAttributes(tinted));
        }

        // Sized from capacity at the widest stride, so it fits either layout after this check.
        if (sharedVertices.length < quadCount * 6 * stride) {
            sharedVertices = new float[capacity * 72];
        }

        if (cachedIndices.length < quadCount) {
            cachedIndices = new int[capacity];
        }

        float[] values = transform.val;
        float a = values[0], b = values[1], c = values[4], d = values[5], tx = values[12], ty = values[13];
        float[] vertices = sharedVertices;
        int offset = 0;
        int indexOffset = 0;

        for (int y = minTileY; y <= maxTileY; y++) {
            for (int x = minTileX; x <= maxTileX; x++) {
                int index = tiles[y * columns + x];
                // Recorded before the validity check so positions stay aligned with the tile scan
                // in draw().
                cachedIndices[indexOffset++] = index;
                RectF rectangle = index >= 0 && index < sheet.imgRects.length
                        ? sheet.imgRects[index]
                        : null;
                // Indices outside imgRects, or with no rect, produce no vertices, so vertexCount
                // can be less than six per quad.
                if (rectangle == null) continue;

                // Tile rows grow along +y from the grid origin; each cell is scale units square in
                // local space.
                float left = x * scale;
                float bottom = y * scale;
                float right = left + scale;
                float top = bottom + scale;
                float leftA = a * left;
                float leftB = b * left;
                float bottomC = c * bottom;
                float bottomD = d * bottom;
                float rightA = a * right;
                float rightB = b * right;
                float topC = c * top;
                float topD = d * top;
                // Applies the 2D affine part: x' = a*x + c*y + tx and y' = b*x + d*y + ty, which
                // also includes the pivot offset.
                float x1 = leftA + bottomC + tx, y1 = leftB + bottomD + ty;
                float x2 = rightA + bottomC + tx, y2 = rightB + bottomD + ty;
                float x3 = leftA + topC + tx, y3 = leftB + topD + ty;
                float x4 = rightA + topC + tx, y4 = rightB + topD + ty;

                // Two triangles (1,2,3) and (3,2,4); the rect's top edge goes to the tile's lower
                // edge.
                offset = appendQuad(vertices, offset, x1, y1, rectangle.left, rectangle.top);
                offset = appendQuad(vertices, offset, x2, y2, rectangle.right, rectangle.top);
                offset = appendQuad(vertices, offset, x3, y3, rectangle.left, rectangle.bottom);
                offset = appendQuad(vertices, offset, x3, y3, rectangle.left, rectangle.bottom);
                offset = appendQuad(vertices, offset, x2, y2, rectangle.right, rectangle.top);
                offset = appendQuad(vertices, offset, x4, y4, rectangle.right, rectangle.bottom);
            }
        }

        // offset is the number of floats written, so only the filled part is uploaded.
        batch.vertexData.setVertices(offset, vertices);
        // Example: 3 drawn tiles untinted give 72 floats, divided by 4 gives 18 vertices.
        vertexCount = offset / stride;
        cachedMinX = minTileX;
        cachedMinY = minTileY;
        cachedMaxX = maxTileX;
        cachedMaxY = maxTileY;
        cachedTiles = tiles;
        cachedColumns = columns;
        cachedSheet = sheet;
        cachedSheetVersion = sheet.count;
        cachedScale = scale;
        cachedTransform[0] = a;
        cachedTransform[1] = b;
        cachedTransform[2] = c;
        cachedTransform[3] = d;
        cachedTransform[4] = tx;
        cachedTransform[5] = ty;
        cachedColor[0] = colorR;
        cachedColor[1] = colorG;
        cachedColor[2] = colorB;
        cachedColor[3] = alpha;
        cachedColor[4] = tintR;
        cachedColor[5] = tintG;
        cachedColor[6] = tintB;
        cachedColor[7] = tintAlpha;
    }

    /**
     * Writes a single vertex at offset and returns the index just past it: 4 floats, or 12 when
     * tinted, adding color plus alpha and tint plus tintAlpha.
     */
    public final int appendQuad(float[] vertices, int offset, float localX, float localY, float u, float v) {
        vertices[offset] = localX;
        vertices[offset + 1] = localY;
        vertices[offset + 2] = u;
        vertices[offset + 3] = v;
        if (!tinted) return offset + 4;

        vertices[offset + 4] = colorR;
        vertices[offset + 5] = colorG;
        vertices[offset + 6] = colorB;
        vertices[offset + 7] = alpha;
        vertices[offset + 8] = tintR;
        vertices[offset + 9] = tintG;
        vertices[offset + 10] = tintB;
        vertices[offset + 11] = tintAlpha;
        return offset + 12;
    }

    @Override
    public final void detach() {
        super.detach();
        Mesh mesh = batch;
        if (mesh == null) return;

        // Clearing batch and cachedTiles makes the next draw rebuild from scratch.
        batch = null;
        cachedTiles = null;
        // Hand the mesh to the host for disposal when there is one.
        ActivityHost host = Preconditions.activityHost;
        if (host != null) host.post(new ActionTask(16, mesh));
        else mesh.dispose();
    }

    @Override
    public final void onRemoved() {
        // Same release as detach(), without calling the superclass.
        Mesh mesh = batch;
        if (mesh == null) return;

        batch = null;
        cachedTiles = null;
        ActivityHost host = Preconditions.activityHost;
        if (host != null) host.post(new ActionTask(16, mesh));
        else mesh.dispose();
    }
}
