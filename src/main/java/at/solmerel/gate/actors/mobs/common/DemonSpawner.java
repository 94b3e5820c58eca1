/*
 * Counts a cooldown down by one on each of its own turns. When the cooldown reaches zero, it puts
 * a hunting lesser demon on the first passable, unoccupied neighbour cell and resets the cooldown.
 * The cooldown is bundled so that a reload keeps the timer.
 */
package at.solmerel.gate.actors.mobs.common;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.gate.creatures.LesserDemon;
import at.solmerel.gate.actors.mobs.gate.objects.GateObject;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;

/**
 * A rift in its room that sends out a lesser demon every SPAWN_INTERVAL turns until destroyed.
 */
public class DemonSpawner extends GateObject {

	public static final float SPAWN_INTERVAL = 60f;

	{
		healthScale = 2f;
		scaleStatsToDepth();
		mind = idleMind;
		properties.add(Property.DEMONIC);
	}

	public float spawnCooldown = SPAWN_INTERVAL;

	@Override
	public boolean act() {
		spawnCooldown--;
		// Starting from 60, the 60th act brings the cooldown to 0 and spawns. While the cells are
		// blocked, it keeps falling below zero and each turn retries; a spawn sets it back to 60.
		if (spawnCooldown <= 0) {
			int spawnCell = -1;
			for (int offset : Nav.neighbourOffsets) {
				int cell = pos + offset;
				if (Run.instance.level.passable[cell] && Turns.occupancy.getAt(cell) == null) {
					spawnCell = cell;
					break;
				}
			}
			// with no free neighbour the spawn waits for the next turn
			if (spawnCell != -1) {
				LesserDemon demon = new LesserDemon();
				demon.placeAt(spawnCell);
				// Set after construction so that the demon leaves already hunting.
				demon.mind = demon.huntMind;
				GameScene.add(demon);
				spawnCooldown = SPAWN_INTERVAL;
			}
		}
		spend(1f);
		return true;
	}

	@Override
	public int getKindId() {
		return 30;
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putFloat("spawn_cd", spawnCooldown);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		// This key must match the one written in storeInBundle.
		spawnCooldown = bundle.getFloat("spawn_cd");
	}
}
