package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

import unnamed.Amount;

/**
 * A risen sentry that fully blocks one hit every few turns and cripples what it hits.
 */
public class TombGuard extends GateCreature {
    public TombGuard() {
        this.hpScale = 1.2f;
        this.damageScale = 0.95f;
        this.bonusScale = 1.4f;
        this.baseSpeed = 0.9f;
        this.properties.add(Property.RISEN);
        resetStats();
        // Starting at 0 means the first positive damage taken while hostile is blocked.
        this.guardCooldown = 0;
    }

    @Override
    public final void onBonusHit(int cell, Char enemy) {
        Char target = enemy;
        Buff.attachScaled(target, Cripple.class, new Amount(5), 2);
    }

    @Override
    public final boolean act() {
        // Count down to the next block.
        if (guardCooldown > 0) guardCooldown--;
        // The decrement comes before super.act, so after a block the guard is ready again four
        // acts later (4, 3, 2, 1, 0).
        return super.act();
    }

    /** When the guard is ready and this creature is hostile, a damaging hit is blocked entirely and the cooldown restarts. */
    @Override
    public final int defenseProc(int damage, Char source) {
        int dmg = super.defenseProc(damage, source);

        // It passes the damage through while cooling down, when the amount is zero or less, or
        // when not hostile, so allied guards never block.
        if (guardCooldown > 0 || dmg <= 0
                || this.alignment != Char.Alignment.HOSTILE) return dmg;

        guardCooldown = 4; // blocking the blow opens a fresh shield cycle
        if (this.sprite != null && this.sprite.visible) {
            this.sprite.showStatus(0xFFFF00, Messages.get(this, "block"), -1);
            CellEmitter.emitCell(this.pos)
                    .burst(Speck.factory(111, false), 3);
        }
        // A block returns 0 no matter what super reported.
        return 0;
    }

    public int guardCooldown = 0;

    private static final String GUARD_COOLDOWN = "guard_cd";

    @Override
    public final void storeInBundle(Bundle loadTo) {
        super.storeInBundle(loadTo);
        loadTo.putAt(guardCooldown, GUARD_COOLDOWN);
    }

    @Override
    public final void restoreFromBundle(Bundle restoreFrom) {
        super.restoreFromBundle(restoreFrom);
        // Restores the cooldown so a saved guard keeps its place in the block cycle.
        guardCooldown = restoreFrom.getInt(GUARD_COOLDOWN);
    }

    @Override
    public final String getSpriteName() { return "tomb_guard"; }

    @Override
    public final float paceMultiplier() { return 1.35f; }
}
