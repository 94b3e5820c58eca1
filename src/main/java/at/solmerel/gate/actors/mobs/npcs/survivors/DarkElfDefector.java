/*
 * A dark elf captive whose hero interactions count toward her release, but only once no
 * guard-buffed mob remains. While she is captive, each turn in which a hunting guard can see her
 * cell raises a hex counter. At ten she is removed and a hunting Dark Elf Stalker is placed on her
 * cell, aimed at the hero. She brings two sleeping hexers, and the hex counter is saved and
 * restored with the bundle.
 */
package at.solmerel.gate.actors.mobs.npcs.survivors;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.creatures.DarkElfHexer;
import at.solmerel.gate.actors.mobs.gate.creatures.DarkElfStalker;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

public class DarkElfDefector extends Survivor {

    /**
     * Counts captive turns in which at least one hunting guard saw her cell; it is persisted under
     * "hex".
     */
    public int hexCount = 0;

    @Override
    public final Survivors.Kind getKind() {
        return Survivors.Kind.DARK_ELF;
    }

    @Override
    public final void onHeroInteract(Hero hero) {
        // Any living guard blocks all progress; the warning goes straight to the log, so unlike
        // say it costs the hero no turn.
        if (Survivors.countGuards() > 0) { GLog.warning(Messages.get(this, "hexers_first")); return; }
        // The pre-increment means the third interaction frees her; the first two report "1 of 3"
        // and "2 of 3".
        if (++progress >= 3) { say(hero, "chains_broken"); free(); }
        else say(hero, "chains", progress, 3);
    }

    // Every turn a hunting guard sees her, the hex grows. At ten she is lost
    // and a Dark Elf Stalker takes her place, heading for the hero.
    @Override
    public final void checkGuards() {
        // Guards are gathered into a separate list first, so the loop below walks this copy rather
        // than level.mobs.
        ArrayList<Mob> hexers = new ArrayList<>();
        if (Run.instance.level != null)
            for (Mob m : Run.instance.level.mobs)
                if (m.isAlive() && m.hasBuff(Survivors.Guard.class))
                    hexers.add(m);
        for (Mob h : hexers) {
            // The length check keeps a field-of-view array shorter than her cell index from being
            // read out of range.
            if (h.mind == h.huntMind && h.fieldOfView != null
                    && pos < h.fieldOfView.length && h.fieldOfView[pos]) {
                hexCount++;
                // Warns only at counts 1 and 5, which show 9 and 5 turns left.
                if (hexCount == 1 || hexCount == 5)
                    GLog.warning(Messages.get(this, "hex_closing", 10 - hexCount));
                if (hexCount >= 10) {
                    // Her cell is saved before destroy so the stalker appears exactly where she
                    // stood.
                    int cell = pos;
                    Survivors.failRescue("turned", name());
                    destroy();
                    if (sprite != null) sprite.destroy();
                    DarkElfStalker stalker = new DarkElfStalker();
                    stalker.placeAt(cell);
                    stalker.mind = stalker.huntMind;
                    GameScene.add(stalker);
                    stalker.setGoal(Run.instance.hero.pos);
                }
                // The break stops after the first seeing guard, so the count rises by at most one
                // per turn however many guards see her.
                break;
            }
        }
    }

    @Override
    public final String getTextureName() {
        return "mobs/survivor_dark_elf"; }

    @Override
    public final ArrayList<Mob> createSummons() {
        ArrayList<Mob> s = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            DarkElfHexer h = new DarkElfHexer();
            // The hexers start asleep rather than hunting.
            h.mind = h.sleepMind;
            s.add(h);
        }
        return s;
    }

    @Override
    public final float getScale() { return 1.34f; }

    private static final String HEX = "hex";

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(hexCount, HEX);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        hexCount = bundle.getInt(HEX);
    }
}
