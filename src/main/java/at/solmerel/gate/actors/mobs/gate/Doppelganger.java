/*
 * Mirrors the hero: accuracy is the hero's attack skill, damage is the hero's damage roll passed
 * through Interpolator.scale with 0.8f and 1, and the name includes the hero's name, each with a
 * fixed fallback when no hero exists. When it dies as a natural enemy it drops one uncursed, fully
 * identified random armor, weapon or bracelet. The copied flag and retaliation are written to and
 * read from the bundle.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.Random;

import unnamed.Interpolator;
import unnamed.SpawnSupplier;

public class Doppelganger extends Mob implements SheetMob {

    public boolean                      copied = false;

    {
        spriteSupplier = new SpawnSupplier(24);
        mind = idleMind;
        rewardScale = 8;
        levelCap = 99;
    }

    @Override
    public final int getFrameCount() {
        return 0;
    }

    @Override
    public final int attackSkill(Char enemy) {
        Hero h = Run.instance.hero;
        // With no hero present, accuracy falls back to 10.
        return h != null ? h.attackSkill(enemy) : 10;
    }

    @Override
    public final int damageRoll() {
        Hero h = Run.instance.hero;
        // With no hero present, damage falls back to 4.
        return h != null ? Interpolator.scale(h.damageRoll(), 0.8f, 1) : 4;
    }

    @Override
    public final void die(Object src) {
        // isNaturalEnemy is read before super.die, so the drop follows the state the doppelganger
        // had when it died.
        boolean drop = isNaturalEnemy();
        super.die(src);
        if (drop) {
            Generator.Category c = Generator.Category.ARMOR;
            // Each of the three results picks one category with equal chance; ARMOR is also the
            // starting value.
            switch (Random.Int(3)) {
                case 0:
                    c = Generator.Category.ARMOR;
                    break;
                case 1:
                    c = Generator.Category.WEAPON;
                    break;
                case 2:
                    c = Generator.Category.BRACELET;
                    break;
            }
            Item item = Generator.random(c);
            // A null item from the generator means nothing is dropped.
            if (item != null) {
                item.cursed = false;
                item.identifyAll();
                Run.instance.level.drop(pos, item).drop();
            }
        }
    }

    @Override
    public final String getTextureName() {
        return "mobs/doppelganger";
    }

    @Override
    public final float getScale() {
        return 1f;
    }

    @Override
    public final String name() {
        Hero h = Run.instance.hero;
        return Messages.get(Doppelganger.class, "name",
                h != null ? h.name() : "?");
    }


    @Override
    public final void storeInBundle(Bundle b) {
        super.storeInBundle(b);
        b.data.putBoolean("copied", copied);
        b.putAt(retaliation, "copied_def");
    }

    @Override
    public final void restoreFromBundle(Bundle b) {
        super.restoreFromBundle(b);
        copied = b.has("copied");
        // Retaliation is saved under "copied_def" and restored directly, not recomputed.
        retaliation = b.getInt("copied_def");
    }
}
