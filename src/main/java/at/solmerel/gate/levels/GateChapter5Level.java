/*
 * Chapter-5 floors trim the number of floors left, add a DemonSpawnerRoom on corrupted worlds, and
 * decorate the map with Stream layers that puff fire particles. Each Stream sits on a cell
 * returned by randomCells(13) and stays hidden until that cell has been visited and is currently
 * visible. It then spawns one FireParticle every 0 to 2 seconds, drawn with premultiplied
 * blending.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.biomes.worlds.CorruptedWorld;
import at.solmerel.gate.levels.biomes.worlds.World;
import at.solmerel.gate.levels.rooms.special.DemonSpawnerRoom;
import at.solmerel.gate.utils.PointF;

import java.util.ArrayList;

public class GateChapter5Level extends GateChapterLevel {
   public static final ChapterRules RULES;

   public GateChapter5Level() {
      super(RULES);
      // Caps levelCount at the floors left before the end of the fifth biome. With a biome length
      // of 5 and depth 24, 5 * 5 + 1 - 24 gives 2, which is below the default of 4.
      levelCount = Math.min(Gate.biomeLength() * 5 + 1 - Run.instance.depth, levelCount);
   }

   @Override
   public final at.solmerel.gate.visuals.Layer createVisuals() {
      super.createVisuals();
      at.solmerel.gate.visuals.Layer base = visuals;

      for (int cell : randomCells(13)) {
         base.add(new GateChapter5Level.Stream(cell));
      }

      return visuals;
   }

   @Override
   public final ArrayList buildRoomList() {
      // The demon spawner room is appended after the parent's chosen rooms, and only when the
      // current biome's world is a CorruptedWorld.
      ArrayList chosenRooms = super.buildRoomList();
      World world = GateBiome.current().world;
      if (world instanceof CorruptedWorld) {
         chosenRooms.add(new DemonSpawnerRoom());
      }

      return chosenRooms;
   }

   static {
      RULES = new ChapterRules(8393984, 10913057, at.solmerel.gate.Assets.Scenery.tilesChapter5Image, new ChapterRules.RoomTable(2, ChapterRules.Rooms.of(24), ChapterRules.Rooms.of(18), ChapterRules.Rooms.of(12), new ChapterRules.Rooms(10, new float[]{3.0F, 2.0F, 1.0F}), ChapterRules.Rooms.of(6), ChapterRules.Rooms.of(4), new ChapterRules.Rooms(12, new float[]{3.0F, 2.0F, 1.0F, 1.0F})), new ChapterRules.RoomTable(1, ChapterRules.Rooms.of(4), ChapterRules.Rooms.of(3), ChapterRules.Rooms.of(2), new ChapterRules.Rooms(2, new float[]{1.0F, 1.0F}), ChapterRules.Rooms.of(2), ChapterRules.Rooms.of(1), new ChapterRules.Rooms(2, new float[]{1.0F, 1.0F})), 0.15F, 0.7F, 6, 0.1F, 0.65F, 3, new unnamed.GenericPainterFactory(0));
   }

   public static class Stream extends at.solmerel.gate.visuals.Layer {
      public final int cell;
      public float timer;

      public Stream(int cell) {
         this.cell = cell;
         this.timer = at.solmerel.gate.utils.Random.nextFloat() * 2.0F;
      }

      @Override
      public final void draw() {
         // Premultiplied blending is switched off again right after drawing, so later layers draw
         // with the normal mode.
         at.solmerel.gate.visuals.backend.BlendMode.enablePremultiplied();
         super.draw();
         at.solmerel.gate.visuals.backend.BlendMode.disablePremultiplied();
      }

      @Override
      public final void update() {
         Level level = Run.instance.level;
         // An unexplored cell hides the stream until the cell is explored.
         if (!level.visited[this.cell]) {
            this.drawable = false;
         } else {
            boolean seen = false;
            if (this.cell < level.visible.length && level.visible[this.cell] == true) {
               seen = true;
            }

            this.drawable = seen;
            if (this.drawable) {
               super.update();
               this.timer -= at.solmerel.gate.app.Game.frameDelta;
               if (this.timer <= 0.0F) {
                  // Each wait is redrawn at 0 to 2 seconds. The particle starts at a random point
                  // of the 16 by 16 tile, moving up at 40, while the constructor's downward
                  // acceleration of 80 brings it to a stop after half a second.
                  this.timer = at.solmerel.gate.utils.Random.nextFloat() * 2.0F;
                  PointF p = at.solmerel.gate.tiles.GateTilemap.tileOrigin(this.cell);
                  GateChapter5Level.FireParticle f = this.obtain(GateChapter5Level.FireParticle.class);
                  float x = p.x + at.solmerel.gate.utils.Random.nextFloat() * 16.0F;
                  float y = p.y + at.solmerel.gate.utils.Random.nextFloat() * 16.0F;
                  f.show();
                  f.posX = x;
                  f.posY = y;
                  // timeLeft is reset from lifeSpan because obtain may return a reused particle.
                  f.timeLeft = f.lifeSpan;
                  f.velocity.x = 0.0F;
                  f.velocity.y = -40.0F;
                  f.endSize = 4.0F;
               }
            }

         }
      }
   }

   public static class FireParticle extends at.solmerel.gate.effects.particles.PixelParticle.Fading {
      public FireParticle() {
         this.setColor(15628066);
         this.lifeSpan = 1.0F;
         this.acceleration.x = 0.0F;
         this.acceleration.y = 80.0F;
      }

      @Override
      public final void update() {
         super.update();
         float p = this.timeLeft / this.lifeSpan;
         // Alpha ramps from 0 to 1 over the first fifth of the one-second life (p = 0.9 gives
         // 0.5), then stays at full until the particle expires.
         this.alpha = p > 0.8F ? 5.0F * (1.0F - p) : 1.0F;
      }
   }
}
