/*
 * A frost caster that keeps its distance and tries two abilities before its normal behaviour.
 * act() first ticks both cooldowns down. It then tries to shield wounded hostile allies or itself,
 * and only if that does not happen does it try to ice the foe's cell and surroundings. Either
 * ability spends a turn and ends the action. Both cooldowns are saved in the bundle.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.IceTrail;
import at.solmerel.gate.actors.buffs.Barrier;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;

import unnamed.ObjectFactory;
import unnamed.SpawnSupplier;
import unnamed.SpriteEffect;
import unnamed.ValueSupplier;

public class FrostWitch extends GateCreature {

    public static final int NO_COOLDOWN;

    static {
        NO_COOLDOWN = 0;
    }

    {
        hpScale = 0.90f;
        damageScale = 0.70f;
        attackScale = 1.10f;
        kiteRange = 4;
        projectileType = 12;
        properties.add(Property.RISEN);
        immunities.add(Chill.class);
        immunities.add(Frost.class);
        immunities.add(IceTrail.class);
        resetStats();
    }

    // Shields wounded hostile allies (or herself) with a barrier, and ices the ground around
    // her foe; each ability has its own cooldown.
    public int freezeCooldown = 2;
    /**
     * With these starting values the freeze can fire on her second turn of acting and the shield
     * on her third.
     */
    public int shieldCooldown = 3;

    @Override public final String getSpriteName() { return "elf_frost_witch"; }
    @Override public final float getScale() { return 1.55f; }

    @Override
    public final void onBonusHit(int dmg, Char target) {
        Buff.attachScaled(target, Chill.class, new ObjectFactory(3), 3f);
    }

    // Gives a mob a barrier of a fifth of its max HP, at least 2.
    public static void shieldMob(Mob ally) {
        Barrier barrier = Buff.getOrAttach(ally, Barrier.class, new SpawnSupplier(2));
        // The barrier is a fifth of max HP using integer division, with a floor of 2. Max HP 30
        // gives 6, and max HP 8 gives 1, which is raised to 2.
        barrier.setShield(Math.max(2, ally.maxHp / 5));
        if (ally.sprite != null && ally.sprite.visible) ally.sprite.emitter().burst(Particles.bloomBurst, 6);
    }

    private static final String FREEZE_CD = "freeze_cd";
    private static final String SHIELD_CD = "shield_cd";

    @Override
    public final void storeInBundle(Bundle b) {
        super.storeInBundle(b);
        b.putAt(freezeCooldown, FREEZE_CD);
        b.putAt(shieldCooldown, SHIELD_CD);
    }

    @Override
    public final void restoreFromBundle(Bundle b) {
        super.restoreFromBundle(b);
        freezeCooldown = b.getInt(FREEZE_CD);
        shieldCooldown = b.getInt(SHIELD_CD);
    }

    @Override
    public final boolean act() {
        // Both cooldowns tick down on every act() call and stop at zero, before either ability is
        // tried.
        if (freezeCooldown > 0) freezeCooldown--;
        if (shieldCooldown > 0) shieldCooldown--;

        // Shield every nearby wounded ally; with none, shield herself when she has a foe and
        // is at half HP or less.
        if (shieldCooldown <= 0 && alignment == Alignment.HOSTILE && mind == huntMind && paralysed <= 0) {
            // Shielding is only attempted while she is hostile, hunting and not paralysed. The
            // flag records whether anyone received a barrier.
            boolean shielded = false;
            for (Mob ally : Run.instance.level.mobs.toArray(new Mob[0])) {
                if (ally == this || ally.alignment != Alignment.HOSTILE || ally.hp >= ally.maxHp) continue;
                // Allies that already hold a Barrier, or that are more than 3 cells away, are
                // skipped. One cast can therefore shield several allies but never refreshes an
                // existing shield.
                if (ally.hasBuff(Barrier.class)) continue;
                if (Run.instance.level.distance(this.pos, ally.pos) > 3) continue;
                shieldMob(ally);
                shielded = true;
            }
            // She shields herself only when her HP is at most half: 10 of 20 qualifies, 11 of 20
            // does not.
            if (!shielded && foe != null && hp * 2 <= maxHp && buff(Barrier.class) == null) {
                shieldMob(this);
                shielded = true;
            }
            if (shielded) {
                if (this.sprite != null && this.sprite.visible) {
                    this.sprite.showStatus(0xFF8800, Messages.lookup(this, "ice"), -1);
                    if (foe != null) this.sprite.zap(foe.pos, new SpriteEffect(8));
                }
                // After a successful shield the ability waits 6 turns and her turn is spent, so
                // the freeze cannot also fire this turn.
                shieldCooldown = 6;
                spend(paceMultiplier());
                return true;
            }
        }

        // Ice the foe's cell and the passable cells around it, then chill the foe.
        if (freezeCooldown <= 0 && mind == huntMind && foe != null && foe.isAlive() && paralysed <= 0
                && fieldOfView != null && foe.pos < fieldOfView.length && fieldOfView[foe.pos]
                && Run.instance.level.distance(pos, foe.pos) <= 5
                && new Sightline(pos, foe.pos, 6).visibleTarget == foe.pos) {
            // The freeze needs every check to pass: she is hunting, the foe is alive, she is not
            // paralysed, the foe's cell is inside and set in fieldOfView, the foe is within 5
            // cells, and the line to it is clear. The freeze then waits 7 turns.
            freezeCooldown = 7;
            if (sprite != null && sprite.visible) {
                sprite.zap(foe.pos, new SpriteEffect(8));
                sprite.showStatus(0xFF8800, Messages.lookup(this, "freeze"), -1);
            }
            // The foe's cell is seeded with 6 and each qualifying neighbour with 5.
            GameScene.add(Blob.seedWithSupplier(foe.pos, 6, IceTrail.class, new ValueSupplier(18)));
            for (int off : Nav.neighbourOffsets) {
                int neighbour = foe.pos + off;
                // The bounds check keeps neighbour offsets at the map edges from indexing outside
                // the level arrays. Walls and pits get no ice.
                if (neighbour >= 0 && neighbour < Run.instance.level.length
                        && Run.instance.level.passable[neighbour] && !Run.instance.level.pit[neighbour]) {
                    GameScene.add(Blob.seedWithSupplier(neighbour, 5, IceTrail.class, new ValueSupplier(18)));
                }
            }
            Buff.attachScaled(foe, Chill.class, new ObjectFactory(3), 3f);
            // Like the shield, the freeze ends the action. If neither ability fires, act falls
            // through to the normal behaviour.
            spend(paceMultiplier());
            return true;
        }
        return super.act();
    }
}
