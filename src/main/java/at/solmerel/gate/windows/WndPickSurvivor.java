/*
 * Option window that spawns a survivor of the chosen kind next to the hero and records it in the
 * run statistics. Each of the survivor's summoned guards is then placed a short distance away. The
 * order is: find a free cell, instantiate by reflection, write the statistics, add the survivor,
 * then place the guards.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.npcs.survivors.Survivor;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;

import unnamed.ScreenSupplier;

class WndPickSurvivor extends WndOptions {

	public WndPickSurvivor(WndDebug debug, String[] names, ArrayList<Survivors.Kind> kinds) {
		super(null, "Survivor", "trapped next to you; free them and bring them to a boss floor", names);
		this.kinds = kinds;
	}

	public final ArrayList<Survivors.Kind> kinds;

	@Override
	public final void onSelect(int index) {
		int pos = WndDebug.findFreeCell();
		if (pos == -1) {
			GLog.warning("no free cell");
			return;
		}

		Survivors.Kind kind = kinds.get(index);
		Survivor survivor = (Survivor) Reflection.newInstance(kind.survivorClass);
		// A failed instantiation or a missing level stops here, before the statistics are touched,
		// and the free cell found above goes unused.
		if (survivor == null || Run.instance.level == null) return;

		//note the survivor in the run's statistics
		Run.instance.statistics.survivor = kind.name();
		Run.instance.statistics.survivorFloor = Run.instance.depth;
		Run.instance.statistics.survivorState = 0;

		survivor.move(pos);
		GameScene.add(survivor);

		//place each guard 2 to 4 tiles away from the survivor
		for (Mob mob : survivor.createSummons()) {
			// Scans tiles from index 0 and takes the first that is 2 to 4 away, passable, free of
			// actors and not the hero's cell. A guard with no such tile is neither moved nor added
			// to the scene.
			for (int tile = 0; tile < Run.instance.level.length; tile++) {
				int distance = Run.instance.level.distance(tile, pos);
				if (distance >= 2 && distance <= 4
						&& Run.instance.level.passable[tile]
						&& Turns.occupancy.getAt(tile) == null
						&& tile != Run.instance.hero.pos) {

					mob.move(tile);
					// Each guard is marked with a Survivors.Guard buff before it enters the scene.
					Buff.getOrAttach(mob, Survivors.Guard.class, new ScreenSupplier(9));
					GameScene.add(mob);
					break;
				}
			}
		}
	}
}
