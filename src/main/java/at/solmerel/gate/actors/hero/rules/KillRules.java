/*
 * Applies the hero's rewards for a kill, reading the Kill record's direct, damage, lethal, source
 * and enemy fields once at the top. The sections then run one after another and do not depend on
 * each other: demon seal binding, shadow army credit, melee reserve charge and hero-sourced skill
 * buffs, wand recharge, breach and poison spreading from the dead enemy, then healing and mana
 * regain. Several direct-kill sections read the hero from Run.instance rather than from the h
 * argument, so they act on the run's current hero.
 */
package at.solmerel.gate.actors.hero.rules;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Adrenaline;
import at.solmerel.gate.actors.buffs.Breached;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.buffs.ShadowBound;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.actors.hero.Kill;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.Trigger;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.minions.Minion;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.magic.DemonologistSpell;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.melee.HandWeapon;
import at.solmerel.gate.items.weapon.melee.MagesSpellbook;
import at.solmerel.gate.items.weapon.missiles.ThrownWeapon;
import at.solmerel.gate.levels.Level;

import unnamed.Amount;
import unnamed.BuffSource;
import unnamed.Interpolator;
import unnamed.SpawnSupplier;

public final class KillRules implements Trigger {

    @Override public final void onKill(Hero h, Kill kill) {
        boolean direct = kill.direct;
        int dmg = kill.damage;
        boolean lethal = kill.lethal;
        Object src = kill.source;
        Mob enemy = kill.enemy;

        if (direct && h.subClass == HeroSubClass.DEMONOLOGIST) {
            MagesSpellbook book = h.belongings.findItem(MagesSpellbook.class);
            if (book != null) book.bindDemonSeal(enemy);
        }
        HeroClass cls = h.heroClass;
        Belongings b = h.belongings;

        // Shadow army credit needs a direct, lethal kill of an enemy that does not already carry
        // ShadowBound and is not marked summoned; onEnemyDied and then creditKill are both called
        // on the same buff.
        if (cls == HeroClass.MONARCH && direct
                && !enemy.hasBuff(ShadowBound.class)
                && lethal && !kill.summoned) {
            if (h.hasBuff(ShadowArmy.class)) {
                h.buff(ShadowArmy.class).onEnemyDied(enemy, src);
                h.buff(ShadowArmy.class).creditKill(enemy, src);
            }
        }
        // Everything in this block needs the hero itself to be the kill source, so kills by
        // minions, wands or spells skip it.
        if (src == h) {
            Weapon w = b.getWeapon();
            if (w instanceof HandWeapon) {
                HandWeapon hw = (HandWeapon) w;
                if (hw.usesReserve(h)) {
                    HandWeapon.Reserve r = h.buff(HandWeapon.Reserve.class);
                    if (r != null) {
                        // Each kill adds a third of a charge: when the equipped weapon is also the
                        // second weapon, the main counter advances, otherwise the alt counter,
                        // each capped by its own capacity.
                        if (b.secondWeapon == hw) {
                            r.mainProgress += 1f / 3f;
                            // Whole units of progress become counts until capacity is reached; for
                            // example progress 2/3 plus 1/3 reaches 1.0, so the count rises by one
                            // and progress returns to 0.
                            while (r.mainProgress >= 1f && r.mainCount < r.capacity(true)) {
                                r.mainProgress--;
                                r.mainCount++;
                            }
                            // At capacity the count is clamped and progress is cleared, so extra
                            // kills cannot bank charge beyond a full reserve.
                            if (r.mainCount >= r.capacity(true)) {
                                r.mainCount = Math.min(r.mainCount, r.capacity(true));
                                r.mainProgress = 0f;
                            }
                        } else {
                            r.altProgress += 1f / 3f;
                            while (r.altProgress >= 1f && r.altCount < r.capacity(false)) {
                                r.altProgress--;
                                r.altCount++;
                            }
                            if (r.altCount >= r.capacity(false)) {
                                r.altCount = Math.min(r.altCount, r.capacity(false));
                                r.altProgress = 0f;
                            }
                        }
                        // Refreshes the quickslot display so the new reserve count shows.
                        Item.updateQuickslot();
                    }
                }
            }
            int rr = h.skillRank(Skill.RELENTLESS);
            if (rr > 0) Buff.attachScaled(h, Adrenaline.class, new SpawnSupplier(3), rr);
            int ss = h.skillRank(Skill.SHADOWSTEP);
            if (ss > 0) Buff.attachScaled(h, Invisibility.class, new BuffSource(23), ss);
            int th = h.skillRank(Skill.TROPHY_HUNTER);
            if (th > 0 && direct) {
                Level lvl = Run.instance.level;
                // Gold is half the depth, rounded down by integer division, plus twice the rank;
                // at depth 7 with rank 2 that is 3 + 4 = 7 gold, dropped on the dead enemy's cell.
                Gold gd = new Gold(Run.instance.depth / 2 + th * 2);
                lvl.drop(enemy.pos, gd).drop();
            }
        }

        // Wands recharge by 0.15 only on a direct kill whose source is the hero or a wand.
        if (direct && (src == h || src instanceof Wand)) b.rechargeWands(0.15f);

        if (direct) {
            Hero sb = Run.instance.hero;
            if (sb != null && sb.hasSkill(Skill.SHATTERFALL) && Run.instance.level != null
                    && enemy.buff(Breached.class) != null) {
                int finisher = sb.skillRank(Skill.SHATTERFALL);
                // Loops over an array snapshot of the level's mobs, and only living hostile mobs
                // other than the dead enemy, within distance 2 of it, are breached.
                for (Char nb : Run.instance.level.mobs.toArray(new Mob[0])) {
                    if (nb != enemy && nb.isAlive() && nb.alignment == Char.Alignment.HOSTILE
                            && Run.instance.level.distance(nb.pos, enemy.pos) <= 2) {
                        Breached fresh = Buff.attachWithAmount(nb, Breached.class, 10f);
                        // New stacks add the Shatterfall rank and are capped at 4; 3 existing
                        // stacks with rank 2 give min(4, 5) = 4.
                        fresh.stacks = Math.min(4, fresh.stacks + finisher);
                        if (nb.sprite != null) nb.sprite.flash();
                    }
                }
            }

            Hero ca = Run.instance.hero;
            if (ca != null && ca.hasSkill(Skill.CONTAGION) && Run.instance.level != null) {
                Poison dyingPoison = enemy.buff(Poison.class);
                if (dyingPoison != null) {
                    // The spread radius is one more than the Contagion rank, and the delay given
                    // is half the dying enemy's remaining poison but never below 3, so 10 left
                    // gives 5 and 4 left gives 3.
                    int creph = 1 + ca.skillRank(Skill.CONTAGION);
                    float infect = Math.max(3f, dyingPoison.left / 2f);
                    for (Char nb : Run.instance.level.mobs.toArray(new Mob[0])) {
                        if (nb != enemy && nb.isAlive() && nb.alignment == Char.Alignment.HOSTILE
                                && Run.instance.level.distance(nb.pos, enemy.pos) <= creph) {
                            Poison p = Buff.getOrAttach(nb, Poison.class, new Amount(22));
                            p.delay(infect);
                        }
                    }
                }
            }

            Hero hr = Run.instance.hero;
            if (hr != null && src == hr
                    && hr.isAlive()
                    && hr.hasSkill(Skill.HIT_AND_RUN)
                    && hr.belongings.getWeapon() instanceof ThrownWeapon) {
                // The scaling is the Hit and Run rank plus one, so rank 1 scales by 2; it needs a
                // living hero who is the kill source with a thrown weapon equipped.
                Buff.attachScaled(hr, Adrenaline.class, new SpawnSupplier(3), hr.skillRank(Skill.HIT_AND_RUN) + 1f);
            }

            if (h.hasSkill(Skill.SOUL_EXTRACTION)) {
                h.regenMana(h.skillRank(Skill.SOUL_EXTRACTION));
            }
        }
        if (src == h && lethal && h.hasSkill(Skill.SOUL_HARVEST)) {
            // Soul Harvest heals only on lethal kills by the hero; 3 percent of maxHp is passed
            // with the rank to Interpolator.scaleAndRound, and the result is capped so hp never
            // exceeds maxHp.
            int heal = Interpolator.scaleAndRound(h.maxHp * 0.03f, h.skillRank(Skill.SOUL_HARVEST), 1);
            h.hp = Math.min(h.maxHp, h.hp + heal);
            if (h.sprite != null) {
                h.sprite.emitter().burst(Particles.twinkleMedium, 4);
                // The popup shows the computed heal, even when the cap granted less.
                h.sprite.showStatus(0x00FF00, Integer.toString(heal), -1);
            }
        }
        // Minion kills return mana equal to 1.5 times the damage, floored, and demonologist spells
        // half that: 10 damage yields 15 or 7.
        if (src instanceof Minion) h.regenMana((int) Math.floor(dmg * 1.5f));
        else if (src instanceof DemonologistSpell) h.regenMana((int) Math.floor(dmg * 1.5f / 2));
    }
}
