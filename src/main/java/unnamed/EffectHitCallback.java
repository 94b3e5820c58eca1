package unnamed;

import at.solmerel.gate.effects.SheetEffect;
import at.solmerel.gate.utils.Callback;

/**
 * Runs when a flying sheet effect reaches its tile: the flying effect goes, the hit effect (if
 * any) plays on the tile, then the caller's callback runs.
 */
public final class EffectHitCallback implements Callback {
	public final SheetEffect effect;
	public final SheetEffect.Kind hitKind;
	public final int tileIndex;
	public final Callback callback;

	public EffectHitCallback(SheetEffect effect, SheetEffect.Kind hitKind, int tileIndex, Callback callback) {
		this.effect = effect;
		this.hitKind = hitKind;
		this.tileIndex = tileIndex;
		this.callback = callback;
	}

	@Override
	public void call() {
		effect.destroy();
		if (hitKind != null) {
			SheetEffect.spawnEffect(tileIndex, hitKind, false, 0);
		}
		callback.call();
	}
}
