/*
 * A minion whose on-hit effect depends on a persisted variant number. Variant 0 paralyses the
 * target, with chance and duration set by level. Variants 1, 2 and 3 each have a one-in-three
 * chance to apply burning, chill or poison. The same number selects the sprite tint and is saved
 * under "slime_variant".
 */
package at.solmerel.gate.actors.mobs.minions;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;
import unnamed.ObjectFactory;
import unnamed.SpawnSupplier;

public class Slime extends Minion implements SheetMob {
    /**
     * Variant 0 is plain, 1 burns, 2 chills and 3 poisons; any other value gets no on-hit effect
     * and no tint.
     */
    public int variant2;

    public Slime() {
        properties.add(Char.Property.AMORPHOUS);
        variant2 = 0;
        spriteSupplier = new SpawnSupplier(24);
        baseDefense = 3;
    }

    @Override
    public final boolean canReach(Char target) {
        // A paralysed target counts as out of reach even when it is adjacent.
        return Run.instance.level.adjacent(pos, target.pos) && !target.hasBuff(Paralysis.class);
    }

    @Override
    public final int attackProc(int damage, Char enemy) {
        int result = super.attackProc(damage, enemy);
        // Paralysis length by level: level 0 gives 1, level 1 gives 3, level 2 gives 5, and any
        // other level leaves it at 0.
        int duration = 0;
        // Chance (in percent) that the paralysis of the plain variant does not happen
        int threshold = level != 0 ? level != 1 ? level != 2 ? 0 : 60 : 45 : 0;
        if (level != 0) {
            if (level != 1) {
                if (level == 2) {
                    duration = 5;
                }
            } else {
                duration = 3;
            }
        } else {
            duration = 1;
        }
        // The elemental variants only apply their effect when nextInt(3) returns 0.
        if (variant2 == 1 && Random.nextInt(3) == 0) {
            // Burning time is set to 8 outright, overwriting whatever was left on an existing
            // burn.
            Buff.getOrAttach(enemy, Burning.class, new ObjectFactory(2)).left = 8.0f;
        }
        if (variant2 == 2 && Random.nextInt(3) == 0) {
            // The chill is scaled by level + 3, so a level 2 slime applies 5.
            Buff.attachScaled(enemy, Chill.class, new ObjectFactory(3), level + 3.0f);
        }
        if (variant2 == 3 && Random.nextInt(3) == 0) {
            // The poison delay grows with level: level 1 gives 2 + 3 = 5.
            Buff.getOrAttach(enemy, Poison.class, new Amount(22)).delay((level * 2) + 3);
        }
        if (variant2 == 0 && Random.nextInt(100) >= threshold) {
            Buff.attachScaled(enemy, Paralysis.class, new ObjectFactory(4), duration);
        }
        return result;
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        // The key must match the one read in restoreFromBundle, or the variant falls back to
        // whatever getInt yields.
        bundle.putAt(variant2, "slime_variant");
    }

    @Override
    public final CharSprite createBasicSprite() {
        CharSprite basicSprite = super.createBasicSprite();
        int[] tints = {0, 16736288, 8442111, 6344768};
        int variantIndex = variant2;
        // Entry 0 of the table is never used, because the plain variant keeps its untinted sprite.
        if (variantIndex > 0 && variantIndex < 4) {
            basicSprite.tint(0.4f, tints[variantIndex]);
        }
        return basicSprite;
    }

    @Override
    public final String getTextureName() {
        return "mobs/slime";
    }

    @Override
    public final int getFrameCount() {
        return 0;
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        variant2 = bundle.getInt("slime_variant");
    }

    @Override
    public final float getScale() {
        return 1.0f;
    }
}
