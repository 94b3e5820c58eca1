package at.solmerel.gate.levels;

import at.solmerel.gate.Gate;
import at.solmerel.gate.LevelFactory;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.secret.HiddenRoom;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeFloorsTmp {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void probe() {
		NewRun.start(tmp.getRoot(), 1);
		for (GateBiome b : new GateBiome[]{GateBiome.BIOMES_WITHOUT_NONE[0], GateBiome.BIOMES_WITHOUT_NONE[1]}) {
			Run.instance.biome = b;
			for (int d = 1; d <= Gate.biomeLength(); d++) {
				Run.instance.depth = d;
				try {
					Level l = LevelFactory.create();
					int secrets = 0; StringBuilder rs = new StringBuilder();
					if (l instanceof RegularLevel) for (Room r : ((RegularLevel) l).rooms) { if (r instanceof HiddenRoom) secrets++; rs.append(r.getClass().getSimpleName()).append(' '); }
					StringBuilder ms = new StringBuilder();
					for (Mob m : l.mobs) ms.append(m.getClass().getSimpleName()).append(' ');
					System.out.println("PROBE " + b + " d" + d + " " + l.getClass().getSimpleName() + " traps=" + l.traps.size() + " plants=" + l.plants.size() + " secrets=" + secrets + " heaps=" + l.heaps.size() + " feeling=" + l.feeling + " scenery=" + l.getSceneryAsset() + " mobs=" + ms);
					if (l instanceof RegularLevel && !(l instanceof GateBossLevel)) {
						RegularLevel rl = (RegularLevel) l;
						Population pop = new Population(rl);
						java.util.ArrayList<Room> pool = pop.listRooms(true, false);
						int walk = 0; for (boolean w : pop.openCells) if (w) walk++;
						Object m = rl.createMob();
						boolean[] reach = rl.reachableMask();
						java.util.TreeMap<Integer,Integer> edge = new java.util.TreeMap<>();
						for (int c = rl.width; c < rl.length - rl.width; c++) if (reach[c]) for (int n : new int[]{1,-1,rl.width,-rl.width}) if (!reach[c+n]) edge.merge(rl.map[c+n], 1, Integer::sum);
						java.util.TreeMap<Integer,Integer> pass = new java.util.TreeMap<>();
						for (int c = 0; c < rl.length; c++) if (rl.passable[c]) pass.merge(rl.map[c], 1, Integer::sum);
						System.out.println("PROBE   edge terrains " + edge + " passable terrains " + pass + " entrance=" + rl.entrance());
						System.out.println("PROBE   pool=" + pool.size() + " target=" + rl.computeMobTarget() + " spawnList=" + b.spawnList(d) + " mob=" + m + " walkable=" + walk + " chambers=" + rl.collectChambers(true).size());
						if (m != null && !pool.isEmpty()) { Room r0 = pool.get(0); int[] fails = new int[8]; int tot = 0;
							for (int y = r0.top + 1; y < r0.bottom; y++) for (int x = r0.left + 1; x < r0.right; x++) { int c = x + y * rl.width; tot++;
								if (!pop.isValidCell(c)) { fails[0]++; if (!pop.openCells[c]) fails[5]++; if (!rl.passable[c]) fails[6]++; continue; }
								if (rl.plants.get(c) != null || rl.traps.get(c) != null) { fails[1]++; continue; }
								if (!r0.canPlaceAt(rl.cellToPoint(c), rl)) { fails[2]++; continue; }
								fails[3]++; }
							System.out.println("PROBE   cells=" + tot + " invalid=" + fails[0] + " (closed " + fails[5] + ", impassable " + fails[6] + ") plant/trap=" + fails[1] + " refused=" + fails[2] + " ok=" + fails[3] + " room=" + r0 + " " + r0.left + "," + r0.top + "-" + r0.right + "," + r0.bottom);
						}
						if (m != null && !pool.isEmpty()) System.out.println("PROBE   place=" + pop.placeMob((Mob) m, pool.get(0)) + " in " + pool.get(0).getClass().getSimpleName());
					}
				} catch (Throwable t) {
					System.out.println("PROBE " + b + " d" + d + " FAILED " + t);
					t.printStackTrace(System.out);
				}
			}
		}
	}
}
