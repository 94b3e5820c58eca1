/*
 * Chapter-4 floors add a Smoke emitter to each cell returned by randomCells(1). Each emitter
 * releases a SmokeParticle every 0.2 seconds through its shared static FACTORY. It updates and
 * draws only while the level marks its cell visible. Its particles drift upward, widen and fade
 * over two seconds.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Run;
import at.solmerel.gate.utils.PointF;

public class GateChapter4Level extends GateChapterLevel {
   public static final ChapterRules RULES;

   public GateChapter4Level() {
      super(RULES);
   }

   @Override
   public final at.solmerel.gate.visuals.Layer createVisuals() {
      super.createVisuals();
      at.solmerel.gate.visuals.Layer base = visuals;

      for (int cell : randomCells(1)) {
         base.add(new GateChapter4Level.Smoke(cell));
      }

      return visuals;
   }

   static {
      RULES = new ChapterRules(4941366, 15921906, at.solmerel.gate.Assets.Scenery.tilesChapter4Image, new ChapterRules.RoomTable(0, ChapterRules.Rooms.of(24), ChapterRules.Rooms.of(18), ChapterRules.Rooms.of(12), new ChapterRules.Rooms(8, new float[]{3.0F, 2.0F, 1.0F, 1.0F}), ChapterRules.Rooms.of(6), ChapterRules.Rooms.of(4), new ChapterRules.Rooms(6, new float[]{1.0F, 3.0F, 1.0F})), new ChapterRules.RoomTable(0, ChapterRules.Rooms.of(3), ChapterRules.Rooms.of(2), ChapterRules.Rooms.of(2), ChapterRules.Rooms.of(2), ChapterRules.Rooms.of(2), ChapterRules.Rooms.of(1), new ChapterRules.Rooms(2, new float[]{2.0F, 1.0F})), 0.3F, 0.9F, 4, 0.2F, 0.8F, 3, new unnamed.PainterFactory(29));
   }

   public static final class SmokeParticle extends at.solmerel.gate.effects.particles.PixelParticle {
      public SmokeParticle() {
         this.setColor(0);
         // Sideways drift is drawn between -2 and 4, and the vertical speed is negated so the
         // particle rises at 3 to 6.
         this.velocity.x = at.solmerel.gate.utils.Random.nextFloatInRange(-2.0F, 4.0F);
         this.velocity.y = -at.solmerel.gate.utils.Random.nextFloatInRange(3.0F, 6.0F);
      }

      @Override
      public final void update() {
         super.update();
         float p = this.timeLeft / this.lifeSpan;
         // p runs from 1 down to 0. Alpha climbs from 0 to 0.2 over the first fifth of the life (p
         // = 0.9 gives 0.1), then falls as 0.25p back to 0; both branches meet at 0.2 when p =
         // 0.8. Size grows from 3 to 6.
         this.alpha = p > 0.8F ? 1.0F - p : 0.25F * p;
         this.setSize(6.0F - 3.0F * p);
      }
   }

   public static class Smoke extends at.solmerel.gate.effects.particles.Emitter {
      /**
       * obtain may hand back a recycled particle, so every field the particle relies on is set
       * here and timeLeft is reset to the full two-second lifespan.
       */
      public static final at.solmerel.gate.effects.particles.Emitter.Factory FACTORY = new at.solmerel.gate.effects.particles.Emitter.Factory() {
         @Override
         public final void emitParticle(at.solmerel.gate.effects.particles.Emitter emitter, int index, float x, float y) {
            GateChapter4Level.SmokeParticle p = emitter.obtain(GateChapter4Level.SmokeParticle.class);
            p.show();
            p.posX = x;
            p.posY = y;
            p.lifeSpan = 2.0F;
            p.timeLeft = 2.0F;
         }
      };
      public final int cell;

      public Smoke(int cell) {
         this.cell = cell;
         PointF c = at.solmerel.gate.tiles.GateTilemap.tileCenter(cell);
         // Particles start in a 12 by 12 box centred horizontally on the tile, reaching from 4
         // pixels above its centre to 8 pixels below.
         this.setArea(c.x - 6.0F, c.y - 4.0F, 12.0F, 12.0F);
         this.start(FACTORY, 0.2F, 0);
      }

      @Override
      public final void update() {
         boolean seen = false;
         Level lvl = Run.instance.level;
         if (this.cell < lvl.visible.length && lvl.visible[this.cell] == true) {
            seen = true;
         }

         this.drawable = seen;
         if (this.drawable) {
            super.update();
         }

      }
   }
}
