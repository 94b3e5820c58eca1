/*
 * Decides what happens when the hero uses a level exit on a chapter-1 floor. A surface exit ends
 * the run in a win if the hero carries a GateCrystal, and is refused with a message otherwise;
 * every other exit is left to the parent class. The floor's room counts, colours, tile image and
 * painter all come from one static RULES object, which is handed to the GateChapterLevel
 * constructor.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.items.GateCrystal;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndMessage;

public class GateChapter1Level extends GateChapterLevel {
   /**
    * Built once in the static initializer and shared by every instance; the constructor only reads
    * it.
    */
   public static final ChapterRules RULES;

   public GateChapter1Level() {
      super(RULES);
   }

   @Override
   public final boolean canTransition(at.solmerel.gate.actors.hero.Hero hero, at.solmerel.gate.levels.features.LevelTransition xit) {
      if (xit.type == at.solmerel.gate.levels.features.LevelTransition.Type.SURFACE) {
         // Without a crystal the exit is blocked: the message window is queued onto the game
         // thread, and returning false keeps the hero on this floor.
         if (hero.belongings.findItem(GateCrystal.class) == null) {
            at.solmerel.gate.app.Game.runOnGameThread(new Callback() {
               @Override
               public final void call() {
                  // While the RED_GATE trait is active, the red-gate text is shown instead of the
                  // portal description.
                  at.solmerel.gate.scenes.GameScene.show(
                     new WndMessage(
                        GateTrait.isActive(GateTrait.RED_GATE)
                           ? Messages.get(RegularLevel.class, "red_gate_sealed")
                           : Messages.get(Level.class, "gate_portal_desc")));
               }
            });
            return false;
         } else {
            // The badge is queued and the win recorded before the save, so the saved slot already
            // holds both. A failed save is only reported, and the result scene is still requested.
            BadgeStore.pendingBadges.add(Badge.HAPPY_END);
            at.solmerel.gate.Gate.winRun();
            try {
               at.solmerel.gate.RunPersistence.save(GamesInProgress.selectedSlot, true);
            } catch (java.io.IOException e) {
               at.solmerel.gate.app.Game.reportError(e);
            }
            at.solmerel.gate.app.Game.requestScene(at.solmerel.gate.scenes.RunResultScene.class, null);
            return true;
         }
      } else {
         return super.canTransition(hero, xit);
      }
   }

   static {
      // One rule set is shared by every instance, and the constructor copies the colours from
      // it.
      RULES = new ChapterRules(4748860, 5871946, at.solmerel.gate.Assets.Scenery.tilesChapter1Image,
            new ChapterRules.RoomTable(1, ChapterRules.Rooms.of(16), ChapterRules.Rooms.of(14), ChapterRules.Rooms.of(10),
                  new ChapterRules.Rooms(4, new float[]{3.0F, 2.0F, 1.0F}), ChapterRules.Rooms.of(4),
                  ChapterRules.Rooms.of(2), new ChapterRules.Rooms(4, new float[]{1.0F, 3.0F, 1.0F})),
            new ChapterRules.RoomTable(0, ChapterRules.Rooms.of(3), ChapterRules.Rooms.of(3), ChapterRules.Rooms.of(2),
                  ChapterRules.Rooms.of(2), ChapterRules.Rooms.of(1), ChapterRules.Rooms.of(1),
                  new ChapterRules.Rooms(1, new float[]{1.0F, 4.0F})),
            0.3F, 0.85F, 5, 0.2F, 0.8F, 4, new unnamed.PainterFactory(26));
   }
}
