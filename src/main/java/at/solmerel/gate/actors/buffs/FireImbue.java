/*
 * Fire imbue buff. While attached, it removes and blocks Burning on its bearer, and each hit it
 * deals has a chance to set the struck character alight. Every tick it also rewrites the bearer's
 * own cell from one tile value to another and redraws it. Its duration is 50 turns, lowered by
 * resistance.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Random;

import java.util.HashSet;

import unnamed.BuffCallback;

public class FireImbue extends Ticking implements Hooks.Striker {

	{
		nature = Nature.POSITIVE;
		announced = true;

		iconIndex = 55;
		iconColor = new float[] {2.0f, 0.75f, 0};
		valueSupplier = new BuffCallback(16, this);
	}

	@Override
	public String getDescription() {
		return Messages.get(this, "desc", getRemaining());
	}

	@Override
	public float getDuration() {
		return reduceByResistance(50);
	}

	@Override
	public HashSet<Class<?>> getImmunities() {
		HashSet<Class<?>> immunities = new HashSet<>();
		immunities.add(Burning.class);
		return immunities;
	}

	@Override
	public void onAttach() {
		// Removing Burning here matters because Burning is also listed in getImmunities, which
		// only keeps new Burning from arriving and does nothing about Burning already on the
		// bearer.
		Buff.detachAllOf(target, Burning.class);
	}

	@Override
	public void onDamageDealt(int value, Char source) {
		if (Random.nextInt(2) == 0){
			Buff.attachTo(source, Burning.class).left = 8f;
		}
		source.sprite.emitter().burst(Particles.warmSpark, 2);
	}

	@Override
	public void onTick() {
		// Only cells whose map value is exactly 10 change, to 28. GameScene.updateMap must follow
		// Level.set so that the change in level data also shows on screen.
		if (Run.instance.level.map[target.pos] == 10) {
			Level.set(target.pos, 28);
			GameScene.updateMap(target.pos);
			CellEmitter.emitCell(target.pos).burst(Particles.warmSpark, 4);
		}
	}
}
