/*
 * Modifies the hero's outgoing damage by applying, in a fixed order, talent bonuses, flat bonuses,
 * relic effects, Monarch shadow multipliers with random blade effects, the cloak veil multiplier,
 * and finally chance-based effects that differ between melee and ranged hits. Multipliers compound
 * on the running value and each one rounds, so moving a step changes the result. The static
 * helpers are public and hold the shared chance, bonus and poison rules.
 */
package at.solmerel.gate.actors.hero.rules;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.buffs.ShadowBlade;
import at.solmerel.gate.actors.buffs.Vulnerable;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.ShadowArts;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.Trigger;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.guild.GuildRelics;
import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.artifacts.CloakOfShadows;
import at.solmerel.gate.items.weapon.melee.MagesSpellbook;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;
import unnamed.Interpolator;
import unnamed.ObjectFactory;
import unnamed.RootFactory;
import unnamed.SpawnSupplier;

public final class StrikeTalents implements Trigger {

    /**
     * The chance grows by chancePerRank for each rank, so rank 3 at 0.10 gives 30 percent; without
     * the skill it is always false.
     */
    public static boolean rollTalent(Hero h, Skill s, float chancePerRank) {
        return h.hasSkill(s) && Random.nextFloat() < chancePerRank * h.skillRank(s);
    }

    /**
     * Multiplies by one plus the bonus and rounds, so 0.4 on 10 damage gives 14; a zero bonus,
     * including any skill at rank 0, returns the damage untouched.
     */
    public static int applyBonus(float bonus, int dmg) {
        if (bonus == 0f) return dmg;
        int v = Math.round((1f + bonus) * dmg);
        return v;
    }

    public static void applyVenom(Char target) {
        Poison p = Buff.getOrAttach(target, Poison.class, new Amount(22));
        // The delay is a third of the depth, rounded down, plus 3, so depth 8 gives 5.
        p.delay(Run.instance.depth / 3 + 3);
    }

    @Override
    public final int modifyDamageDealt(Hero h, Char enemy, int dmg, boolean ranged) {
        int acc = dmg;
        Mob foe = enemy instanceof Mob ? (Mob) enemy : null;
        boolean isPair = foe != null;
        // Each bonus gives 20 percent per rank: First Strike needs a target at full health, Cheap
        // Shot a mob whose mind is not its hunt mind, Backstab a mob for which canTarget(h) is
        // true.
        if (enemy.hp == enemy.maxHp) acc = applyBonus(h.skillRank(Skill.FIRST_STRIKE) * 0.2f, acc);
        if (isPair && foe.mind != foe.huntMind) acc = applyBonus(h.skillRank(Skill.CHEAP_SHOT) * 0.2f, acc);
        if (isPair && foe.canTarget(h)) acc = applyBonus(h.skillRank(Skill.BACKSTAB) * 0.2f, acc);
        // Brawler adds its rank flat after those percentages, so they do not grow it, but later
        // multipliers do.
        acc += h.skillRank(Skill.BRAWLER);
        if (GuildRelics.hasRelic(h, Relic.DEMON_TOTEM)) acc = applyBonus(0.10f, acc);
        // Venom Fang poisons only on melee hits, with a one in six chance.
        if (!ranged && GuildRelics.hasRelic(h, Relic.VENOM_FANG)
                && Random.nextInt(6) == 0) applyVenom(enemy);

        if (h.heroClass == HeroClass.ROGUE && h.comboPoints > 0) {
            acc = applyBonus(0.5f, acc);
        }

        if (h.heroClass == HeroClass.MONARCH) {
            float ambush = 1f;
            ShadowArts.Ambush arb = h.buff(ShadowArts.Ambush.class);
            if (arb != null) {
                // The ambush buff is used up by this hit; the multiplier is 1.75 at Stealth rank 2
                // or more, otherwise 1.5.
                arb.detach();
                ambush = h.skillRank(Skill.STEALTH) >= 2 ? 1.75f : 1.5f;
            }
            if (ambush > 1f) {
                acc = Math.round(ambush * acc);
                String line = Messages.get(ShadowArts.class, "ambush");
                if (enemy.sprite != null) {
                    enemy.sprite.showStatus(0xFF8800, line, -1);
                }
            }
            float mantle = 1f;
            ShadowArts.Mantle mb = h.buff(ShadowArts.Mantle.class);
            // Mantle and blade power are percentages, so power 20 multiplies by 1.2.
            if (mb != null) mantle = 1f + mb.power / 100f;
            acc = Math.round(acc * mantle);
            ShadowBlade blade = ranged ? null : h.buff(ShadowBlade.class);
            if (blade != null) {
                ShadowBlade bb = h.buff(ShadowBlade.class);
                float mult = bb == null ? 1f : 1f + bb.power / 100f;
                acc = Math.round(acc * mult);
                // A living target has a 25 percent chance to get the effect picked by the blade
                // voice's ordinal; bleed is a third of the current damage, but at least 1.
                if (enemy.isAlive() && Random.nextFloat() < 0.25f) {
                    // Blade voice: bleed, drain, burn, cripple, otherwise vulnerable.
                    switch (blade.getVoice().ordinal()) {
                        case 0:
                            Bleeding bl = Buff.getOrAttach(enemy, Bleeding.class, new Amount(29));
                            bl.applyBleed(Math.max(1f, acc / 3f), ShadowBlade.class);
                            ShadowBlade.emitBladeParticles(enemy, Particles.fireRing);
                            break;
                        case 1:
                            int leech = Interpolator.scaleAndRound(acc, 0.5f, 1);
                            // Leech is capped at the missing health, so hp never exceeds maxHp and
                            // nothing shows at full health.
                            int actual = Math.min(leech, h.maxHp - h.hp);
                            if (actual > 0) {
                                h.hp += actual;
                                if (h.sprite != null) {
                                    h.sprite.showStatus(0x00FF00, Integer.toString(actual), -1);
                                }
                            }
                            ShadowBlade.emitBladeParticles(enemy, Particles.twinkleMedium);
                            break;
                        case 2:
                            Burning b = Buff.attachTo(enemy, Burning.class);
                            b.left = 8f;
                            break;
                        case 3:
                            Buff.attachScaled(enemy, Cripple.class, new Amount(5), 3f);
                            ShadowBlade.emitBladeParticles(enemy, Particles.twinkleLarge);
                            break;
                        default:
                            Buff.attachScaled(enemy, Vulnerable.class, new SpawnSupplier(0), 3f);
                            ShadowBlade.emitBladeParticles(enemy, Particles.twinkleLarge);
                            break;
                    }
                }
            }
        }
        CloakOfShadows.Veil cbuff = h.buff(CloakOfShadows.Veil.class);
        if (cbuff != null) {
            CloakOfShadows cloak = cbuff.cloak;
            // Every hit under the veil is multiplied, by 3 when the cloak can awaken and 2
            // otherwise, but experience is counted once per veil through ambushCounted.
            float mult = cloak.canAwaken() ? 3f : 2f;
            acc = Math.round(acc * mult);
            if (!cbuff.ambushCounted) {
                cbuff.ambushCounted = true;
                // Each counted strike adds cloak experience until the level cap is reached.
                if (cloak.level < cloak.levelCap) {
                    // The level needs level / 2 + 2 counted strikes, so level 4 needs 4;
                    // experience resets to 0 when it upgrades.
                    if (++cloak.xp >= cloak.level / 2 + 2) {
                        cloak.xp = 0;
                        cloak.upgrade();
                        GLog.error(Messages.get(CloakOfShadows.Veil.class, "levelup"));
                    }
                    Item.updateQuickslot();
                }
            }
            String line = Messages.get(CloakOfShadows.class, "shadow_strike");
            if (enemy.sprite != null) {
                enemy.sprite.showStatus(0xFF8800, line, -1);
            }
        }
        if (h.belongings.getMainWeapon() instanceof MagesSpellbook) {
            acc += h.skillRank(Skill.ARCANE_STRIKE) * 2;
        }

        // Sniper needs a ranged hit from at least 3 cells away, at 15 percent per rank.
        if (ranged && Run.instance.level.distance(h.pos, enemy.pos) >= 3) {
            acc = applyBonus(h.skillRank(Skill.SNIPER) * 0.15f, acc);
        }

        if (!ranged) {
            if (rollTalent(h, Skill.SHIELD_BASH, 0.10f))
                Buff.attachScaled(enemy, Paralysis.class, new ObjectFactory(4), 1f);
            if (rollTalent(h, Skill.VENOM_BLADE, 0.10f)) {
                applyVenom(enemy);
            }
            // Melee returns here, so Poison Tips and Pinning Shot roll only for ranged hits, and
            // Shield Bash and Venom Blade only for melee.
            return acc;
        }

        if (rollTalent(h, Skill.POISON_TIPS, 0.15f)) applyVenom(enemy);
        if (rollTalent(h, Skill.PINNING_SHOT, 0.10f))
            Buff.attachScaled(enemy, Roots.class, new RootFactory(5), 2f);
        return acc;
    }

}
