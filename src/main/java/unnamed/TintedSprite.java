/*
 * Draws a texture region into a given rectangle of a batch in one of two ways. With kind 0 the
 * region is a Sprite2: its colour is multiplied by the batch colour, it is sized to the rectangle,
 * its corners are recomputed when dirty, its 20 vertex floats are submitted, and its own colour is
 * then put back. Any other kind writes one quad straight into the batch vertex buffer using the
 * batch colour. tint wraps a coloured copy of the region in a new kind-0 instance.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;

public final class TintedSprite implements Drawable2 {
   /**
    * For kind 0 this must be a Sprite2, since draw casts it.
    */
   public TextureRegionData region;
   /**
    * tint uses offsetX and offsetY as the width and height of the new sprite.
    */
   public float offsetX;
   public float offsetY;
   public final int kind;

   public TintedSprite(int kind) {
      this.kind = kind;
   }

   @Override
   public final void draw(Batch batch, float x, float y, float width, float height) {
      float[] vertices;
      switch(this.kind) {
      case 0:
         // Tint the sprite with the batch colour, draw it, then restore its own colour.
         Sprite2 sprite = (Sprite2)this.region;
         // The colour is multiplied in place, so the old packed value is saved to undo that after
         // drawing.
         Color spriteColor = sprite.color;
         float oldPacked = sprite.packedColor;
         spriteColor.set(spriteColor.mul(batch.color));
         float packed = spriteColor.toFloatBits();
         sprite.packedColor = packed;
         vertices = sprite.vertices;
         // Each of the four vertices holds 5 floats (x, y, colour, u, v), so 2, 7, 12 and 17 are
         // the colour slots.
         vertices[2] = packed;
         vertices[7] = packed;
         vertices[12] = packed;
         vertices[17] = packed;
         Sprite2 bounded = (Sprite2)this.region;
         // Scale is reset to 1 and dirty is set so that the corner positions are rebuilt for the
         // new bounds.
         bounded.scaleX = 1.0F;
         bounded.scaleY = 1.0F;
         bounded.dirty = true;
         bounded.setBounds(x, y, width, height);
         Sprite2 current = (Sprite2)this.region;
         ReleasableTexture texture = current.texture;
         float[] spriteVertices = current.vertices;
         // Corners are built around the origin and then moved back. Example: x 10, width 8,
         // originX 4 give localX -4, localX2 4 and worldOriginX 14, so x1 = 10 and x2 = 18.
         if(current.dirty) {
            current.dirty = false;
            float localX = -current.originX;
            float localY = -current.originY;
            float localX2 = localX + current.width;
            float localY2 = localY + current.height;
            float worldOriginX = current.x - localX;
            float worldOriginY = current.y - localY;
            float scaleX = current.scaleX;
            if(scaleX != 1.0F || current.scaleY != 1.0F) {
               localX *= scaleX;
               float scaleY = current.scaleY;
               localY *= scaleY;
               localX2 *= scaleX;
               localY2 *= scaleY;
            }

            float x1 = localX + worldOriginX;
            float y1 = localY + worldOriginY;
            float x2 = localX2 + worldOriginX;
            float y2 = localY2 + worldOriginY;
            spriteVertices[0] = x1;
            spriteVertices[1] = y1;
            spriteVertices[5] = x1;
            spriteVertices[6] = y2;
            spriteVertices[10] = x2;
            spriteVertices[11] = y2;
            spriteVertices[15] = x2;
            spriteVertices[16] = y1;
         }

         // 20 floats make one quad of four vertices.
         batch.draw(texture, spriteVertices, 20);
         Sprite2 restored = (Sprite2)this.region;
         float currentPacked = restored.packedColor;
         // Restore when the packed colour changed. The bit comparison also catches 0.0 against
         // -0.0, which == treats as equal.
         if(oldPacked != currentPacked || oldPacked == 0.0F && currentPacked == 0.0F && Float.floatToIntBits(oldPacked) != Float.floatToIntBits(restored.packedColor)) {
            restored.packedColor = oldPacked;
            Color.abgr8888ToColor(restored.color, oldPacked);
            vertices = restored.vertices;
            vertices[2] = oldPacked;
            vertices[7] = oldPacked;
            vertices[12] = oldPacked;
            vertices[17] = oldPacked;
         }

         return;
      default:
         TextureRegionData textureRegion = this.region;
         // Drawing outside begin/end logs an error and draws nothing.
         if(batch.drawing) {
            float[] batchVertices = batch.vertices;
            ReleasableTexture regionTexture = textureRegion.texture;
            // A texture change flushes before the quad is added, and so does a full vertex buffer.
            if(regionTexture != batch.lastTexture) {
               batch.flush();
               batch.lastTexture = regionTexture;
            } else if(batch.idx == batchVertices.length) {
               batch.flush();
            }

            float right = x + width;
            float top = y + height;
            // v2 goes on the bottom vertices at y and v on the top ones, so the region's v range
            // maps top-down.
            float u = textureRegion.u;
            float v2 = textureRegion.v2;
            float u2 = textureRegion.u2;
            float v = textureRegion.v;
            float batchColor = batch.colorPacked;
            // Vertex order is bottom-left, top-left, top-right, bottom-right, each holding x, y,
            // colour, u, v.
            int index = batch.idx;
            batchVertices[index] = x;
            batchVertices[index + 1] = y;
            batchVertices[index + 2] = batchColor;
            batchVertices[index + 3] = u;
            batchVertices[index + 4] = v2;
            batchVertices[index + 5] = x;
            batchVertices[index + 6] = top;
            batchVertices[index + 7] = batchColor;
            batchVertices[index + 8] = u;
            batchVertices[index + 9] = v;
            batchVertices[index + 10] = right;
            batchVertices[index + 11] = top;
            batchVertices[index + 12] = batchColor;
            batchVertices[index + 13] = u2;
            batchVertices[index + 14] = v;
            batchVertices[index + 15] = right;
            batchVertices[index + 16] = y;
            batchVertices[index + 17] = batchColor;
            batchVertices[index + 18] = u2;
            batchVertices[index + 19] = v2;
            // The write index moves past the 20 floats just written.
            batch.idx = index + 20;
         } else {
            Log2.error("SpriteBatch.begin must be called before draw.");
         }

         return;
      }
   }

   public TintedSprite tint(Color color) {
      Sprite2 sprite;
      // An AtlasRegion gets an AtlasSprite; any other region gets a plain Sprite2.
      if(this.region instanceof AtlasRegion) {
         sprite = new AtlasSprite((AtlasRegion)this.region);
      } else {
         sprite = new Sprite2(this.region);
      }

      sprite.color.set(color);
      float packed = color.toFloatBits();
      sprite.packedColor = packed;
      float[] vertices = sprite.vertices;
      vertices[2] = packed;
      vertices[7] = packed;
      vertices[12] = packed;
      vertices[17] = packed;
      // The sprite is sized from offsetX and offsetY, and the result reads its width and height
      // back from the sprite.
      sprite.setSize(this.offsetX, this.offsetY);
      TintedSprite tinted = new TintedSprite(0);
      tinted.region = sprite;
      tinted.offsetX = sprite.getWidth();
      tinted.offsetY = sprite.getHeight();
      return tinted;
   }

   @Override
   public final String toString() {
      return this.getClass().getSimpleName();
   }
}
