/*
 * Defines a family of golem mobs. An abstract base marks them as constructs with a roaming mind,
 * StoneGolem gives every member depth-scaled stats and a paralysing hit, and each variant extends
 * StoneGolem to change the texture and add one more on-hit effect. Variants inherit StoneGolem's
 * constructor, so every golem reads Run.instance.depth once, when it is built. Each variant's
 * attackProc calls super first, so the stone paralysis roll always comes before the variant's own
 * one-in-three roll, and both effects can land on the same hit.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.sprites.MobSprite;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.Random;

public abstract class RockGolem extends Mob implements SheetMob {

    {
        spriteSupplier = () -> new MobSprite();
        properties.add(Property.CONSTRUCT);
        mind = roamMind;
    }

    public RockGolem() { super(); }
    @Override public int getFrameCount() { return 0; }

    public static class StoneGolem extends RockGolem {
        public StoneGolem() { super();
            // Stats read Run.instance.depth at construction. Example at depth 4: the HP base is 25
            // + 24 = 49 before depthScale, and rewardScale is 5 + 2 = 7.
            this.hp = this.maxHp = Math.round((25 + Run.instance.depth * 6) * GateCreature.depthScale());
            // Integer division truncates: at depth 5 the base is 5 / 2 + 2 = 4 before depthScale
            // is applied.
            this.retaliation = Math.round((Run.instance.depth / 2 + 2) * GateCreature.depthScale());
            this.rewardScale = 5 + Run.instance.depth / 2;
            this.levelCap = GateCreature.statBonus(Run.instance.depth) + 1;
            this.baseSpeed = 0.75f;
        }
        @Override
        public final int damageRoll() {
            // Example at depth 4: the base is drawn from nextIntInRange(5, 14), then multiplied by
            // depthScale and rounded.
            int depth = Run.instance.depth;
            int base = Random.nextIntInRange(depth / 2 + 3, 3 * depth / 2 + 8);
            return Math.round(base * GateCreature.depthScale());
        }
        @Override
        public final int defenseSkill(Char enemy) {
            // At depth 4 the base is 18 before depthScale is applied.
            int base = 10 + Run.instance.depth * 2;
            return Math.round(base * GateCreature.depthScale());
        }
        @Override
        public int drRoll() {
            // This is not final, so ObsidianGolem can stack its own extra reduction on top. At
            // depth 4 this method adds 2 to 8.
            return super.drRoll() + Char.rollRange(2, Run.instance.depth + 4);
        }
        @Override
        public int attackProc(int damage, Char enemy) {
            // super.attackProc runs first and its result is returned unchanged; the effects here
            // and in the variants only add buffs.
            int result = super.attackProc(damage, enemy);
            // Paralysis applies when nextInt(5) rolls 0. Each variant keeps this roll and makes a
            // separate roll for its own effect.
            if (Random.nextInt(5) == 0) {
                Buff.attachScaled(enemy, Paralysis.class, Paralysis::new, 1);
            }
            return result;
        }
        @Override public String getTextureName() { return "mobs/golem_stone"; }
        @Override public float getScale() { return 1.2f; }
    }

    public static class ObsidianGolem extends StoneGolem {
        { properties.add(Property.FIERY); }
        @Override
        public final int attackProc(int damage, Char enemy) {
            int result = super.attackProc(damage, enemy);
            if (Random.nextInt(3) == 0) {
                // The bleed amount uses float division: at depth 6 it is 6 / 3 + 3 = 5.0, and at
                // depth 4 it is about 4.33.
                Buff.getOrAttach(enemy, Bleeding.class, Bleeding::new).addBleed(Run.instance.depth / 3f + 3f);
            }
            return result;
        }
        @Override
        public final String getTextureName() { return "mobs/golem_obsidian"; }
        @Override
        public final int drRoll() {
            // Adds a roll of 1 to depth / 2 + 2 on top of StoneGolem's roll of 2 to depth + 4. At
            // depth 4 the combined extra reduction is 3 to 12.
            return super.drRoll() + Char.rollRange(1, Run.instance.depth / 2 + 2);
        }
    }
    public static class IceGolem extends StoneGolem {
        @Override
        public final int attackProc(int damage, Char enemy) {
            int result = super.attackProc(damage, enemy);
            if (Random.nextInt(3) == 0) {
                Buff.attachScaled(enemy, Chill.class, Chill::new, 4);
            }
            return result;
        }
        @Override
        public final String getTextureName() { return "mobs/golem_ice"; }
    }
    public static class MossGolem extends StoneGolem {
        @Override
        public final int attackProc(int damage, Char enemy) {
            int result = super.attackProc(damage, enemy);
            if (Random.nextInt(3) == 0) {
                Buff.attachScaled(enemy, Roots.class, Roots::new, 2);
            }
            return result;
        }
        @Override
        public final String getTextureName() { return "mobs/golem_moss"; }
    }
    public static class MagmaGolem extends StoneGolem {
        { properties.add(Property.FIERY); }
        @Override
        public final int attackProc(int damage, Char enemy) {
            int result = super.attackProc(damage, enemy);
            if (Random.nextInt(3) == 0) {
                // Assigns left directly, so a hit sets any burn already running on the target to 8
                // rather than adding to it.
                Buff.getOrAttach(enemy, Burning.class, Burning::new).left = 8;
            }
            return result;
        }
        @Override
        public final String getTextureName() { return "mobs/golem_magma"; }
    }
    public static class BogGolem extends StoneGolem {
        @Override
        public final int attackProc(int damage, Char enemy) {
            int result = super.attackProc(damage, enemy);
            if (Random.nextInt(3) == 0) {
                // Poison uses the same float formula as obsidian bleeding, giving 5.0 at depth 6.
                Buff.getOrAttach(enemy, Poison.class, Poison::new).delayAtLeast(Run.instance.depth / 3f + 3f);
            }
            return result;
        }
        @Override
        public final String getTextureName() { return "mobs/golem_bog"; }
    }
    public static class VoidGolem extends StoneGolem {
        @Override
        public final int attackProc(int damage, Char enemy) {
            int result = super.attackProc(damage, enemy);
            if (Random.nextInt(3) == 0) {
                Buff.attachScaled(enemy, Weakness.class, Weakness::new, 4);
            }
            return result;
        }
        @Override
        public final String getTextureName() { return "mobs/golem_void"; }
    }
    public static class SandstoneGolem extends StoneGolem {
        @Override
        public final int attackProc(int damage, Char enemy) {
            int result = super.attackProc(damage, enemy);
            if (Random.nextInt(3) == 0) {
                Buff.attachScaled(enemy, Blindness.class, Blindness::new, 2);
            }
            return result;
        }
        @Override
        public final String getTextureName() { return "mobs/golem_sandstone"; }
        /**
         * Sandstone is the only variant that overrides StoneGolem's scale of 1.2.
         */
        @Override
        public final float getScale() { return 1.4f; }
    }
}
