/*
 * Chapter-2 floors build their layout from a static RULES object and add flickering torch emitters
 * on top of the parent's visuals. createVisuals places one Torch on each cell that randomCells(1)
 * returns. Every frame, each Torch switches itself on or off depending on whether the level marks
 * its cell visible.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Run;

public class GateChapter2Level extends GateChapterLevel {
   public static final ChapterRules RULES;

   public GateChapter2Level() {
      super(RULES);
   }

   @Override
   public final at.solmerel.gate.visuals.Layer createVisuals() {
      // super.createVisuals() must run first because it fills visuals, which the torches are added
      // to.
      super.createVisuals();
      at.solmerel.gate.visuals.Layer base = visuals;

      // Each returned cell gets its own Torch, added to the layer the parent has just filled.
      for (int cell : randomCells(1)) {
         base.add(new GateChapter2Level.Torch(cell));
      }

      return visuals;
   }

   static {
      RULES = new ChapterRules(6976061, 8950348, at.solmerel.gate.Assets.Scenery.tilesChapter2Image, new ChapterRules.RoomTable(0, ChapterRules.Rooms.of(20), ChapterRules.Rooms.of(16), ChapterRules.Rooms.of(12), new ChapterRules.Rooms(7, new float[]{4.0F, 3.0F, 2.0F, 1.0F}), ChapterRules.Rooms.of(6), ChapterRules.Rooms.of(3), new ChapterRules.Rooms(5, new float[]{1.0F, 1.0F})), new ChapterRules.RoomTable(0, ChapterRules.Rooms.of(3), ChapterRules.Rooms.of(2), ChapterRules.Rooms.of(2), new ChapterRules.Rooms(1, new float[]{1.0F, 3.0F, 1.0F}), ChapterRules.Rooms.of(1), ChapterRules.Rooms.of(1), new ChapterRules.Rooms(1, new float[]{1.0F, 3.0F, 1.0F})), 0.3F, 0.9F, 4, 0.2F, 0.8F, 3, new unnamed.PainterFactory(27));
   }

   public static class Torch extends at.solmerel.gate.effects.particles.Emitter {
      public final int cell;

      public Torch(int cell) {
         this.cell = cell;
         at.solmerel.gate.utils.PointF c = at.solmerel.gate.tiles.GateTilemap.tileCenter(cell);
         // Sparks start from a strip 2 pixels wide and zero pixels high, 2 pixels below the tile
         // centre, with a glow of radius 12 one pixel below the centre.
         setArea(c.x - 1.0F, c.y + 2.0F, 2.0F, 0.0F);
         start(at.solmerel.gate.effects.particles.Particles.warmSpark, 0.15F, 0);
         at.solmerel.gate.visuals.Glow g = new at.solmerel.gate.visuals.Glow(12.0F, 0.4F, 0xFFFFCC);
         g.posX = c.x;
         g.posY = c.y + 1.0F;
         add(g);
      }

      @Override
      public final void update() {
         boolean seen = false;
         Level lvl = Run.instance.level;
         // The length check keeps a cell outside the visibility array from throwing; such a torch
         // simply stays hidden. Skipping super.update while hidden also pauses its emission.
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
