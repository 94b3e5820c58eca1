/*
 * A flying bee mob that guards a jar cell or follows a carrier character, and roams around a hive
 * cell while neutral. chooseTarget prefers the carrier, then a live foe near the jar, then a
 * random mob or the hero within 3 cells of the jar. moveToward pulls the bee toward the hero, the
 * carrier or the jar under matching conditions. Damaging a neutral bee turns nearby bees hostile,
 * an ally buff clears the jar and carrier, and the saved strength rebuilds maxHp and retaliation
 * on restore.
 */
package at.solmerel.gate.actors.mobs.common;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.AllyBuff;
import at.solmerel.gate.actors.buffs.Amok;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Mind;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.Random;

import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.SpawnSupplier;

public class Bee extends Mob implements SheetMob {

    /**
     * Strength is the source of maxHp and retaliation when the bee is restored.
     */
    public int strength;

    /**
     * The cell the bee guards, or -1 for none.
     */
    public int jar;

    /**
     * The serial id of the character the bee targets first, or -1 for none.
     */
    public int carrier;

    /**
     * The cell a neutral bee wanders around, or -1 for none.
     */
    public int hive;

    public static final Mind buzzMind = new Buzzing();

    {
        properties.add(Char.Property.ANIMAL);

        spriteSupplier = new SpawnSupplier(24);

        viewDistance = 4;

        rewardScale = 0;

        flying = true;

        roamMind = (Mind.Roam) buzzMind;
        mind = buzzMind;
        following = true;

        hive = -1;
    }

    @Override
    public final String description() {
        // A friendly bee without an ally buff gets the honey description.
        if (alignment == Alignment.FRIEND && buffs(AllyBuff.class).isEmpty()) {
            return Messages.getFor(this, "desc_honey");
        } else {
            return super.description();
        }
    }


    @Override
    public final int defenseProc(int dmg, Char src) {
        dmg = super.defenseProc(dmg, src);
        // Any mob that hits the bee takes the bee as its foe.
        if (src instanceof Mob) {
            ((Mob) src).setFoe(this);
        }
        return dmg;
    }

    @Override
    public final int attackSkill(Char target) {
        // Accuracy equals retaliation, which restore sets to strength + 9.
        return retaliation;
    }

    @Override
    public final boolean moveToward(int cell) {
        // A friendly bee with no foe and no ally buff heads for the hero, and a bee whose foe is
        // its carrier goes straight at it. Otherwise a roaming bee, or one sent more than 3 cells
        // from its jar, is redirected to the jar with its goal updated.
        if (alignment == Alignment.FRIEND && foe == null && buffs(AllyBuff.class).isEmpty()) {
            cell = Run.instance.hero.pos;
        } else if (foe != null && Actor.getByID(carrier) == foe) {
            cell = foe.pos;
        }else {
            if (jar != -1 && (mind == roamMind || Run.instance.level.distance(cell, jar) > 3)) {
                cell = jar;
                goal = cell;
            }
        }

        return super.moveToward(cell);
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(strength, "strength");
        bundle.putAt(jar, "jar");
        bundle.putAt(carrier, "carrier");
        bundle.putAt(hive, "hive");
    }

    @Override
    public final void damage(int dmg, Object src) {
        super.damage(dmg, src);
        // Only a neutral bee hit by a character rouses the swarm.
        if (alignment == Alignment.BYSTANDER
                && src instanceof Char) {
            angerNearbyBees(pos, (Char) src);
        }
    }

    public static void angerNearbyBees(int cell, Char beeTau) {
        // The loop runs over an array snapshot of the mobs. Every living, non-friendly bee within
        // 5 cells turns hostile, drops its jar, takes the attacker as carrier and foe, and
        // switches to hunting.
        for (Mob m : Run.instance.level.mobs.toArray(new Mob[0])) {
            if (m instanceof Bee && m.isAlive()
                    && m.alignment != Alignment.FRIEND
                    && Run.instance.level.distance(m.pos, cell) <= 5) {
                m.alignment = Alignment.HOSTILE;
                ((Bee) m).setJarTarget(-1, beeTau);
                m.mind = m.huntMind;
                m.setFoe(beeTau);
            }
        }
    }

    @Override
    public final int damageRoll() {
        // With a maxHp of 20, for example, damage ranges from 2 to 5.
        return Random.nextIntInRange(maxHp / 10, maxHp / 4);
    }

    public final void setJarTarget(int cell, Char ch) {
        jar = cell;
        // A null character clears the carrier to -1; otherwise the character's serial id is
        // stored.
        carrier = ch == null ? -1 : ch.ensureSerial();
    }

    @Override
    public final Char chooseTarget() {
        // Friendly bees, and bees with neither a jar nor a carrier, use the standard target
        // choice.
        if (alignment == Alignment.FRIEND || (carrier == -1 && jar == -1)) {
            return super.chooseTarget();
        } else {
            // A carrier that still resolves by its id is chosen before anything else.
            Char c = (Char) Actor.getByID(carrier);
            if (c != null) {
                return c;
            } else if (foe != null
                    && foe.isAlive()
                    && Actor.isQueued(foe)
                    && mind != roamMind
                    && Run.instance.level.distance(foe.pos, jar) <= 3
                    && (alignment != Alignment.FRIEND || foe.alignment != Alignment.FRIEND)
                    && (buff(Amok.class) != null || !foe.isImmune(getClass()))) {
                return foe;
            } else {
                // A LinkedHashSet keeps level order and holds each candidate once for the random
                // pick.
                Set<Mob> targets = new LinkedHashSet<>();
                for (Mob mob : Run.instance.level.mobs) {
                    if (mob != this
                            && Run.instance.level.distance(mob.pos, jar) <= 3
                            && mob.alignment != Alignment.BYSTANDER
                            && !mob.isImmune(this.getClass())
                            && (alignment != Alignment.FRIEND || mob.alignment != Alignment.FRIEND)) {
                        targets.add(mob);
                    }
                }
                if (!targets.isEmpty()) {
                    return Random.pickRandom(targets);
                } else if ((alignment != Alignment.FRIEND && Run.instance.level.distance(Run.instance.hero.pos, jar) <= 3)) {
                    return Run.instance.hero;
                } else {
                    return null;
                }
            }
        }
    }

    @Override
    public final float getScale() {
        return 0.75f;
    }

    @Override
    public final int getFrameCount() {
        return 0;
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        strength = bundle.getInt("strength");
        // maxHp and retaliation are rebuilt from strength; strength 3, for example, gives a maxHp
        // of 20 and a retaliation of 12.
        maxHp = (strength + 2) * 4;
        retaliation = strength + 9;
        jar = bundle.getInt("jar");
        carrier = bundle.getInt("carrier");
        hive = bundle.getInt("hive");
    }

    @Override
    public final boolean isAllied() {
        // A bee counts as allied only when it is friendly and the base check also agrees.
        return alignment == Alignment.FRIEND && super.isAllied();
    }

    @Override
    public final boolean addBuff(Buff buff) {
        super.addBuff(buff);
        // An ally buff stops the bee following and clears its jar and carrier, so chooseTarget
        // falls back to the standard choice. The method returns true whatever the base call
        // returns.
        if (buff instanceof AllyBuff) {
            following = false;
            setJarTarget(-1, null);
        }
        return true;
    }

    @Override
    public final String getTextureName() {
        return "mobs/bee";
    }

    private static class Buzzing extends Mind.Roam {
        @Override
        public final int pickWanderTarget(Mob mob) {
            Bee b = (Bee) mob;
            // Only a neutral bee with a hive picks its own wander cell; any other bee uses the
            // standard roam choice.
            if (b.alignment == Alignment.BYSTANDER
                    && b.hive != -1) {

                int width = Run.instance.level.width;

                // up to 10 tries for a free passable cell within 2 tiles of the hive
                for (int i = 0; i < 10; i++) {
                    // Each try offsets the hive's column and row by nextIntRange(-2, 2); hive 105
                    // on a width-50 level, for example, is column 5, row 2. After 10 misses the
                    // bee stays on its own cell.
                    int x = (b.hive % width)
                            + Random.nextIntRange(-2, 2);
                    int y = (b.hive / width)
                            + Random.nextIntRange(-2, 2);
                    int cell = (y * width) + x;
                    // Column and row bounds are checked before passable[cell] is read, so an
                    // offset past an edge is rejected rather than wrapping into the next row.
                    if (x >= 0 && y >= 0
                            && x < width
                            && y < Run.instance.level.height
                            && Run.instance.level.passable[cell]
                            && Turns.occupancy.getAt(cell) == null) {
                        return cell;
                    }
                }
                return b.pos;
            } else {
                return super.pickWanderTarget(mob);
            }
        }
    }
}
