/*
 * Builds the debug dialog as a vertical stack of section buttons, each carrying a name plus
 * parallel arrays of command labels and actions. The constructor writes a title with the floor,
 * the profile's floor count and the biome, then calls addSection once per group. addSection places
 * each button at cursorY and advances it, so the final cursorY becomes the dialog height. The
 * static helpers find a free cell beside the hero or move the hero to a cell or tag. jumpToFloor
 * clamps a floor and hands control to InterlevelScene, and the picker windows in this package call
 * it.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Gate;
import at.solmerel.gate.GateProfile;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.debug.DebugTools;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.RogueHunter;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.GLog;

import unnamed.DebugCommand;
import unnamed.DebugCommand2;
import unnamed.DebugFloorCommand;

/**
 * The debug menu: sections of commands for changing floors, spawning bosses,
 * survivors and items, teleporting and editing the hero and the profile.
 */
public class WndDebug extends Dialog {

	/**
	 * Y position for the next widget. It starts under the title, grows by 18 per section and ends
	 * as the dialog height.
	 */
	public float cursorY;

	public WndDebug() {

		// Labels capture state at the moment the dialog is built and do not update while it stays
		// open. For example, on floor 3 of a 25-floor profile the title reads floor 3/25.
		WrappedText tabTitle = UiScene.createText(7,
				"DEBUG  -  floor " + Run.instance.depth + "/" + GateProfile.profileFor(Run.instance.gameMode).rollCount()
						+ "  -  " + GateBiome.current().name());
		tabTitle.setColor(0xFFFF44);
		tabTitle.setMaxWidth(130);
		tabTitle.setPosition(0, 0);
		add(tabTitle);

		// Leaves 4 pixels between the title and the first section button.
		cursorY = tabTitle.getBottom() + 4;

		// Each section passes its labels and its actions as two arrays listed in the same order.
		addSection("Floors",
				new String[]{"Floor -1", "Floor +1", "Next boss floor", "Jump to floor..."},
				new Runnable[]{
						new DebugFloorCommand(this, 0),
						new DebugFloorCommand(this, 1),
						new DebugFloorCommand(this, 2),
						new DebugOpenAction(this, 3)});

		addSection("Spawn & gates",
				new String[]{"Spawn boss...", "Spawn Worldbreaker...", "Trigger scenario...", "Realm key...", "Open red gate here"},
				new Runnable[]{
						new DebugOpenAction(this, 4),
						new DebugOpenAction(this, 5),
						new DebugOpenAction(this, 6),
						new DebugChoiceAction(this, 3),
						new DebugCommand2(this, 13)});

		addSection("Map & enemies",
				new String[]{"Reveal map", "Kill all enemies", "Force room on new floors..."},
				new Runnable[]{new DebugCommand2(this, 14), new DebugCommand(this), new DebugChoiceAction(this, 1)});

		addSection("Shadow army",
				new String[]{
						"Two boar bodies on one tile",
						"Bodies: boar, wolf, skeleton",
						"Shadows: boar, wolf, skeleton",
						"Shadows knocked out (cooldown 30)",
						"+3 energy only"},
				new Runnable[]{
						new DebugCommand2(this, 12),
						new DebugCommand2(this, 15),
						new DebugCommand2(16),
						new DebugCommand2(17),
						new DebugCommand2(18)});

		// The label embeds the escape count and the fallen flag as they are read at construction
		// time.
		addSection("Kael",
				new String[]{"Spawn Kael (stage " + RogueHunter.getEscapes()
						+ (RogueHunter.isFallen() ? ", fallen" : "") + ")", "One step into the rifts", "Reset Kael"},
				new Runnable[]{new DebugCommand2(this, 19), new DebugCommand2(20), new DebugCommand(21)});

		addSection("Survivors",
				new String[]{
						"Spawn survivor...",
						"All survivors home (" + Survivors.countRescued() + ")",
						"Reset survivors"},
				new Runnable[]{
						new DebugOpenAction(this, 0),
						new DebugCommand(22),
						new DebugCommand(23)});

		addSection("Hero",
				new String[]{"+5 levels, full heal", "Test kit (upgrades, healing, str)",
						"All artifacts (awakened)", "God mode: " + (DebugTools.enabled ? "ON" : "off")},
				new Runnable[]{
						new DebugCommand(24),
						new DebugCommand(25),
						new DebugCommand(26),
						new DebugCommand(27)});

		addSection("Items & hero",
				new String[]{"Give item...", "+1000 gold, +50 energy", "Heal fully", "Set level..."},
				new Runnable[]{
						new DebugOpenAction(this, 1),
						new DebugCommand(29),
						new DebugCommand2(0),
						new DebugChoiceAction(this, 0)});

		addSection("Teleport",
				new String[]{"Shop", "Altar", "Alchemy pot", "Trap", "Chest or heap", "Exit stairs",
						"Trigger trap...", "Puzzle painting"},
				new Runnable[]{
						new DebugCommand2(this, 1),
						new DebugCommand2(this, 2),
						new DebugCommand2(this, 3),
						new DebugCommand2(this, 4),
						new DebugCommand2(this, 5),
						new DebugCommand2(this, 6),
						new DebugChoiceAction(this, 2),
						new DebugCommand2(this, 7)});

		// The theme label reads Run.instance.biome, while the title uses GateBiome.current(). The
		// license label shows the rank's ordinal for the current hero class.
		addSection("World & profile",
				new String[]{"Switch gate theme (" + Run.instance.biome.name() + ")",
						"License of this class +1 (now " + HunterProfile.getClassRank(HunterProfile.getHeroClass()).ordinal() + ")",
						"License of this class -1",
						"3 worldbreakers defeated (" + Sovereign.countSlain() + " now)",
						"Unlock all heroes"},
				new Runnable[]{
						new DebugOpenAction(this, 2),
						new DebugCommand2(8),
						new DebugCommand2(9),
						new DebugCommand2(10),
						new DebugCommand2(11)});

		// The width of 130 matches the title and the buttons. The height is wherever cursorY
		// ended: with the ten sections above, that is the title bottom plus 4 plus 180.
		setExtraSize(130, (int) cursorY);

	}

	/**
	 * Adds one section button that opens the list of its commands.
	 */
	public final void addSection(String name, String[] commands, Runnable[] actions) {
		// The button shows the name with "..." appended, for example "Floors...", while the action
		// receives the bare name.
		String label = name.concat("...");
		DebugTitledAction action = new DebugTitledAction(this, name, commands, actions);
		Widget section = new SectionButton(label, action);

		// Each button is 16 high and cursorY advances by 18, leaving a 2-pixel gap before the next
		// one.
		section.setBounds(0, cursorY, 130, 16);
		add(section);
		cursorY += 18;
	}

	/** First free cell next to the hero, -1 if boxed in. */
	public static int findFreeCell() {
		// Neighbours are checked in the order of Nav.neighbourOffsets, and the first passable cell
		// with no actor wins. Callers treat -1 as a reason to warn and stop.
		for (int n : Nav.neighbourOffsets) {
			int cell = Run.instance.hero.pos + n;
			if (Run.instance.level.passable[cell] && Turns.occupancy.getAt(cell) == null)
				return cell;
		}
		return -1;
	}

	/** Teleports the hero to tile, or the nearest free cell around it. */
	public static void teleportNear(int tile) {
		// The tile itself is tried first, then left and right, up and down, and the four
		// diagonals, with rows level.width cells apart. For example, with width 32 and tile 100
		// the candidates are 100, 99, 101, 68, 132, 67, 69, 131, 133.
		int hereOrClose[] = {
				0, -1, +1,
				-Run.instance.level.width, +Run.instance.level.width,
				-Run.instance.level.width - 1, -Run.instance.level.width + 1,
				+Run.instance.level.width - 1, +Run.instance.level.width + 1
		};
		Hero hero = Run.instance.hero;

		for (int i : hereOrClose) {
			int cell = tile + i;
			// A candidate must lie inside the map, be passable or already visited, and hold no
			// actor. The bounds test runs before the array reads.
			if (cell >= 0
					&& cell < Run.instance.level.length
					&& (Run.instance.level.passable[cell] || Run.instance.level.visited[cell])
					&& Turns.occupancy.getAt(cell) == null) {

				// Vision and the map display are refreshed right after the move.
				Transit.teleportTo(cell, hero);
				Gate.refreshVision();
				GameScene.updateMap();
				GLog.info("teleported");
				return;
			}
		}

		// Reached only when all nine candidates fail, and the hero stays where they were.
		GLog.warning("can't reach that");
	}

	/** First tile carrying this tag (see {@link at.solmerel.gate.levels.Level#tags}). */
	public static void teleportToTaggedCell(int tag) {
		// Scans from cell 0 upward and teleports near the first match only, so when several tiles
		// match, the lowest index wins.
		for (int i = 0; i < Run.instance.level.length; i++) {
			if (Run.instance.level.map[i] == tag) {
				teleportNear(i);
				return;
			}
		}

		GLog.warning("not on this floor");
	}

	/** Leaves for the given floor, clamped to the floors of this run. */
	public final void jumpToFloor(int floor) {
		// The profile's floor count is the upper bound. For example, with 25 floors a request for
		// 40 becomes 25, and 0 or a negative number becomes 1.
		int max = GateProfile.profileFor(Run.instance.gameMode).rollCount();
		int target = Math.max(1, Math.min(max, floor));

		// Staying on the current main-branch floor does nothing and leaves the dialog open. From a
		// branch, the same depth still travels, with the branch reset to 0.
		if (target == Run.instance.depth && Run.instance.branch == 0) return;

		// The dialog is dismissed only while it is still attached to a parent.
		if (parent != null) dismiss();

		// The return target is written to static fields of InterlevelScene before the scene is
		// requested.
		InterlevelScene.trip = InterlevelScene.Trip.RETURN;
		InterlevelScene.returnDepth = target;
		InterlevelScene.returnBranch = 0;
		InterlevelScene.returnPos = -1;
		Game.requestScene(InterlevelScene.class, null);
	}

	/**
	 * Simple trap class names, in alphabetical order.
	 */
	public static final String[] TRAP_NAMES = {
			"AbyssFlameTrap", "AlarmTrap", "BlazingTrap", "BurningTrap", "CalamityTrap",
			"ChillingTrap", "ConfusionTrap", "CorrosionTrap", "CursingTrap", "DartTrap",
			"DisarmingTrap", "DisintegrationTrap", "ExplosiveTrap", "FairyRingTrap", "FlashingTrap",
			"FrostTrap", "GasTrap", "GeyserTrap", "GrimTrap", "GrippingTrap",
			"OozeTrap", "PebbleTrap", "PitfallTrap", "PoisonDartTrap", "QuicksandTrap",
			"RockfallTrap", "ShockingTrap", "StormTrap", "SummoningTrap", "TeleportationTrap",
			"ToxicTrap", "WakeningTrap", "WeakeningTrap", "WornDartTrap", "WraithTrap"};
}
