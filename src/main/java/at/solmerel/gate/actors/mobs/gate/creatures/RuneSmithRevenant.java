/*
 * A risen kiting caster that spends turns shielding with barriers instead of acting normally, and
 * weakens its target on bonus hits. Each act ticks a rune countdown. Once it reaches zero while
 * the revenant is hostile, hunting and not paralysed, it shields every hostile mob of the listed
 * types within 4 cells, or, if none are in reach, itself when at half health or less. A shielding
 * turn resets the countdown to 6 and ends act with spend; otherwise super.act runs. grantBarrier
 * is the shared step that sizes the shield from maxHp and shows the effect.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Barrier;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.RockGolem;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;

import unnamed.Amount;
import unnamed.SpawnSupplier;
import unnamed.SpriteEffect;

public class RuneSmithRevenant extends GateCreature {
    {
        this.hpScale = 1.1f;
        this.damageScale = 0.8f;
        this.bonusScale = 1.3f;
        this.baseSpeed = 0.9f;
        this.kiteRange = 4;
        this.projectileType = 20;
        this.properties.add(Char.Property.RISEN);
        this.resetStats();
        // Set after resetStats; with the decrement at the top of act, the first shield can come on
        // the second act.
        this.runeCooldown = 2;
    }

    @Override
    public final String getSpriteName() {
        return "dwarf_runesmith";
    }

    public static final int NONE = 0;

    public int runeCooldown;

    /**
     * The shield is a fifth of maxHp with a floor of 2: maxHp 30 gives 6 and maxHp 8 gives 2. The
     * value goes to setShield on the Barrier that getOrAttach returns.
     */
    public static void grantBarrier(Mob ch) {
        Buff.getOrAttach(ch, Barrier.class, new SpawnSupplier(2)).setShield(Math.max(2, ch.maxHp / 5));
        CharSprite s = ch.sprite;
        if (s != null && s.drawable) {
            s.emitter().burst(Speck.factory(46, false), 4);
        }
    }

    @Override
    public final void storeInBundle(Bundle bundleArg) {
        super.storeInBundle(bundleArg);
        // The key rune_cd must match the one read in restoreFromBundle.
        bundleArg.putAt(runeCooldown, "rune_cd");
    }

    @Override
    public final boolean act() {
        if (runeCooldown > 0) {
            runeCooldown--;
        }
        // All four conditions must hold; otherwise runeCooldown stays at or below 0 and the check
        // repeats on the next act.
        if (runeCooldown <= 0 && alignment == Char.Alignment.HOSTILE && mind == huntMind && paralysed <= 0) {
            //shield nearby dwarven allies
            boolean dwarfNearby = false;
            for (Mob ch : Run.instance.level.mobs.toArray(new Mob[0])) {
                // The type list includes RuneSmithRevenant, so other runesmiths are shielded,
                // while ch != this keeps this one out of the ally pass.
                if (ch != this && ch.alignment == Char.Alignment.HOSTILE
                        && (ch instanceof RockGolem || ch instanceof IronGolem
                        || ch instanceof FlameGolem || ch instanceof DwarfWarrior
                        || ch instanceof SkyClimberShade || ch instanceof DwarfShade
                        || ch instanceof RuneSmithRevenant)) {
                    // Every qualifying mob in range is shielded, not just the first one found.
                    if (Run.instance.level.distance(pos, ch.pos) <= 4) {
                        grantBarrier(ch);
                        dwarfNearby = true;
                    }
                }
            }
            if (dwarfNearby) {
                CharSprite caster = sprite;
                if (caster != null && caster.drawable) {
                    caster.showStatus(0xFF8800, Messages.getFor(this, "runes"), -1);
                    // The cast effect needs a foe to aim at; the status text still shows without
                    // one.
                    if (foe != null) {
                        caster.castAt(foe.pos, new SpriteEffect(17));
                    }
                }
                runeCooldown = 6;
                spend(paceMultiplier());
                return true;
            }
            //no ally in reach: shield itself when at half health or less
            if (foe != null && hp * 2 <= maxHp) {
                grantBarrier(this);
                CharSprite s = sprite;
                if (s != null && s.drawable) {
                    s.showStatus(0xFF8800, Messages.getFor(this, "runes"), -1);
                    s.castAt(foe.pos, new SpriteEffect(17));
                }
                runeCooldown = 6;
                spend(paceMultiplier());
                return true;
            }
        }
        // This is reached when the conditions fail or no shield was cast; runeCooldown is left as
        // it is, so an off-cooldown revenant tries again on the next act.
        return super.act();
    }

    @Override
    public final float getScale() {
        return 0.9f;
    }

    @Override
    public final void restoreFromBundle(Bundle bundleArg) {
        super.restoreFromBundle(bundleArg);
        // This reads the key that storeInBundle saved.
        runeCooldown = bundleArg.getInt("rune_cd");
    }

    @Override
    public final void onBonusHit(int baseDamage, Char target) {
        // Bonus hits attach Weakness with a scale argument of 3f.
        Buff.attachScaled(target, Weakness.class, new Amount(21), 3f);
    }
}
