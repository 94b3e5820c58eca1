package at.solmerel.gate.levels;

import at.solmerel.gate.Gate;
import at.solmerel.gate.LevelFactory;
import at.solmerel.gate.Run;
import at.solmerel.gate.levels.biomes.GateBiome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeAllTmp {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void probe() {
		NewRun.start(tmp.getRoot(), 1);
		for (int pass = 0; pass < 4; pass++) for (GateBiome b : GateBiome.BIOMES_WITHOUT_NONE) {
			Run.instance.biome = b;
			StringBuilder sb = new StringBuilder();
			for (int d = 1; d <= Gate.maxFloor() + 1; d++) {
				Run.instance.depth = d;
				try {
					Level l = LevelFactory.create();
					boolean[] walk = l.reachableMask();
					boolean reach = l.exit() < 0 || walk[l.exit()];
					boolean route = l.exit() < 0 || ExitRoute.floodReachable(l, l.entrance(), l.featureCells())[l.exit()];
					sb.append(d).append(':').append(l.mobs.size()).append(reach ? "" : "!walk").append(route ? "" : "!route").append(' ');
				} catch (Throwable t) {
					sb.append(d).append(":FAIL ");
					System.out.println("PROBE " + b + " d" + d + " " + t);
					for (StackTraceElement e : t.getStackTrace()) { if (e.getClassName().startsWith("at.solmerel")) System.out.println("PROBE    at " + e); }
				}
			}
			System.out.println("PROBE " + b + " " + sb);
		}
	}
}
