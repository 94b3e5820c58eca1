/*
 * Large, fiery flying creature immune to Burning and Fire that survives its first lethal hit once.
 * That rebirth refills health, drops a PhoenixFeather and teleports it to the free open cell
 * farthest from the hero when that cell is farther than where it stands. The rebirthed flag is
 * saved to the bundle and keeps the rebirth from repeating; a death as a natural enemy drops a
 * PhoenixWyrmCore, and bonus hits set the defender burning.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.items.PhoenixFeather;
import at.solmerel.gate.items.PhoenixWyrmCore;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

import unnamed.ObjectFactory;

public class PhoenixWyrm extends GateCreature {
	public boolean rebirthed;
	{
		hpScale = 1.8f; damageScale = 1.3f; accuracyScale = 1.2f; attackScale = 1.3f;
		flying = true;
		properties.add(Char.Property.LARGE);
		properties.add(Char.Property.FIERY);
		immunities.add(Burning.class); immunities.add(Fire.class);
		resetStats();
		rebirthed = false;
	}

	@Override
	public final String getSpriteName() { return "phoenix_wyrm"; }

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.data.putBoolean("reborn", rebirthed);
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		rebirthed = bundle.has("reborn");
	}

	// The first lethal hit is survived once: full heal, a feather drop,
	// and a jump to the free cell farthest from the hero
	@Override
	public final void damage(int dmg, Object src) {
		// Ordinary damage passes through after a rebirth, when dmg is below current hp, or when
		// already dead: with 30 hp, 29 damage is taken normally while 30 triggers the rebirth.
		if (rebirthed || dmg < hp || !isAlive()) {
			super.damage(dmg, src);
			return;
		}
		// The flag is set first so this path runs only once; the incoming damage is discarded
		// because super.damage is not called.
		rebirthed = true;
		hp = maxHp;
		Level level = Run.instance.level;
		level.drop(pos, new PhoenixFeather()).drop();
		GateVfx.playOnChar(this);
		if (level.visible[pos])
			GLog.info(Messages.textForClass(PhoenixWyrm.class, "reborn"));
		if (Run.instance.hero != null) {
			int farCell = -1;
			int farDist = 0;
			// Scans every cell for a passable, open, unoccupied one with the greatest distance to
			// the hero; on ties the lowest index wins, since only a strictly larger distance
			// replaces the choice.
			for (int cell = 0; cell < level.length; cell++) {
				if (!level.passable[cell] || !level.openSpace[cell]
						|| Turns.occupancy.getAt(cell) != null)
					continue;
				int d = level.distance(cell, Run.instance.hero.pos);
				if (d > farDist) {
					farDist = d;
					farCell = cell;
				}
			}
			// Teleports only when the chosen cell is farther from the hero than the current
			// position, so a wyrm already at the far end stays put.
			if (farCell != -1 && farDist > level.distance(pos, Run.instance.hero.pos)) {
				Transit.teleportTo(farCell, this);
			}
		}
	}

	@Override
	public final void die(Object cause) {
		// The natural-enemy flag is read before super.die, and the core is dropped only if it was
		// set at that point.
		boolean wasNatural = isNaturalEnemy();
		super.die(cause);
		if (wasNatural) {
			Level level = Run.instance.level;
			level.drop(pos, new PhoenixWyrmCore()).drop();
		}
	}

	@Override
	public final void onBonusHit(int damage, Char defender) {
		Burning burning = Buff.getOrAttach(defender, Burning.class, new ObjectFactory(2));
		burning.left = 8f;
	}

}
