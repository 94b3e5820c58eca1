/*
 * A positive buff holds the relics a character owns and is kept on revival. Relic effects come
 * from the immunities set rebuilt by updateImmunities and from senseRange. Owned and worn relics
 * persist as enum names.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.persistence.Bundle;

import java.util.HashSet;

public class GuildRelics extends Buff implements Hooks.Sensing {

	{
		nature = Buff.Nature.POSITIVE;
		revivePersists = true;
	}

	public final HashSet<Relic> relics = new HashSet<>();
	/**
	 * Only relics drives effects here. worn is just stored and restored.
	 */
	public final HashSet<Relic> worn = new HashSet<>();

	public static boolean hasRelic(Char ch, Relic relic) {
		// A null character or one without this buff has no relics.
		GuildRelics r = ch == null ? null : ch.buff(GuildRelics.class);
		return r != null && r.relics.contains(relic);
	}

	@Override
	public boolean act() {
		// Reschedules every 20 time units and stays attached, doing nothing else.
		spend(20f);
		return true;
	}

	@Override
	public int senseRange() {
		return relics.contains(Relic.SUN_LENS) ? 6 : 0;
	}

	public void updateImmunities() {
		// Rebuilt from scratch so a removed relic also loses its immunity. It must be rerun after
		// relics changes, as restoreFromBundle does.
		immunities.clear();
		if (relics.contains(Relic.SPORE_RING)) {
			immunities.add(Poison.class);
			immunities.add(ToxicGas.class);
		}
		if (relics.contains(Relic.EMBER_WARD))
			immunities.add(Burning.class);
		if (relics.contains(Relic.FROST_CHARM)) {
			immunities.add(Chill.class);
			immunities.add(Frost.class);
		}
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		String[] ownedNames = new String[relics.size()];
		int i = 0;
		for (Relic r : relics) ownedNames[i++] = r.name();
		bundle.put("relics", ownedNames);
		String[] wornNames = new String[worn.size()];
		i = 0;
		for (Relic r : worn) wornNames[i++] = r.name();
		bundle.put("worn", wornNames);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		relics.clear();
		for (String s : bundle.getStringArray("relics")) {
			// Names that enumValue can't map are skipped rather than failing the restore.
			Relic r = Bundle.enumValue(Relic.class, s);
			if (r != null) relics.add(r);
		}
		worn.clear();
		for (String s : bundle.getStringArray("worn")) {
			Relic r = Bundle.enumValue(Relic.class, s);
			if (r != null) worn.add(r);
		}
		updateImmunities();
	}
}
