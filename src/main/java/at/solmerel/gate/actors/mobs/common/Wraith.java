/*
 * Drives a one-hit-point flying risen mob whose accuracy, damage and retaliation all come from
 * power, which is taken from Gate.progressFraction() when it idles or spawns and is stored in the
 * bundle. spawn puts a new hunting wraith on a free cell, adds it to the scene and to cell
 * occupancy, and fades its sprite in with a particle burst. In ranked runs each action it spends
 * costs three quarters of the normal time.
 */
package at.solmerel.gate.actors.mobs.common;

import at.solmerel.gate.Gate;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Terror;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.items.weapon.enchantments.Grim;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.motion.FadeMotion;

import java.util.Arrays;

import unnamed.SpawnSupplier;

public class Wraith extends Mob implements SheetMob {

    public int power;

    public Wraith() {
        spriteSupplier = new SpawnSupplier(24);
        maxHp = hp = 1;
        rewardScale = 0;
        levelCap = -2;

        flying = true;

        properties.add(Property.RISEN);
        immunities.addAll(Arrays.asList(Grim.class, Terror.class));
    }

    @Override
    public final int getFrameCount() {
        return 0;
    }

    @Override
    public final void onIdle() {
        // Power is refreshed on every idle call, and retaliation follows it; power 4 gives 5 * 14
        // = 70.
        power = Gate.progressFraction();
        retaliation = 5 * (power + 10);
        sawFoe = true;
    }

    @Override
    public final int attackSkill(Char enemy) {
        // Accuracy is a flat 10 plus power, with no depth scaling.
        return 10 + power;
    }

    @Override
    public final int damageRoll() {
        // Integer division sets the low end; power 5 gives a roll between 3 and 7.
        return Random.nextIntInRange((power / 2) + 1, power + 2);
    }

    @Override
    public final void storeInBundle(Bundle b) {
        super.storeInBundle(b);
        b.putAt(power, "power");
    }

    @Override
    public final void restoreFromBundle(Bundle b) {
        super.restoreFromBundle(b);
        power = b.getInt("power");
        // Retaliation is not saved, so it is rebuilt from the restored power with the same formula
        // used in onIdle and spawn.
        retaliation = 5 * (power + 10);
    }

    @Override
    public final void spend(float t) {
        if (GateSettings.isRankedRun()) {
            super.spend(t * 0.75f);
        } else {
            super.spend(t);
        }
    }

    @Override
    public final String getTextureName() {
        return "mobs/wraith_pale";
    }

    // returns null when the cell is blocked or already occupied
    public static Wraith spawn(int cell) {
        Level level = Run.instance.level;
        // A solid cell that is still passable is accepted; only solid, impassable cells or cells
        // with an occupant are rejected.
        if ((level.solid[cell]
                && !level.passable[cell])
                || Turns.occupancy.getAt(cell) != null) {
            return null;
        }
        Wraith w = new Wraith();
        // Stats are set the same way onIdle sets them, so a freshly spawned wraith starts at full
        // strength before it ever idles.
        w.power = Gate.progressFraction();
        w.retaliation = 5 * (w.power + 10);
        w.sawFoe = true;
        w.placeAt(cell);
        w.mind = w.huntMind;

        GameScene.add(w, 2f);
        Run.instance.level.occupyCell(w);

        // The sprite starts fully transparent and a FadeMotion added to its parent brings it in.
        w.sprite.alpha = 0f;
        w.sprite.parent.add(new FadeMotion(w.sprite, 1f, 0.5f));

        w.sprite.emitter().burst(Particles.twinkleLarge, 5);

        return w;
    }

    @Override
    public final float getScale() {
        return 1f;
    }
}
