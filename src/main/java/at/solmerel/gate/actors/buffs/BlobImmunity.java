/*
 * Positive timed buff that makes its target immune to a fixed set of gas and field blob types.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.blobs.Blizzard;
import at.solmerel.gate.actors.blobs.ConfusionGas;
import at.solmerel.gate.actors.blobs.CorrosiveGas;
import at.solmerel.gate.actors.blobs.Electricity;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.blobs.Freezing;
import at.solmerel.gate.actors.blobs.Inferno;
import at.solmerel.gate.actors.blobs.ParalyticGas;
import at.solmerel.gate.actors.blobs.Regrowth;
import at.solmerel.gate.actors.blobs.ToxicGas;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BlobImmunity extends TimedBuff {

	{
		nature = Nature.POSITIVE;
		iconIndex = 25;
	}

	@Override
	public float getDuration() {
		return reduceByResistance(20f);
	}

	/**
	 * Shared and unmodifiable, so every instance reports the same ten blob classes.
	 */
	public static final Set<Class> immuneBlobs = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new Class[]{
			Blizzard.class,
			ConfusionGas.class,
			CorrosiveGas.class,
			Electricity.class,
			Fire.class,
			Freezing.class,
			Inferno.class,
			ParalyticGas.class,
			Regrowth.class,
			ToxicGas.class})));


	@Override
	public HashSet getImmunities() {
		// A fresh copy is handed out on each call, so a caller editing the result leaves the
		// shared set untouched. This replaces the parent's per-instance immunities field.
		return new HashSet<>(immuneBlobs);
	}

}
