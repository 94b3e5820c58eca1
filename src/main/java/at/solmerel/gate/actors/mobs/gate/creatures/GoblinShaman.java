/*
 * Tribe support caster that, when its totem cooldown allows, spends a turn on one of two
 * abilities. It either heals the most wounded tribe ally within distance 3 or, if none is wounded,
 * blesses the other nearby allies. It also owns isTribeMember, the test the chieftain uses too.
 * totemCooldown gates both abilities, is decremented at the start of each act and is saved in the
 * bundle. When neither ability does anything, the normal turn runs instead.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Bless;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

import unnamed.SpawnSupplier;
import unnamed.SpriteEffect;

public class GoblinShaman extends GateCreature {

    {
        hpScale = 0.85f;
        damageScale = 0.75f;
        attackScale = 1.1f;

        kiteRange = 3;
        projectileType = 25;

        resetStats();

        lootSource = Generator.Category.BRACELET;

        dropChance = 0.2f;

        // Starting at 3 with the decrement before the check, the first ability can fire on the
        // third act.
        totemCooldown = 3;
    }

    public int totemCooldown;

    //true if the mob belongs to the goblin tribe, including the goblin king boss
    public static boolean isTribeMember(Mob mob) {
        // A boss counts only when its def is found and its key is goblin_king. Goblin classes not
        // listed below, such as GoblinClubber, GoblinSapper or GoblinRaider, are not members.
        if (mob instanceof GateBoss) {
            GateBoss gateBoss = (GateBoss) mob;
            return GateBossDefs.findDef(gateBoss.defId) != null && "goblin_king".equals(GateBossDefs.findDef(gateBoss.defId).key);
        }
        if (mob instanceof GoblinFighter || mob instanceof GoblinFanatic || mob instanceof GoblinScout ||
                mob instanceof GoblinWolfRider || mob instanceof GoblinZealot || mob instanceof GoblinOccultist || 
                mob instanceof GoblinShaman || mob instanceof GoblinChieftain) {
            return true;
        }
        return false;
    }

    @Override
    public final String getSpriteName() {
        return "goblin_tribe_shaman";
    }

    @Override
    public final boolean act() {
        if (totemCooldown > 0) {
            totemCooldown--;
        }
        if (totemCooldown <= 0 && alignment == Alignment.HOSTILE && mind == huntMind && paralysed <= 0) {
            //find the most wounded tribe ally within reach
            Mob weakest = null;
            // Starting at 1 means a mob at full health is never picked. Ties keep the first mob in
            // list order, and the shaman itself qualifies because this loop does not exclude it.
            float lowest = 1f;
            for (Mob m : Run.instance.level.mobs.toArray(new Mob[0])) {
                if (m.alignment != alignment) {
                    continue;
                }
                if (m.isAlive() && isTribeMember(m) && Run.instance.level.distance(pos, m.pos) <= 3) {
                    float r = m.hp / (float) m.maxHp;
                    if (r < lowest) {
                        lowest = r;
                        weakest = m;
                    }
                }
            }
            boolean inView = sprite != null && sprite.visible;
            boolean acted = false;
            if (weakest != null) {
                //mend: heal up to 20% max hp
                int heal = Math.min(weakest.maxHp - weakest.hp, Math.max(1, Math.round(weakest.maxHp * 0.2f)));
                weakest.hp += heal;
                if (weakest.sprite != null && weakest.sprite.visible) {
                    weakest.sprite.centerEmitter().burst(Speck.factory(40, false), 3);
                    weakest.sprite.showStatus(0x00FF00, Integer.toString(heal), -1);
                }
                if (inView) {
                    sprite.castAt(weakest.pos, new SpriteEffect(10));
                    sprite.showStatus(0xFF8800, Messages.forActor(this, "mend"), -1);
                }
                acted = true;
            } else {
                //paint: bless nearby tribe allies
                for (Mob m : Run.instance.level.mobs.toArray(new Mob[0])) {
                    // Excludes the shaman itself, unlike the mend search.
                    if (m != this && m.alignment == alignment && m.isAlive() && isTribeMember(m)
                            && Run.instance.level.distance(pos, m.pos) <= 3) {
                        Buff.attachScaled(m, Bless.class, new SpawnSupplier(7), 5f);
                        if (m.sprite != null && m.sprite.visible) {
                            m.sprite.centerEmitter().burst(Speck.factory(52, false), 2);
                        }
                        acted = true;
                    }
                }
                if (acted && inView) {
                    sprite.castAt(pos, new SpriteEffect(10));
                    sprite.showStatus(0xFF8800, Messages.forActor(this, "paint"), -1);
                }
            }
            // If nothing was mended or blessed, the cooldown stays at 0, so the shaman retries on
            // its next act and this turn falls through to super.act.
            if (acted) {
                // Reset to 6, and with the decrement at the top of act, the next ability can fire
                // 6 acts later.
                totemCooldown = 6;
                spend(paceMultiplier());
                return true;
            }
        }
        return super.act();
    }

    private static final String TOTEM_CD = "totem_cd";

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(totemCooldown, TOTEM_CD);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        totemCooldown = bundle.getInt(TOTEM_CD);
    }

    public static final int DEFAULT_STATE = 0;

    @Override
    public final float getScale() { return 1.05f; }
}
