/*
 * Defines the special abilities of hand weapons. Each ability is an Art subclass with a canUse
 * gate, a charge cost, damage arguments for its description and an activate step. Shared helpers
 * turn a weapon's scaled strength bounds into a damage range and resolve a chosen cell to a
 * character, warning through the log when none fits. Most activate methods call weapon.proc,
 * animate the hero's sprite, clear belongings.tempHandWeapon, refresh the quickslot and hand on
 * the turn. Attacking arts do that work in the sprite callback, so their effects land after the
 * animation. tempHandWeapon is set around isInReach and attack calls so that reach and damage are
 * judged with the ability's weapon.
 */
package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.items.wands.WandOfBlastWave;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.AttackIndicator;
import at.solmerel.gate.utils.BArray;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

import unnamed.BuffSource;
import unnamed.ObjectFactory;

public final class Arts {
    /**
     * Only static members and nested types live here, so the private constructor blocks instances.
     */
    private Arts() {
    }

    /**
     * Runs the weapon's min and max strength through its scaling, multiplies each, rounds, then
     * adds bonus; index 0 is the low end and index 1 the high end. For example, scaled values 4
     * and 10 with multiplier 1.5 and bonus 2 give {8, 17}.
     */
    public static int[] damageRange(HandWeapon weapon, float multiplier, int bonus) {
        return new int[]{
                Math.round(weapon.scaling.scale(weapon.minStrength()) * multiplier) + bonus,
                Math.round(weapon.scaling.scale(weapon.maxStrength()) * multiplier) + bonus
        };
    }

    /**
     * A null cell returns null without a message. Otherwise the character on the cell is returned,
     * unless the cell is empty, holds the hero or a friend, or is not marked visited; in those
     * cases it warns and returns null.
     */
    public static Char findTarget(Hero hero, Integer cell) {
        if (cell == null) {
            return null;
        }
        Char t = Turns.occupancy.getAt(cell);
        if (t == null || t == hero || hero.isFriend(t) || !Run.instance.level.visited[cell]) {
            showMessage("ability_no_target");
            return null;
        }
        return t;
    }

    /**
     * Keys are looked up in HandWeapon's message bundle, so all ability warnings share one set of
     * keys.
     */
    public static void showMessage(String key) {
        GLog.warn(Messages.get(HandWeapon.class, key));
    }

    /**
     * The defaults allow use, give no damage arguments and cost one charge. Subclasses must supply
     * activate.
     */
    public abstract static class Art {
        public boolean canUse(Hero hero) {
            return true;
        }

        public Object[] getDamageArgs(HandWeapon weapon) {
            return new Object[0];
        }

        public float getChargeCost(Hero hero, Char target) {
            return 1;
        }

        /**
         * Charge inherits this and gets false. Spin, Sweep and Stance override it, and every other
         * art asks for a cell.
         */
        public boolean isTargeted() {
            return !(this instanceof Charge);
        }

        public abstract void activate(Hero hero, HandWeapon weapon, Integer cell);
    }

    /**
     * Picks the variant of Blow; each value changes its use check, cost, shown damage or after-hit
     * effect.
     */
    public enum Style {
        CLEAVE,
        HEAVY,
        SPIKE,
        HARVEST,
        COMBO,
        RUNIC,
        BRUTAL
    }

    public static class Blow extends Art {
        public final Style style;
        public final float multiplier;
        /**
         * Used only by HARVEST, which multiplies the shown damage by it and copies it to the bleed
         * tracker's bleedScale.
         */
        public final float harvestScale;

        public Blow(Style style, float multiplier) {
            // A harvestScale of 1 leaves the HARVEST damage unchanged.
            this(style, multiplier, 1);
        }

        public Blow(Style style, float multiplier, float harvestScale) {
            this.style = style;
            this.multiplier = multiplier;
            this.harvestScale = harvestScale;
        }

        @Override
        public final boolean canUse(Hero hero) {
            // BRUTAL works only below half health. At hp 24 of 50, 48 is less than 50 and passes;
            // at hp 25, 50 equals maxHp and is refused.
            if (style == Style.BRUTAL && hero.hp * 2 >= hero.maxHp) {
                showMessage("ability_cant_use");
                return false;
            }
            return true;
        }

        @Override
        public final Object[] getDamageArgs(HandWeapon weapon) {
            // COMBO shows no numbers, and RUNIC shows the fixed value 300 rather than a range.
            if (style == Style.COMBO) {
                return new Object[0];
            }
            if (style == Style.RUNIC) {
                return new Object[]{300};
            }
            float m = multiplier;
            // HARVEST scales the multiplier before the range is computed; for example, 1.2 times
            // 0.5 gives 0.6.
            if (style == Style.HARVEST) {
                m *= harvestScale;
            }
            int[] range = Arts.damageRange(weapon, m, 0);
            return new Object[]{range[0], range[1]};
        }

        @Override
        public final float getChargeCost(Hero hero, Char target) {
            // CLEAVE is free while the hero has Sword.Cleaving. HEAVY costs 2 when the target is
            // not a Mob, or is a Mob whose canTarget(hero) is false. With a null target it costs
            // 1. HARVEST always costs 2, and every other style costs 1.
            switch (style) {
                case CLEAVE:
                    return hero.hasBuff(Sword.Cleaving.class) ? 0 : 1;
                case HEAVY:
                    return (target != null && (!(target instanceof Mob) || !((Mob) target).canTarget(hero))) ? 2 : 1;
                case HARVEST:
                    return 2;
                default:
                    return 1;
            }
        }

        @Override
        public final void activate(Hero hero, HandWeapon weapon, Integer cell) {
            // findTarget has already warned when this returns null.
            Char target = findTarget(hero, cell);
            if (target == null) {
                return;
            }

            // Surge is attached before any checks. Every failing path below detaches it again, and
            // a successful swing detaches it right after the attack.
            if (style == Style.RUNIC) {
                Buff.attachTo(hero, RunicBlade.Surge.class);
            }

            // SPIKE needs line of sight to the target. Without it the reach and charge checks are
            // skipped and control falls to the final detach.
            final boolean oob = style == Style.SPIKE && !Run.instance.level.hasLineOfSight(hero.pos, target.pos);
            if (oob) {
                showMessage("ability_bad_position");
            }

            if (!oob) {
                // The ability weapon is set only for this reach test and is cleared before any
                // early exit.
                hero.belongings.tempHandWeapon = weapon;
                boolean inReach = hero.isInReach(target);
                hero.belongings.tempHandWeapon = null;
                if (!inReach) {
                    showMessage("ability_bad_position");
                }
                if (inReach) {
                    float chargeCosts = getChargeCost(hero, target);
                    if (weapon.chargeLevel(hero) < chargeCosts) {
                        showMessage("ability_no_charge");
                        Buff.detachAll(hero, RunicBlade.Surge.class);
                        return;
                    }

                    // The rest happens when the attack animation calls back. This path returns at
                    // once, so the trailing Surge detach below is skipped here.
                    hero.sprite.attack(target.pos, new Callback() {
                        @Override
                        public void call() {
                            weapon.proc(hero, target);

                            // point the attack indicator at the struck target
                            AttackIndicator.sharedTarget = target;
                            AttackIndicator indicator = AttackIndicator.instance;
                            if (indicator != null) {
                                indicator.dirty = true;
                            }

                            // COMBO uses up the Flurry buff: multiplier times hits plus 1, so 0.5
                            // with 4 hits gives 3. Without a Flurry buff it is 1. RUNIC always
                            // uses 1.
                            float dmgMulti = multiplier;

                            int extraTargets = 0;
                            if (style == Style.COMBO) {
                                Sai.Flurry flurry = hero.buff(Sai.Flurry.class);
                                if (flurry != null) {
                                    extraTargets = flurry.totalHits();
                                    flurry.detach();
                                }
                                dmgMulti = dmgMulti * extraTargets + 1;
                            } else if (style == Style.RUNIC) {
                                dmgMulti = 1;
                            }

                            if (style == Style.HARVEST) {
                                // The tracker carries bleedScale during the attack and is removed
                                // right after it.
                                Sickle.HarvestBleedTracker tracker = Buff.attachTo(target, Sickle.HarvestBleedTracker.class);
                                tracker.bleedScale = harvestScale;
                            }

                            // The position and line are taken before the hit, so SPIKE can tell
                            // whether the target moved and still push along the original line.
                            final int oldPos = target.pos;
                            final Sightline spikeShot = new Sightline(hero.pos, target.pos, 6);
                            boolean hit = hero.attack(target, dmgMulti, 0f, 1E6F);

                            Buff.detachAll(hero, RunicBlade.Surge.class);
                            Buff.detachAll(target, Sickle.HarvestBleedTracker.class);

                            if (hit) {
                                // COMBO plays the strong-hit sound only when at least two flurry
                                // hits fed it.
                                if (style != Style.COMBO || extraTargets >= 2) {
                                    Sample.INSTANCE.playDefault(Assets.Sounds.hitStrongSound);
                                }
                                if (target.isAlive()) {
                                    if (style == Style.HEAVY) {
                                        Buff.attachScaled(target, Daze.class, new ObjectFactory(9), 5);
                                    } else if (style == Style.SPIKE) {
                                        if (target.pos == oldPos) {
                                            // Takes the line cell just past visibleEnd, clamped to
                                            // the last cell. The throw then follows a new line
                                            // from the target toward that cell.
                                            int dest = spikeShot.cells.get(Math.min(spikeShot.visibleEnd + 1, spikeShot.cells.size() - 1));
                                            Sightline painShot = new Sightline(target.pos, dest, 6);
                                            WandOfBlastWave.throwChar(target, painShot, 1, false, true, hero);
                                        }
                                    }
                                }
                            }

                            // The CLEAVE result depends only on whether the target died, hit or
                            // miss. A kill grants Cleaving with 5, which makes the next CLEAVE
                            // free; otherwise Cleaving is removed.
                            if (style == Style.CLEAVE) {
                                if (!target.isAlive()) {
                                    Buff.attachWithAmount(hero, Sword.Cleaving.class, 5);
                                } else {
                                    Buff.detachAll(hero, Sword.Cleaving.class);
                                }
                            }

                            Invisibility.dispel();

                            // The swing costs the hero's attack speed and then hands on the turn.
                            hero.spendAndNext(hero.attackSpeed());

                            hero.belongings.tempHandWeapon = null;
                            Item.updateQuickslot();

                        }
                    });
                    return;
                }
            }
            Buff.detachAll(hero, RunicBlade.Surge.class);
        }
    }

    /**
     * Loads the crossbow. It is refused while Loaded is on the hero, and it costs the default
     * single charge.
     */
    public static class Charge extends Art {
        @Override
        public final boolean canUse(Hero hero) {
            if (hero.hasBuff(Crossbow.Loaded.class)) {
                showMessage("ability_cant_use");
                return false;
            }
            return true;
        }

        @Override
        public final void activate(Hero hero, HandWeapon weapon, Integer cell) {
            weapon.proc(hero, null);
            Buff.attachTo(hero, Crossbow.Loaded.class);
            hero.sprite.operate(hero.pos);

            hero.belongings.tempHandWeapon = null;
            Item.updateQuickslot();

            // The turn is handed on without any spend call.
            hero.next();
        }
    }

    /**
     * Stacks Flail.Spin. The first use costs 2 charge and further uses are free while the buff
     * lasts. It is refused once spinCount reaches 3.
     */
    public static class Spin extends Art {
        @Override
        public final boolean canUse(Hero hero) {
            Flail.Spin spin = hero.buff(Flail.Spin.class);
            if (spin != null && spin.spinCount >= 3) {
                GLog.warn(Messages.get(Flail.class, "spin_warn"));
                return false;
            }
            return true;
        }

        @Override
        public final float getChargeCost(Hero hero, Char target) {
            return hero.hasBuff(Flail.Spin.class) ? 0 : 2;
        }

        @Override
        public final boolean isTargeted() {
            return false;
        }

        @Override
        public final void activate(Hero hero, HandWeapon weapon, Integer cell) {
            weapon.proc(hero, null);

            // Each use adds one stack and keeps the buff's delay at no less than 3.
            Flail.Spin spin = Buff.attachTo(hero, Flail.Spin.class);
            spin.spinCount++;

            spin.delayAtLeast(3);
            hero.sprite.operate(hero.pos);

            // The second argument grows 0.1 per stack; for example, it is 1.2 after the third
            // spin.
            Sample.INSTANCE.playWithRate(1.0f, 0.9f + spin.spinCount * 0.1f, Assets.Sounds.chainsSound);

            hero.belongings.tempHandWeapon = null;
            Item.updateQuickslot();

            hero.spendAndNext(1);
        }
    }

    /**
     * Strikes at once every qualifying foe in reach; the shown range is the unscaled weapon range.
     */
    public static class Sweep extends Art {
        @Override
        public final Object[] getDamageArgs(HandWeapon weapon) {
            int[] range = Arts.damageRange(weapon, 1, 0);
            return new Object[]{range[0], range[1]};
        }

        @Override
        public final boolean isTargeted() {
            return false;
        }

        @Override
        public final void activate(final Hero hero, final HandWeapon weapon, Integer cell) {
            final ArrayList<Char> targets = new ArrayList<>();

            hero.belongings.tempHandWeapon = weapon;
            // Gathers every character that is HOSTILE, not a friend, on a visited cell and in
            // reach of the ability weapon.
            for (Char t : Actor.getChars()) {
                if (t.alignment == Char.Alignment.HOSTILE && !hero.isFriend(t) && Run.instance.level.visited[t.pos] && hero.isInReach(t)) {
                    targets.add(t);
                }
            }
            hero.belongings.tempHandWeapon = null;

            if (targets.isEmpty()) {
                showMessage("ability_no_target");
                return;
            }

            // The nearest foe by Euclidean distance becomes the primary. Strict comparison keeps
            // the earlier one on ties. The primary is the animation target and the only one
            // attacked with 1E6F as the last argument.
            Char closest = targets.get(0);
            for (Char t : targets) {
                if (Run.instance.level.euclidDistance(hero.pos, t.pos) < Run.instance.level.euclidDistance(hero.pos, closest.pos)) {
                    closest = t;
                }
            }
            final Char primary = closest;

            hero.sprite.attack(primary.pos, new Callback() {
                @Override
                public void call() {
                    weapon.proc(hero, null);
                    weapon.refreshCharge();
                    for (Char target : targets) {
                        // Targets may have died since they were gathered, so dead ones are
                        // skipped.
                        if (target.isAlive()) {
                            AttackIndicator.sharedTarget = target;
                            AttackIndicator indicator = AttackIndicator.instance;
                            if (indicator != null) {
                                indicator.dirty = true;
                            }
                            hero.attack(target, 1, 0,
                                    (target == primary) ? 1E6F : 1);
                        }
                    }

                    Invisibility.dispel();

                    hero.spendAndNext(hero.attackSpeed());

                    hero.belongings.tempHandWeapon = null;
                    Item.updateQuickslot();
                }
            });
        }
    }

    /**
     * Jumps next to a cell 2 to reach+1 tiles away, then strikes whoever stands there. When
     * boosted, scaling of level+3 is added as flat damage, both shown and dealt.
     */
    public static class Lunge extends Art {
        public final float damageScale;
        public final boolean boosted;

        public Lunge(float damageScale, boolean boosted) {
            this.damageScale = damageScale;
            this.boosted = boosted;
        }

        @Override
        public final Object[] getDamageArgs(HandWeapon weapon) {
            int bonus = boosted ? weapon.scaling.scale(weapon.level() + 3) : 0;
            int[] range = Arts.damageRange(weapon, damageScale, bonus);
            return new Object[]{range[0], range[1]};
        }

        @Override
        public final void activate(final Hero hero, final HandWeapon weapon, Integer cell) {
            if (cell == null) {
                return;
            }

            Char target = Turns.occupancy.getAt(cell);
            // A visited cell with no foe is refused. An unvisited cell passes even when empty,
            // which leaves target null.
            if (Run.instance.level.visited[cell] && (target == null || target == hero || hero.isFriend(target))) {
                showMessage("ability_no_target");
                return;
            }

            int dist = Run.instance.level.distance(hero.pos, cell);
            // With reach 1 the distance must be exactly 2; with reach 2 it may be 2 or 3.
            if (dist < 2 || dist > weapon.reach(hero) + 1) {
                showMessage("ability_bad_position");
                return;
            }

            final Lunge lunge = this;

            if (hero.rooted) {
                UiScene.shake(1f, 1f);
                showMessage("ability_bad_position");
                return;
            }

            Level l = Run.instance.level;

            // pick the free neighbour of the target cell closest to it that is still within reach
            int dest = -1;
            float bestDist = Float.MAX_VALUE;
            for (int i : Nav.neighbourOffsets) {
                int t = cell + i;
                // Out-of-bounds and impassable neighbours are skipped, but secret cells count when
                // the hero sees hidden things.
                if (t < 0 || t >= l.length || !(l.passable[t] || (hero.seesHidden && l.secret[t]))) {
                    continue;
                }

                if (Turns.occupancy.getAt(t) == null) {
                    // The landing cell is never farther from the hero than the chosen cell.
                    if (Run.instance.level.distance(hero.pos, t) > dist) {
                        continue;
                    }

                    float curDist = Run.instance.level.euclidDistance(t, cell);
                    // The strict comparison keeps the first best neighbour in neighbourOffsets
                    // order. The landing cell must also leave the chosen cell within reach.
                    if (curDist < bestDist && Run.instance.level.distance(t, cell) <= weapon.reach(hero)) {
                        dest = t;
                        bestDist = curDist;
                    }
                }
            }

            if (dest == -1) {
                showMessage("ability_bad_position");
                return;
            }

            // Charge is checked after the landing search, so a bad position is reported first even
            // with no charge.
            if (weapon.chargeLevel(hero) < 1) {
                showMessage("ability_no_charge");
                return;
            }

            final int destination = dest;

            hero.acting = false;
            hero.sprite.jumpTo(hero.pos, dest, 0.1f, 0.1f, new Callback() {
                @Override
                public void call() {
                    if (Run.instance.level.map[hero.pos] == 16) {
                        Level.set(hero.pos, 15);
                    }
                    hero.moveTo(destination, true);
                    Run.instance.level.occupyCell(hero);
                    Gate.refreshVision();

                    GameScene.refreshMap();

                    weapon.proc(hero, target);

                    // The strike follows the target if it moved. With no target the hero's own
                    // cell is used, which holds the hero, so no enemy is found.
                    int effectPos = target != null ? target.pos : hero.pos;
                    Char e = Turns.occupancy.getAt(effectPos);
                    hero.belongings.tempHandWeapon = weapon;
                    boolean hasEnemy = (e != null && e != hero && !hero.isFriend(e) && hero.isInReach(e));
                    hero.belongings.tempHandWeapon = null;

                    if (!hasEnemy) {
                        showMessage("ability_no_target");

                        Invisibility.dispel();

                        // Without a foe the jump costs one move's time, and no attack is made.
                        hero.spend(1 / hero.speed());
                    } else {
                        AttackIndicator.sharedTarget = e;
                        AttackIndicator indicator = AttackIndicator.instance;
                        if (indicator != null) {
                            indicator.dirty = true;
                        }
                        hero.sprite.attack(e.pos);

                        hero.belongings.tempHandWeapon = weapon;
                        // The bonus is computed the same way as in getDamageArgs, so the shown and
                        // dealt bonuses match.
                        int bonus = lunge.boosted ? weapon.scaling.scale(weapon.level() + 3) : 0;
                        if (hero.attack(e, lunge.damageScale, bonus, 1E6F)) {
                            Sample.INSTANCE.playDefault(Assets.Sounds.hitStrongSound);
                        }

                        Invisibility.dispel();

                        hero.spend(hero.attackSpeed());
                    }

                    hero.belongings.tempHandWeapon = null;
                    Item.updateQuickslot();
                }
            });
        }
    }

    /**
     * Teleports to an empty, visited cell within range walking steps and attaches Invisibility. It
     * always costs 2 charge and shows range.
     */
    public static class Sneak extends Art {
        public final int range;

        @Override
        public final Object[] getDamageArgs(HandWeapon weapon) {
            return new Object[]{range};
        }

        @Override
        public final float getChargeCost(Hero hero, Char target) {
            return 2;
        }

        public Sneak(int range) {
            this.range = range;
        }

        @Override
        public final void activate(Hero hero, HandWeapon weapon, Integer cell) {

            if (cell == null) {
                return;
            }

            if (hero.rooted) {
                UiScene.shake(1f, 1f);
                return;
            }

            // The destination must be empty and visited.
            if (Turns.occupancy.getAt(cell) != null || !Run.instance.level.visited[cell]) {
                showMessage("ability_bad_position");
                return;
            }

            Level level = Run.instance.level;
            // Secret cells are or-ed into passability, so they count as walkable for the distance
            // flood.
            boolean[] p = BArray.or(level.passable, level.secret, 0, level.passable.length, null);

            Nav.flood(hero.pos, range, cell, p);
            // Nav.distances is filled by the flood from the hero, and a cell more than range steps
            // away is refused.
            if (Nav.distances[cell] > range) {
                showMessage("ability_bad_position");
                return;
            }

            weapon.proc(hero, null);

            Buff.attachScaled(hero, Invisibility.class, new BuffSource(23), 1);

            hero.sprite.turnTo(hero.pos, cell);

            Transit.teleportTo(cell, hero);
            Run.instance.level.occupyCell(hero);
            Gate.refreshVision();

            GameScene.refreshMap();

            hero.updateEnemies();

            CellEmitter.emitCell(hero.pos).burst(Speck.factory(61, false), 10);
            Sample.INSTANCE.playDefault(Assets.Sounds.puffSound);

            hero.belongings.tempHandWeapon = null;
            Item.updateQuickslot();

            hero.next();
        }
    }

    /**
     * Attaches buffType with duration as its amount. The cost and fastAction come from the
     * constructor. The shown duration is truncated, so 5.5 shows as 5.
     */
    public static class Stance extends Art {
        public final Class buffType;
        public final float duration;
        public final float chargeCost;
        public final boolean fastAction;

        public Stance(Class buffType, float duration, float chargeCost, boolean fastAction) {
            this.buffType = buffType;
            this.duration = duration;
            this.chargeCost = chargeCost;
            this.fastAction = fastAction;
        }

        @Override
        public final Object[] getDamageArgs(HandWeapon weapon) {
            return new Object[]{(int) duration};
        }

        @Override
        public final float getChargeCost(Hero hero, Char target) {
            return chargeCost;
        }

        @Override
        public final boolean isTargeted() {
            return false;
        }

        @Override
        public final void activate(final Hero hero, final HandWeapon weapon, Integer cell) {
            weapon.proc(hero, null);

            Buff.attachWithAmount(hero, buffType, duration);
            hero.sprite.operate(hero.pos);

            hero.belongings.tempHandWeapon = null;
            Item.updateQuickslot();

            // A fast stance takes no time; otherwise it costs one turn. Either way the turn is
            // handed on.
            if (!fastAction) {
                hero.spendAndNext(1);
            } else
                hero.next();
        }
    }
}
