/*
 * A stationary, soft arm that fights only while a living boss whose definition key is
 * "abyss_kraken" is on the level and the hero stands next to it. Each act checks those conditions
 * and counts gripTurns down while they hold. Once the count is spent, the arm moves the hero onto
 * a free water cell beside the kraken, roots them and retires. A failed check, or the pull itself,
 * ends in becomeBystander, after which act only spends turns. gripTurns is saved and restored
 * under "grip", so a grip in progress survives a reload.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.effects.Pushing;
import at.solmerel.gate.effects.Splash;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.RootFactory;

public class KrakenArm extends GateCreature {

    {
        hpScale = 0.4f;
        damageScale = 0.6f;
        accuracyScale = 1.2f;
        attackScale = 0.5f;

        properties.add(Property.LARGE);
        properties.add(Property.SOFT);
        properties.add(Property.STATIONARY);
        resetStats();
        mind = huntMind;
    }

    /** Turns the hero must stay adjacent before the arm pulls them to the kraken. */
    public int gripTurns = 2;

    @Override
    public final String getSpriteName() {
        Level level = Run.instance.level;
        // A missing level or a negative pos falls back to the wet sprite name; only a placed arm
        // on a non-water cell looks dry.
        boolean dry = level != null
                && pos >= 0
                && !level.water[pos];
        return dry ? "kraken_arm_dry" : "kraken_arm";
    }

    /** End this arm's offensive behavior, leaving it as a bystander. */
    public final void becomeBystander() {
        // The splash is shown only when the player can see the cell; the alignment change and
        // sprite refresh happen either way.
        if (Run.instance.level.visible[pos]) {
            Splash.splashCell(pos, 0x3060A0, 8);
        }
        alignment = Alignment.BYSTANDER;
        updateSpriteState();
        if (sprite != null) sprite.refresh();
    }

    // ---------------------------------------------------------------
    //
    //  Lifecycle
    //
    // ---------------------------------------------------------------
    @Override
    public final boolean act() {
        // The arm only fights while its Abyss Kraken boss is alive and the
        // hero stays adjacent; otherwise it becomes a bystander.
        if (alignment == Alignment.BYSTANDER) {
            // Once a bystander, the arm does nothing but spend one turn per act, so the boss
            // search and grip countdown below are skipped.
            spend(1f);
            return true;
        }
        GateBoss kraken = null;
        // Takes the first living GateBoss whose definition key is "abyss_kraken"; other bosses, or
        // a dead kraken, leave kraken null.
        for (Mob m : Run.instance.level.mobs) {
            if (m instanceof GateBoss && m.isAlive()) {
                GateBoss b = (GateBoss) m;
                if ("abyss_kraken".equals(GateBossDefs.findDef(b.defId).key)) {
                    kraken = b;
                    break;
                }
            }
        }
        Hero hero = Run.instance.hero;
        // Losing the kraken or the hero, or the hero stepping away, retires the arm at once;
        // gripTurns is left as it was, but act returns early from then on.
        if (kraken == null || hero == null || !hero.isAlive()
                || !Run.instance.level.adjacent(pos, hero.pos)) {
            becomeBystander();
            return true;
        }

        // Each turn the hero stays adjacent ticks the grip down; once it runs
        // out, the arm pulls the hero next to the kraken and lets go.
        if (gripTurns <= 0) {
            ArrayList<Integer> free = new ArrayList<>();
            // Candidate destinations are the kraken's neighbouring cells that are inside the
            // level, water, passable and unoccupied.
            for (int p : Nav.neighbourOffsets) {
                int c = kraken.pos + p;
                if (c >= 0 && c < Run.instance.level.length && Run.instance.level.water[c] && Run.instance.level.passable[c]
                        && Turns.occupancy.getAt(c) == null) {
                    free.add(c);
                }
            }
            // If no such cell exists the hero is not moved, but the arm still becomes a bystander
            // below.
            if (!free.isEmpty()) {
                int dest = Random.pickRandom(free);
                // The push animation needs a sprite attached to the scene; placeAt moves the hero
                // regardless.
                if (hero.sprite != null && hero.sprite.parent != null) {
                    Pushing.push(hero, hero.pos, dest, null);
                }
                hero.placeAt(dest);
                Run.instance.level.refreshHero(hero);
                // After the move the hero is rooted and any current errand is cancelled, then
                // vision and the scene are refreshed for the new position.
                Buff.attachScaled(hero, Roots.class, new RootFactory(5), 2.0f);
                hero.cancelErrand();
                Gate.refreshVision();
                GameScene.refreshAll();
                Object[] args = {kraken.name()};
                GLog.info(Messages.formatFor(GateBoss.class, "arm_pulls", args));
            }
            becomeBystander();
            return true;
        }
        gripTurns--;
        if (gripTurns == 0 && sprite != null && sprite.drawable) {
            sprite.showStatus(0xFF8800, "!", -1);
        }

        // While the grip is still counting, the hero is made the foe and the normal creature turn
        // runs, so the arm keeps attacking.
        setFoe(hero);
        return super.act();
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(gripTurns, "grip");
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);

        gripTurns = bundle.getInt("grip");
    }
}
