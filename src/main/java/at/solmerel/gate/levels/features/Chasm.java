package at.solmerel.gate.levels.features;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunPart;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.GateBossLevel;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.windows.WndOptions;

/**
 * Falling through a chasm: the hero drops to the next floor and lands hurt, a mob dies of it.
 * The class itself is also the cause handed to whoever dies of a fall.
 */
public final class Chasm {

	private Chasm() {
	}

	/** The fall in progress: set when the hero chose to jump or was pulled in. */
	public static final class Fall implements RunPart {
		public boolean active;
		public int pos = -1;

		private static final String ACTIVE = "chasm_fall_active";
		private static final String POS = "chasm_fall_pos";

		@Override
		public void storeInto(Bundle b) {
			b.putBooleans(ACTIVE, new boolean[]{active});
			b.putAt(pos, POS);
		}

		@Override
		public void restoreFrom(Bundle b) {
			boolean[] a = b.getBooleans(ACTIVE);
			active = a != null && a.length > 0 && a[0];
			pos = b.containsKey(POS) ? b.getInt(POS) : -1;
		}
	}

	/** Whether there is a floor below the current one to fall to. */
	public static boolean canFall() {
		Run run = Run.instance;
		if (run.level == null || run.branch != 0) return false;
		if (run.depth >= Gate.maxFloor()) return false;
		// a boss floor must be won before anything leaves it through the floor
		return !(run.level instanceof GateBossLevel) || ((GateBossLevel) run.level).bossDefeated;
	}

	/** The hero steps into the chasm at a cell with a fall already chosen. */
	public static void drop(int cell) {
		heroFall(cell);
	}

	/** The hero falls from a cell: the next floor is entered from above. */
	public static void heroFall(int cell) {
		Run run = Run.instance;
		run.fall.active = true;
		run.fall.pos = cell;
		Hero hero = run.hero;
		if (hero != null) hero.cancelErrand();
		InterlevelScene.trip = InterlevelScene.Trip.FALL;
		Game.requestScene(InterlevelScene.class, null);
	}

	/** The hero lands after a fall: some damage and a limp, then the fall is over. */
	public static void heroLand() {
		Run run = Run.instance;
		Hero hero = run.hero;
		run.fall.active = false;
		run.fall.pos = -1;
		if (hero == null) return;
		Buff.attachWithAmount(hero, Cripple.class, 10f);
		int dmg = Math.max(hero.hp / 2, Random.nextIntRange(hero.maxHp / 8, hero.maxHp / 4));
		hero.damage(Math.min(dmg, Math.max(0, hero.hp - 1)), Chasm.class);
	}

	/** A mob falls and is gone from the floor. */
	public static void mobFall(Mob mob) {
		mob.die(Chasm.class);
	}

	/** Asks the hero whether to jump into the chasm. */
	public static class JumpQuestion extends WndOptions {

		public final Hero hero;

		public JumpQuestion(Hero hero) {
			super(null, Messages.get(Chasm.class, "chasm"), Messages.get(Chasm.class, "jump"),
					Messages.get(Chasm.class, "yes"), Messages.get(Chasm.class, "no"));
			this.hero = hero;
		}

		@Override
		public void onSelect(int index) {
			// yes: the next step into the chasm drops the hero
			if (index == 0) {
				Run.instance.fall.active = true;
			}
		}
	}
}
