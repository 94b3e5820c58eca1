package unnamed;

import com.badlogic.gdx.graphics.Color;

/**
 * A texture region with a position, size, origin, scale and colour, kept as one quad of 20
 * floats (x, y, colour, u, v for each corner); dirty means the corners must be worked out again.
 */
public class Sprite2 extends TextureRegionData {
	public final float[] vertices = new float[20];
	public final Color color = new Color(1, 1, 1, 1);
	public float packedColor = Color.WHITE.toFloatBits();
	public float x;
	public float y;
	public float width;
	public float height;
	public float originX;
	public float originY;
	public float scaleX = 1;
	public float scaleY = 1;
	public boolean dirty = true;

	public Sprite2(TextureRegionData region) {
		this.texture = region.texture;
		setRegion(region.u, region.v, region.u2, region.v2);
		for (int i = 2; i < 20; i += 5) {
			vertices[i] = packedColor;
		}
		// the quad's corners in the order (x1, y1), (x1, y2), (x2, y2), (x2, y1)
		vertices[3] = region.u;
		vertices[4] = region.v2;
		vertices[8] = region.u;
		vertices[9] = region.v;
		vertices[13] = region.u2;
		vertices[14] = region.v;
		vertices[18] = region.u2;
		vertices[19] = region.v2;
		setSize(Math.abs(region.regionWidth), Math.abs(region.regionHeight));
		originX = width / 2;
		originY = height / 2;
	}

	public void setBounds(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		dirty = true;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		dirty = true;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
