/*
 * Implements a creature that waits hidden under an invisibility buff, only spending a turn each
 * act, until the player comes within one cell. On that turn it clears the hidden flag, strips
 * invisibility, makes its sprite drawable with a burst effect, and from then on defers to the
 * parent act. The hidden flag is persisted, onSpawn applies invisibility only while the flag is
 * set, and the defense roll is scaled up once the worm has surfaced.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.SheetMob;

import unnamed.BuffSource;
import unnamed.SpawnSupplier;

/**
 * The Sandworm lurks hidden and invisible until the player comes within one cell; then it
 * surfaces and begins acting like a normal creature.
 */
public class Sandworm extends GateObject implements SheetMob {

    public boolean hidden;

    public Sandworm() {
        super();
        spriteSupplier = new SpawnSupplier(24);
        healthScale = 1.1f;
        scaleStatsToDepth();
        // Starts hidden; restoreFromBundle overwrites this with the saved flag.
        hidden = true;
    }

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.data.putBoolean("hidden", hidden);
    }

    @Override
    public boolean act() {
        // Surfacing is checked only while hidden, so the reveal effects happen once.
        if (hidden && isPlayerWithin(pos, 1)) {
            hidden = false;
            Buff.detachAll(this, Invisibility.class);
            if (sprite != null) {
                sprite.drawable = true;
                CellEmitter.emitCell(pos)
                        .burst(Speck.factory(109, false), 6);
            }
        }
        // The flag is read again after the reveal, so on the surfacing turn the worm already acts
        // through super.act.
        if (hidden) {
            spend(1f);
            return true;
        }
        return super.act();
    }

    @Override
    public String getTextureName() {
        return "mobs/worm";
    }

    @Override
    public float getScale() {
        return 1.25f;
    }

    @Override
    public int getFrameCount() {
        return 0;
    }

    @Override
    public void onSpawn() {
        if (hidden) {
            // Invisibility is attached with a duration of 1000 only when the worm spawns hidden.
            Buff.attachScaled(
                    this,
                    at.solmerel.gate.actors.buffs.Invisibility.class,
                    new BuffSource(23),
                    1000f);
        }
    }

    @Override
    public int getKindId() {
        return -1;
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        hidden = bundle.getBoolean("hidden");
    }

    @Override
    public int drRoll() {
        // Defense rises once the worm has surfaced.
        return Math.round(super.drRoll() * (hidden ? 1.0f : 1.2f));
    }
}
