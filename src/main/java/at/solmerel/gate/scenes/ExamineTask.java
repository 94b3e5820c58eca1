/*
 * Runs one deferred action on its target, chosen by kind; most kinds open an info window in the
 * game scene. Kinds 0 to 4 describe a mob, a heap, a plant, a corpse's mob and a trap. Kind 5 sets
 * a whisper's intensity and crack alpha to full, and kind 6 refreshes a break card. Any other kind
 * reloads the current scene. The target must have the class that its kind casts to, or run throws
 * ClassCastException.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.app.Game;

import at.solmerel.gate.GateDelver;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.buffs.ShadowBound;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.journal.Guidebook;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.tiles.TerrainFeaturesTilemap;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndInfoItem;
import at.solmerel.gate.windows.WndInfoMob;
import at.solmerel.gate.windows.WndInfoPlant;
import at.solmerel.gate.windows.WndInfoTrap;
import at.solmerel.gate.windows.WndMessage;

import unnamed.Interpolator;

// deferred actions picked by kind: the examine windows, the whisper's bloom, the break card's
// refresh and the ranking page's reload
public final class ExamineTask implements Runnable {

    /**
     * Selects the branch in run and fixes the class that target must have.
     */
    public final int kind;
    public final Object target;

    public ExamineTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Mob mob = (Mob) target;
                // A mob with ShadowBound shows its shadow menu instead of any info window.
                if (mob.buff(ShadowBound.class) != null) {
                    mob.showShadowMenu();
                    break;
                }
                if (mob.isIdentified()) {
                    GameScene.show(new WndInfoMob(mob));
                    // The surprise-attack hint is flashed only for hostile mobs, and only while
                    // that guide page is unread.
                    if (mob.alignment == Char.Alignment.HOSTILE && !Document.ADVENTURERS_GUIDE.isRead("Surprise_Attacks")) {
                        GLog.notice(Messages.get(Guidebook.class, "hint"));
                        GameScene.flashInfo();
                    }
                } else
                    GameScene.show(new WndMessage(CellExaminer.translate("dont_know")));
                break;
            }
            case 1: {
                Heap heap = (Heap) target;
                // An empty heap gets the same 'dont_know' message rather than an item window.
                if (heap.items.isEmpty())
                    GameScene.show(new WndMessage(CellExaminer.translate("dont_know")));
                else
                    GameScene.show(new WndInfoItem(heap));
                break;
            }
            case 2: {
                Plant plant = (Plant) target;
                // The window's sprite is built from the terrain at the plant's cell, and its title
                // and text come from the message keys of the plant's class.
                GameScene.show(new WndInfoPlant(TerrainFeaturesTilemap.createFeatureSprite(plant.pos, Run.instance.level.map[plant.pos]), Messages.capitalize(Messages.get(plant.getClass(), "name")), Messages.get(plant.getClass(), "desc")));
                break;
            }
            case 3: {
                Mob mob = ((ShadowArmy.Corpse) target).getMob();
                // A corpse whose mob is null opens nothing.
                if (mob != null)
                    GameScene.show(new WndInfoMob(mob));
                break;
            }
            case 4: {
                Trap trap = (Trap) target;
                // An inactive trap gets the 'inactive' note and a blank line before its
                // description; an active one shows the description alone.
                GameScene.show(new WndInfoTrap(TerrainFeaturesTilemap.createFeatureSprite(trap.pos, Run.instance.level.map[trap.pos]), Messages.capitalize(trap.name()),
                        Interpolator.concat(!trap.active ? Interpolator.concat(Messages.get(WndInfoTrap.class, "inactive"), "\n\n") : "", Messages.text(trap, "desc"))));
                break;
            }
            case 5: {
                GateWhisper whisper = (GateWhisper) target;
                // Both values are set to full together.
                whisper.intensity = 1f;
                whisper.cracks.alpha = 1f;
                break;
            }
            case 6: {   // the break card: refresh it, and re-lay the scene if its height changed
                WorldBoards.BreakCard card = (WorldBoards.BreakCard) target;
                // The height before refresh is kept to detect a change; for example, a card
                // growing from 40 to 48 forces resetScene so that the column is laid out again.
                float h = card.height;
                card.refresh();
                card.layout();
                if (card.height != h) GateDelver.resetScene(null);
                break;
            }
            default: {
                // Every kind other than 0 to 6 treats the target as a ranking page.
                // the ranking scene is built again for the page's board
                Game.reloadScene();
                break;
            }
        }
    }
}
