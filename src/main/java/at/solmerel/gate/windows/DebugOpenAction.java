/*
 * Each instance holds the debug window and a case number, and run() shows the matching picker
 * through GameScene. The option names are built from enum values or lists, and the debug window is
 * passed on so the picker can act on it. Every name comes from namesOf, in the same order as the
 * values handed beside it, so option i of a picker stands for value i.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Run;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.scenes.GameScene;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The debug commands that open a picker, by case: 0 survivor, 1 item category, 2 gate theme,
 * 3 jump to floor, 4 boss of this theme, 5 worldbreaker, 6 worldbreaker scenario.
 */
public final class DebugOpenAction implements Runnable {

	public final WndDebug debug;
	public final int kind;

	public DebugOpenAction(WndDebug debug, int kind) {
		this.debug = debug;
		this.kind = kind;
	}

	/**
	 * Each label is String.valueOf of the value, so it follows the value's toString and a null
	 * element becomes "null". An empty array gives an empty array.
	 */
	private static String[] namesOf(Object[] values) {
		String[] names = new String[values.length];
		for (int i = 0; i < values.length; i++) names[i] = String.valueOf(values[i]);
		return names;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0: {
				// The values are copied into an ArrayList whose index i matches names[i].
				ArrayList<Survivors.Kind> kinds = new ArrayList<>(Arrays.asList(Survivors.Kind.values()));
				GameScene.show(new WndPickSurvivor(debug, namesOf(kinds.toArray()), kinds));
				break;
			}
			case 1: {
				Generator.Category[] categories = Generator.Category.values();
				GameScene.show(new WndPickItemClass(debug, namesOf(categories), categories));
				break;
			}
			case 2: {
				ArrayList<GateBiome> biomes = new ArrayList<>(Arrays.asList(GateBiome.BIOMES_WITHOUT_NONE));
				GameScene.show(new WndPickBiome(debug, namesOf(biomes.toArray()), biomes));
				break;
			}
			case 3:
				// The current depth is offered as the starting text of the input.
				GameScene.show(new WndJumpToFloor(debug, "1 .. last floor", Integer.toString(Run.instance.depth)));
				break;
			case 4: {
				// Five fixed slot labels; the current theme is both the title and the value the
				// picker works on.
				String[] slots = {"slot 1", "slot 2", "slot 3", "slot 4", "slot 5"};
				GameScene.show(new WndPickBoss(debug, GateBiome.current().name(), slots, GateBiome.current()));
				break;
			}
			case 5:
				GameScene.show(new WndPickSovereign(debug, namesOf(Sovereign.values()), Sovereign.values()));
				break;
			// Any kind other than 0 to 5 ends here, so 6 and every out-of-range number open the
			// scenario picker.
			default:
				GameScene.show(new WndPickScenario(debug, namesOf(Sovereign.values()), Sovereign.values()));
				break;
		}
	}
}
