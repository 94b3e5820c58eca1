/*
 * Chapter-3 floors add a Vein layer to every cell returned by randomCells(23), and each vein
 * spawns short Sparkle particles on its tile while the cell is visible. A vein counts its timer
 * down each frame and spawns one sparkle when it runs out. Once its cell no longer holds tile
 * value 23, it hides itself instead of sparkling.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Run;
import at.solmerel.gate.utils.PointF;

public class GateChapter3Level extends GateChapterLevel {
   public static final ChapterRules RULES;

   public GateChapter3Level() {
      super(RULES);
   }

   @Override
   public final at.solmerel.gate.visuals.Layer createVisuals() {
      super.createVisuals();
      at.solmerel.gate.visuals.Layer base = visuals;

      for (int cell : randomCells(23)) {
         base.add(new GateChapter3Level.Vein(cell));
      }

      return visuals;
   }

   static {
      RULES = new ChapterRules(5459774, 12179041, at.solmerel.gate.Assets.Scenery.tilesChapter3Image, new ChapterRules.RoomTable(0, ChapterRules.Rooms.of(24), ChapterRules.Rooms.of(18), ChapterRules.Rooms.of(12), new ChapterRules.Rooms(9, new float[]{3.0F, 2.0F, 2.0F, 1.0F}), ChapterRules.Rooms.of(6), ChapterRules.Rooms.of(4), new ChapterRules.Rooms(6, new float[]{2.0F, 1.0F})), new ChapterRules.RoomTable(0, ChapterRules.Rooms.of(4), ChapterRules.Rooms.of(3), ChapterRules.Rooms.of(2), ChapterRules.Rooms.of(2), ChapterRules.Rooms.of(1), ChapterRules.Rooms.of(1), new ChapterRules.Rooms(2, new float[]{4.0F, 1.0F})), 0.3F, 0.85F, 6, 0.15F, 0.65F, 3, new unnamed.PainterFactory(28));
   }

   public static final class Sparkle extends at.solmerel.gate.effects.particles.PixelParticle {
      @Override
      public final void update() {
         super.update();
         // p falls from 1 to 0 over the lifespan, so alpha rises and falls as a triangle. At p =
         // 0.75 or p = 0.25, alpha is 0.5 and size is 1; at p = 0.5 it peaks at alpha 1 and size
         // 2.
         float p = this.timeLeft / this.lifeSpan;
         this.alpha = p < 0.5F ? 2.0F * p : 2.0F * (1.0F - p);
         this.setSize(2.0F * this.alpha);
      }
   }

   public static class Vein extends at.solmerel.gate.visuals.Layer {
      public final int cell;
      public float timer;

      public Vein(int cell) {
         this.cell = cell;
         // A random start of 0 to 2 seconds keeps neighbouring veins from sparkling in step.
         this.timer = at.solmerel.gate.utils.Random.nextFloat() * 2.0F;
      }

      @Override
      public final void update() {
         boolean seen = false;
         Level lvl = Run.instance.level;
         if (this.cell < lvl.visible.length && lvl.visible[this.cell] == true) {
            seen = true;
         }

         this.drawable = seen;
         if (!this.drawable) {
            return;
         }

         super.update();
         this.timer -= at.solmerel.gate.app.Game.frameDelta;
         if (this.timer <= 0.0F) {
            // The vein only sparkles while its cell still holds the value it was placed on; once
            // that value changes, it hides and spawns nothing.
            if (Run.instance.level.map[this.cell] != 23) {
               this.hide();
               return;
            }

            // Later waits are 0 to 1 second. Each sparkle lands at a random point within the 16 by
            // 16 tile, measured from its top-left origin, and lives half a second.
            this.timer = at.solmerel.gate.utils.Random.nextFloat();
            PointF p = at.solmerel.gate.tiles.GateTilemap.tileOrigin(this.cell);
            GateChapter3Level.Sparkle s = this.obtain(GateChapter3Level.Sparkle.class);
            float x = p.x + at.solmerel.gate.utils.Random.nextFloat() * 16.0F;
            float y = p.y + at.solmerel.gate.utils.Random.nextFloat() * 16.0F;
            s.show();
            s.posX = x;
            s.posY = y;
            s.lifeSpan = 0.5F;
            s.timeLeft = s.lifeSpan;
         }

      }
   }
}
