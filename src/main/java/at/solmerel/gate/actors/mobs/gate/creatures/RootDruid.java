/*
 * A kiting risen caster that spends turns on two abilities before falling back to normal mob
 * behaviour. It heals the most wounded mob of its own alignment within 4 cells, and it roots its
 * hunted foe when a clear line reaches it. Each ability has its own countdown, which is
 * decremented in act, reset when used and saved in the bundle; taking damage pushes the heal
 * countdown back up. A turn used on either ability ends act early with spend and true, so at most
 * one of them happens per turn.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.visuals.Node;

import unnamed.Amount;
import unnamed.RootsSource;
import unnamed.SpriteEffect;

public class RootDruid extends GateCreature {
    {
        this.hpScale = 0.9f;
        this.damageScale = 0.7f;
        this.attackScale = 1.1f;
        this.kiteRange = 4;
        this.projectileType = 19;
        this.properties.add(Char.Property.RISEN);
        this.resetStats();
        // The cooldowns are set after resetStats. callCooldown 2 allows the first root on the
        // second act, and mendCooldown 3 allows the first heal on the third hostile act.
        this.callCooldown = 2;
        this.mendCooldown = 3;
    }

    @Override
    public final String getSpriteName() {
        return "elf_druid";
    }

    public static final int NONE = 0;

    public int callCooldown;
    public int mendCooldown;

    @Override
    public final void storeInBundle(Bundle bundleArg) {
        super.storeInBundle(bundleArg);
        // The keys call_cd and mend_cd must match those read in restoreFromBundle.
        bundleArg.putAt(callCooldown, "call_cd");
        bundleArg.putAt(mendCooldown, "mend_cd");
    }

    @Override
    public final void damage(int dmg, Object src) {
        super.damage(dmg, src);
        //taking damage delays the next heal
        if (dmg > 0 && isAlive()) {
            // This raises the heal countdown to at least 3 without lowering a longer one: 5 stays
            // 5, while 1 becomes 3.
            mendCooldown = Math.max(mendCooldown, 3);
        }
    }

    @Override
    public final boolean act() {
        // callCooldown ticks on every act, but mendCooldown is pre-decremented only after the
        // HOSTILE test passes, so the heal countdown pauses while the druid is not hostile.
        if (callCooldown > 0) callCooldown--;
        //heal the most wounded ally in reach
        if (alignment == Char.Alignment.HOSTILE && --mendCooldown <= 0) {
            Char mend = null;
            // Starting the best ratio at 0.75 means only mobs below three quarters of their health
            // qualify. The strict comparison keeps the first of equally wounded candidates, and
            // the scan does not skip the druid itself.
            float mendRatio = 0.75f;
            for (Char ch : Run.instance.level.mobs.toArray(new Mob[0])) {
                // maxHp > 0 guards the hp / maxHp division below.
                if (ch.alignment == alignment && ch.isAlive() && ch.maxHp > 0
                        && Run.instance.level.distance(pos, ch.pos) <= 4) {
                    float ratio = (float) ch.hp / ch.maxHp;
                    if (ratio < mendRatio) {
                        mendRatio = ratio;
                        mend = ch;
                    }
                }
            }
            // If a candidate is found while the druid is paralysed, the heal is skipped and
            // mendCooldown drops to 1 below, so it retries on the next hostile act.
            if (mend != null && paralysed <= 0) {
                mendCooldown = 5;
                // It heals a quarter of maxHp, at least 2, capped at the missing health: maxHp 30
                // at hp 10 heals 7, and maxHp 5 at hp 3 heals 2.
                int healed = Math.min(mend.maxHp - mend.hp, Math.max(2, mend.maxHp / 4));
                mend.hp += healed;
                CharSprite caster = sprite;
                // The visuals run only for a drawable sprite; the heal itself has already been
                // applied either way.
                if (caster != null && caster.drawable) {
                    caster.castAt(mend.pos, new SpriteEffect(16));
                }
                Node mendSprite = mend.sprite;
                if (mendSprite != null && mendSprite.drawable) {
                    CellEmitter.emitCell(mend.pos).burst(Particles.debrisBurst, 6);
                    mend.sprite.emitter().burst(Speck.factory(40, false), 2);
                    mend.sprite.showStatus(0x00FF00, Integer.toString(healed), -1);
                }
                spend(paceMultiplier());
                return true;
            }
            //nothing to heal: check again next turn
            mendCooldown = 1;
        }
        //root the target when there is a clear line to it
        if (callCooldown <= 0 && mind == huntMind && foe != null && foe.isAlive()
                && paralysed <= 0 && fieldOfView != null && foe.pos < fieldOfView.length && fieldOfView[foe.pos]
                && Run.instance.level.distance(pos, foe.pos) <= 5) {
            // The foe must already be hunted, alive, inside fieldOfView (with foe.pos
            // bounds-checked before indexing) and within 5 cells. The 6-cell Sightline then
            // decides, rooting only when its visibleTarget is the foe's own cell.
            Sightline los = new Sightline(pos, foe.pos, 6);
            if (los.visibleTarget == foe.pos) {
                Char prey = foe;
                // Because the countdown ticks at the start of each act, the earliest next root
                // comes seven acts after this one.
                callCooldown = 7;
                CharSprite caster = sprite;
                if (caster != null && caster.drawable) {
                    caster.castAt(prey.pos, new SpriteEffect(16));
                    caster.showStatus(0xFF8800, Messages.getFor(this, "roots"), -1);
                }
                Node preySprite = prey.sprite;
                if (preySprite != null && preySprite.drawable) {
                    CellEmitter.emitCell(prey.pos).burst(Particles.debrisBurst, 10);
                }
                // Roots are attached after the visuals with a scale argument of 3f. spend then
                // ends the turn, so super.act does not also run.
                Buff.attachScaled(prey, Roots.class, new RootsSource(5), 3f);
                spend(paceMultiplier());
                return true;
            }
        }
        return super.act();
    }

    @Override
    public final float getScale() {
        return 1.22f;
    }

    @Override
    public final void restoreFromBundle(Bundle bundleArg) {
        super.restoreFromBundle(bundleArg);
        // getInt reads back the same keys that storeInBundle wrote.
        callCooldown = bundleArg.getInt("call_cd");
        mendCooldown = bundleArg.getInt("mend_cd");
    }

    @Override
    public final void onBonusHit(int baseDamage, Char target) {
        // Same Cripple bonus as RogueArcher.
        Buff.attachScaled(target, Cripple.class, new Amount(5), 2f);
    }
}
