package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.SheetEffect;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;

import unnamed.BuffSource;

/**
 * A creature that sprays toxic gas at an adjacent enemy (with a cooldown) and where it dies.
 */
public class Skunk extends GateCreature {

	public Skunk() {
		properties.add(Char.Property.ORGANIC);
		hpScale = 0.8f;
		// Immune to its own gas, which it sprays next to itself and on its death cell.
		immunities.add(ToxicGas.class);
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "skunk";
	}

	/** Drops toxic gas in {@code target} and plays the gas effect there */
	public final void sprayGas(final int target) {
		final Blob spray = Blob.seedWithSupplier(target, 90, ToxicGas.class, new BuffSource(11));
		GameScene.add(spray);

		// The effect faces the side of the skunk the target cell is on
		final int width = Run.instance.level.width;
		// target % width is the column. With width 20, target 45 (column 5) and skunk at 42
		// (column 2) passes true.
		SheetEffect.playIfVisible(target, SheetEffect.Kind.GAS, target % width > pos % width, 0);
	}

	/** Turns until the skunk can spray an enemy again */
	public int sprayCooldown = 0;

	@Override
	public final void storeInBundle(final Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(sprayCooldown, "spray_cd");
	}

	@Override
	public final int attackProc(final int damage, final Char enemy) {
		// Spraying hangs off the damage step, so any hit on an adjacent foe with the cooldown
		// spent sprays. The reset to 6 then blocks the next five acts.
		if (sprayCooldown <= 0 && Run.instance.level.adjacent(pos, enemy.pos)) {
			sprayCooldown = 6;
			sprayGas(enemy.pos);
		}
		return super.attackProc(damage, enemy);
	}

	@Override
	public final void die(final Object cause) {
		super.die(cause);

		// Gas is dropped after the parent death handling, on the cell the skunk died on.
		sprayGas(pos);
	}

	@Override
	public final boolean act() {
		if (sprayCooldown > 0) --sprayCooldown;
		return super.act();
	}

	@Override
	public final void restoreFromBundle(final Bundle bundle) {
		super.restoreFromBundle(bundle);
		sprayCooldown = bundle.getInt("spray_cd");
	}
}
