/*
 * Friendly summoned mob whose combat numbers come from the hero. Its hit chance, defense and speed
 * are derived from the hero's own values, and its damage is a min/max roll scaled by hero buffs,
 * armor and the weapon augment. A shared roaming mind moves it to a held defend cell, or else
 * toward the hero or a roaming ally nearer the hero, and target choice is leashed to the same
 * anchor. A DeathRefusal buff turns death into a countdown run by act, and all of this state is
 * written to and read back from the bundle.
 */
package at.solmerel.gate.actors.mobs.minions;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Corruption;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.SoulSpark;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.buffs.minion.DeathRefusal;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.Trigger;
import at.solmerel.gate.actors.hero.Triggers;
import at.solmerel.gate.actors.mobs.Mind;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.armor.ScaleArmor;
import at.solmerel.gate.items.armor.glyphs.AntiMagic;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;
import unnamed.Interpolator;
import unnamed.ObjectFactory;

public class Minion extends Mob {
    public int minDamage = 1;
    public int maxDamage = 2;
    public int baseDefense = 0;
    public int strength = 10;
    public int level = 0;
    public float dominion = 1f;
    public Weapon.Imbuement imbuement;
    public Weapon.Augment augment = Weapon.Augment.NONE;
    public MinionClass minionClass = MinionClass.MELEE;
    /**
     * 0 means no variant. Values 1 to 6 pick an on-hit effect in attackProc and an aura tint from
     * auraColors.
     */
    public int variant = 0;
    public boolean stationary = false;
    /**
     * Maximum distance from the anchor (defendPos, or the hero's cell if none is set) at which
     * chooseTarget keeps a mob target.
     */
    public final int leashRange = 8;

    /**
     * Roaming mind shared by all minions. It engages when a foe is seen, unless the minion is
     * walking to its defend cell. Otherwise it heads for defendPos, or else toward the hero or a
     * nearer roaming ally, and it settles defendPos when that walk stalls.
     */
    public static final Mind roamMind2 = new Mind.Roam() {
        @Override
        public final boolean act(final Mob mo, final boolean enemySeen, final boolean justAlerted) {
            final Minion mi = (Minion) mo;
            if (enemySeen && !mi.movingToDefend) {
                engage(mo);
                return true;
            }

            mo.sawFoe = false;

            final boolean hasDefendPos = mi.defendPos != -1;
            int dest = mi.defendPos;
            if (!hasDefendPos) {
                if (Run.instance.hero == null) {
                    dest = -1;
                } else {
                    dest = Run.instance.hero.pos;
                    // Follow the nearest roaming ally that stands closer to the hero
                    final int herodist = Run.instance.level.distance(mi.pos, Run.instance.hero.pos);
                    Mob closestAlly = null;
                    for (final Mob ally : Run.instance.level.mobs) {
                        // Skipped: this minion itself, allies that are not friendly, not alive or
                        // not roaming, minions holding a defend cell, allies no closer to the hero
                        // than this minion, and allies farther from this minion than the hero is.
                        if (ally == mi || ally.alignment != Alignment.FRIEND || !ally.isAlive() || ally.mind != ally.roamMind ||
                                (ally instanceof Minion && ((Minion) ally).defendPos != -1) ||
                                Run.instance.level.distance(ally.pos, Run.instance.hero.pos) >= herodist ||
                                Run.instance.level.distance(mi.pos, ally.pos) > Run.instance.level.distance(mi.pos, Run.instance.hero.pos)) {
                            continue;
                        }

                        if (closestAlly == null || Run.instance.level.distance(mi.pos, ally.pos) < Run.instance.level.distance(mi.pos, closestAlly.pos)) {
                            closestAlly = ally;
                        }
                    }

                    if (closestAlly != null) {
                        dest = closestAlly.pos;
                    }
                }
            }

            mo.goal = dest;

            final int oldPos = mo.pos;
            // A step is only taken when there is a destination, the minion is not already on it,
            // and moveToward succeeds. Reaching defendPos ends the defend walk.
            if (dest != -1 && oldPos != dest && mi.moveToward(dest)) {
                if (hasDefendPos && mo.pos == dest) {
                    mi.movingToDefend = false;
                }
                Mind.stepTo(mo, oldPos);
                return true;
            }

            // If the step failed while heading to defend, the current cell becomes the defend
            // position, so a blocked path settles the minion where it stands.
            if (hasDefendPos && mi.movingToDefend) {
                mi.defendPos = mo.pos;
                mi.movingToDefend = false;
            }
            mo.spend(1f);
            return true;
        }
    };

    /**
     * Indexed by variant. Entry 0 is never used, because createBasicSprite tints only variants 1
     * to 6.
     */
    public static final int[] auraColors = {
            0x000000, 0xFF6020, 0x80D0FF, 0x60D040, 0xC02020, 0x8060A0, 0xE0E040,
    };

    /**
     * -1 while no death is pending. Otherwise it holds the number of acts left before the minion
     * dies after a refused death.
     */
    public int deathTimer = -1;
    /**
     * Cell the minion guards, or -1 to follow the hero. It is also the leash anchor in
     * chooseTarget.
     */
    public int defendPos = -1;
    /**
     * While true, the roam mind ignores seen enemies.
     */
    public boolean movingToDefend = false;

    /**
     * roamMind and mind both point to the shared roamMind2, so the mind == roamMind checks in
     * roamMind2 and speed recognise it.
     */
    public Minion() {
        alignment = Alignment.FRIEND;
        following = true;
        priority = -19;
        immunities.add(Corruption.class);
        roamMind = (Mind.Roam) roamMind2;
        mind = roamMind2;
    }

    @Override
    public final int drRoll() {
        final int got = super.drRoll();
        return got + Char.rollRange(0, baseDefense);
    }

    @Override
    public float getSpeedMultiplier() {
        return super.getSpeedMultiplier() * augment.factor;
    }

    @Override
    public final String description() {
        return Interpolator.concat(super.description(), "\n\n", Messages.format(Minion.class, "stats",
                minDamage, maxDamage, hp, maxHp, dominion));
    }

    @Override
    public int attackProc(final int damage, final Char target) {
        int dealt = super.attackProc(damage, target);
        if (Run.instance.hero != null) {
            // DARK_PACT adds 10% per rank. For example, rank 3 turns 20 dealt into 26.
            dealt = Math.round(dealt * (1f + 0.1f * Run.instance.hero.skillRank(Skill.DARK_PACT)));
        }

        if (variant != 0) {
            // One hit in three applies the variant's effect. Variant 4 bleeds for half the damage
            // after the DARK_PACT bonus.
            if (Random.nextInt(3) == 0) {
                switch (variant) {
                    case 1:
                        Buff.getOrAttach(target, Burning.class, new ObjectFactory(2)).left = 8f;
                        break;

                    case 2:
                        Buff.attachScaled(target, Chill.class, new ObjectFactory(3), 3f);
                        break;

                    case 3:
                        Buff.getOrAttach(target, Poison.class, new Amount(22)).delayAtLeast(3f);
                        break;

                    case 4:
                        Buff.getOrAttach(target, Bleeding.class, new Amount(29)).addBleed(dealt / 2f);
                        break;

                    case 5:
                        Buff.attachScaled(target, Weakness.class, new Amount(21), 3f);
                        break;

                    case 6:
                        Buff.attachScaled(target, Paralysis.class, new ObjectFactory(4), 1f);
                        break;
                }
            }
        }

        if (imbuement != null) {
            // Magic immunity skips the imbuement but keeps the damage already computed.
            if (buff(MagicImmune.class) != null) {
                return dealt;
            }
            // The imbuement is scaled by level plus 2 and returns the final damage.
            return imbuement.proc(Weapon.scaleFor(level + 2), this, target, dealt);
        }

        return dealt;
    }

    @Override
    public final int attackSkill(final Char target) {
        if (Run.instance.hero == null) return 10;

        // Each point of strength above the hero's level divides the hero's hit skill by 1.5. For
        // example, strength 12 against level 10 divides it by 2.25, and strength at or below the
        // level leaves it unchanged.
        final int weakness = Math.max(0, strength - Run.instance.hero.level);
        return Math.round(Run.instance.hero.attackSkill(target) / (float) Math.pow(1.5, weakness));
    }

    @Override
    public void storeInBundle(final Bundle bundle) {
        // Every key written here is read back in restoreFromBundle under the same name.
        super.storeInBundle(bundle);

        bundle.putAt(minDamage, "min_damage");
        bundle.putAt(maxDamage, "max_damage");
        bundle.putAt(baseDefense, "base_defense");
        bundle.putAt(strength, "strength");
        bundle.putAt(level, "lvl");
        bundle.putFloat("dominion", dominion);
        bundle.putBundlable("enchantment", imbuement);
        bundle.putEnum("augment", augment);

        bundle.putEnum("minion_class", minionClass);
        bundle.putAt(variant, "variant");

        bundle.putAt(deathTimer, "timer");
        bundle.putAt(defendPos, "defending_pos");
        bundle.data.putBoolean("moving_to_defend", movingToDefend);
    }

    @Override
    public final void damage(int damage, final Object source) {
        // Anti-magic resistance
        if (source != null && AntiMagic.resistedTypes.contains(source.getClass())) {
            // Damage from a source whose class is in AntiMagic.resistedTypes is reduced as if by
            // armor rolling 0 to 7.
            damage = Char.reduceByArmor(damage, Char.rollRange(0, 7));
        }

        super.damage(damage, source);
    }

    @Override
    public final int damageRoll() {
        // For example, a roll of 4 with SoulSpark active and ScaleArmor at level 2 or more becomes
        // 4 × the SoulSpark bonus × 1.25. The result is rounded and then passed through the
        // augment.
        float dmg = Random.nextIntInRange(minDamage, maxDamage);
        if (Run.instance.hero != null) {
            float m = 1f;

            if (Run.instance.hero.buff(SoulSpark.class) != null) {
                m *= SoulSpark.getBonusMultiplier();
            }

            Item armor = Run.instance.hero.belongings.getArmor();
            if (armor instanceof ScaleArmor && armor.level >= 2) {
                m *= 1.25f;
            }
            dmg *= m;
        }
        return augment.apply(Math.round(dmg));
    }

    @Override
    public final int defenseSkill(final Char enemy) {
        // Defense is 0 with no hero, when the enemy cannot be reached, while paralysed, or against
        // the hero itself. Otherwise it is the hero's defense times the augment factor.
        if (Run.instance.hero == null || !canReach(enemy) || paralysed > 0 ||
                enemy == Run.instance.hero) {
            return 0;
        }
        return Math.round(Run.instance.hero.defenseSkill(enemy) * augment.factor);
    }

    @Override
    public final Char chooseTarget() {
        final Char t = super.chooseTarget();
        // Only mobs still in the level's mob list are kept. None are kept while rooted or when
        // there is no hero.
        if (t instanceof Mob && Run.instance.level.mobs.contains(t)) {
            if (Run.instance.hero == null || rooted) return null;

            final int anchor = this.defendPos == -1 ? Run.instance.hero.pos : defendPos;

            // A target more than 8 cells from the anchor is dropped, so a minion guarding a cell
            // does not take targets far from it.
            if (Run.instance.level.distance(t.pos, anchor) > leashRange) return null;

            return t;
        }
        return null;
    }

    @Override
    public void die(final Object cause) {
        final DeathRefusal deathRefusal = buff(DeathRefusal.class);

        // Without DeathRefusal the minion dies normally. Once a countdown is running, further die
        // calls do nothing, and act ends the minion instead.
        if (deathTimer != -1 || deathRefusal == null) {
            if (deathTimer == -1) {
                onDespawn();
                super.die(cause);
            }
            return;
        }

        // The timer takes the buff's turns and the buff is used up. With 0 charges, the minion
        // dies on its next turn.
        deathTimer = deathRefusal.turns;
        deathRefusal.detach();

        if (sprite != null) {
            sprite.setState(CharSprite.State.SPIRIT);
        }
    }

    @Override
    public CharSprite createBasicSprite() {
        final CharSprite res = super.createBasicSprite();
        // Variants 1 to 6 get a 0.35 tint of their aura color. DrakeMinion is excluded.
        if (variant > 0 && variant < auraColors.length && !(this instanceof DrakeMinion)) {
            res.setTintRgb(0.35f, auraColors[variant]);
        }
        return res;
    }

    @Override
    public boolean act() {
        // During the countdown each act emits a speck and lowers the timer. At 0 or below, the
        // minion dies through Mob.die, skipping this class's DeathRefusal check. A timer of 3
        // leaves two more normal acts, and the minion dies on the third.
        if (deathTimer != -1) {
            if (sprite != null) {
                sprite.emitter().burst(Speck.factory(40, false), 1);
            }
            deathTimer--;
            if (deathTimer <= 0) {
                onDespawn();
                super.die(null);
                return true;
            }
        }
        return super.act();
    }

    /**
     * Runs each Trigger rule's onMinionSummoned hook with the hero and this minion, then flashes
     * the sprite icon. It is called just before both death paths.
     */
    public final void onDespawn() {
        if (Run.instance.hero != null) {
            for (final Trigger s : Triggers.rules) {
                s.onMinionSummoned(Run.instance.hero, this);
            }
        }
        if (this.sprite != null) this.sprite.flashIcon(-1, 8);
    }

    @Override
    public void restoreFromBundle(final Bundle bundle) {
        super.restoreFromBundle(bundle);
        minDamage = bundle.getInt("min_damage");
        maxDamage = bundle.getInt("max_damage");
        baseDefense = bundle.getInt("base_defense");
        strength = bundle.getInt("strength");
        level = bundle.getInt("lvl");
        dominion = bundle.getFloat("dominion");
        imbuement = (Weapon.Imbuement) bundle.getBundlable("enchantment");
        augment = bundle.getEnum("augment", Weapon.Augment.class, augment);

        minionClass = bundle.getEnum("minion_class", MinionClass.class, minionClass);
        variant = bundle.getInt("variant");

        deathTimer = bundle.getInt("timer");
        defendPos = bundle.getInt("defending_pos");
        movingToDefend = bundle.has("moving_to_defend");

        // Restores the spirit look for a minion that was saved mid-countdown.
        if (deathTimer != -1 && this.sprite != null) {
            this.sprite.setState(CharSprite.State.SPIRIT);
        }
    }

    /**
     * Role of the minion. In this class only DEFENSE changes behaviour, through canAddBuff.
     */
    public enum MinionClass {
        DEFENSE,
        MELEE,
        MAGIC,
        RANGE,
        SUPPORT
    }

    @Override
    public final boolean canAddBuff(final Buff buff) {
        // Defensive minions shrug off negative buffs and heal fully instead
        if (minionClass == MinionClass.DEFENSE && buff.nature == Buff.Nature.NEGATIVE) {
            hp = maxHp;
            if (sprite != null) {
                sprite.emitter().burst(Speck.factory(40, false), 1);
            }
            return false;
        }
        super.canAddBuff(buff);
        return true;
    }

    @Override
    public final float speed() {
        // Speed is divided by the augment factor, while getSpeedMultiplier multiplies by it, and
        // the result is then scaled by the hero's speed. A roaming minion with no defend cell
        // moves twice as fast, so hero speed 1 with factor 1 gives 2 times the base speed.
        float speed = super.speed() / (1f * augment.factor);
        if (Run.instance.hero != null) {
            speed *= Run.instance.hero.speed();
        }
        if (mind == this.roamMind && defendPos == -1)
            speed *= 2f;
        return speed;
    }
}
