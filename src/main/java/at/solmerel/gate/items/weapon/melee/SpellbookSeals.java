/*
 * Summons allied demons from a list of seal class names kept in the game settings. getSeals splits
 * the stored comma-separated string. SealChoice loads the chosen class, places one demon on the
 * first free neighbouring cell and spends a turn.
 */
package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Reflection;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;
import java.util.Arrays;

/** The demon seals a spellbook binds: kept across runs in the settings. */
public final class SpellbookSeals {

	private SpellbookSeals() {
	}

	/** Every seal ever bound, from the settings. */
	public static ArrayList<String> getSeals() {
		String saved = GameSettings.getString("demon_seals", "");
		ArrayList<String> seals = new ArrayList<>();
		// Splitting an empty string would yield one empty entry, so an empty setting gives an
		// empty list instead.
		if (!saved.isEmpty()) {
			seals.addAll(Arrays.asList(saved.split(",")));
		}
		return seals;
	}

	/** The mage calls up the demon of a seal as an ally beside them. */
	public static class SealChoice extends WndOptions {

		public final Hero hero;
		public final ArrayList<String> seals;

		public SealChoice(ItemSprite sprite, String title, String message, String[] labels,
				Hero hero, ArrayList<String> seals) {
			super(sprite, title, message, labels);
			this.hero = hero;
			this.seals = seals;
		}

		@Override
		public void onSelect(int index) {
			Class<?> cl;
			try {
				cl = Class.forName(seals.get(index));
			} catch (ClassNotFoundException e) {
				// An unknown class name ends the choice with nothing summoned and no turn spent.
				return;
			}
			// Cells are tried in offset order. If none is both passable and empty, the loop ends
			// without a summon or a spent turn.
			for (int n : Nav.neighbourOffsets) {
				int c = hero.pos + n;
				if (Run.instance.level.passable[c] && Turns.occupancy.getAt(c) == null) {
					Mob demon = (Mob) Reflection.newInstance(cl);
					if (demon == null) return;
					demon.alignment = Char.Alignment.FRIEND;
					demon.pos = c;
					GameScene.addMob(demon);
					hero.spendAndNext(1f);
					return;
				}
			}
		}
	}
}
