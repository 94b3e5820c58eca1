package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.visuals.Sprite;

import java.util.ArrayList;

/**
 * A trap on a cell. Stepping on it (or anything that triggers it) spends it and runs its effect.
 * Its look is a colour row and a shape column of the trap sheet.
 */
public abstract class Trap implements Bundlable {

	public static final int RED = 0, ORANGE = 1, YELLOW = 2, GREEN = 3, TEAL = 4, VIOLET = 5, WHITE = 6, GREY = 7, BLACK = 8;
	public static final int DOTS = 0, WAVES = 1, GRILL = 2, STARS = 3, DIAMOND = 4, CROSSHAIR = 5, LARGE_DOT = 6;

	public int color;
	public int shape;

	public int pos;

	public boolean visible;
	public boolean active = true;
	public boolean canBeHidden = true;
	/** Whether it is spent when it goes off; a few traps stay. */
	public boolean disarmedByActivation = true;

	public Sprite sprite;

	public Trap set(int pos) {
		this.pos = pos;
		return this;
	}

	public Trap reveal() {
		visible = true;
		return this;
	}

	public Trap hide() {
		if (canBeHidden) {
			visible = false;
			return this;
		}
		return reveal();
	}

	/** The trap goes off: it shows, is spent and acts. */
	public void trigger() {
		if (!active) return;
		Level level = Run.instance.level;
		if (level != null && level.visible != null && pos < level.length && level.visible[pos]) {
			Sample.INSTANCE.playDefault(Assets.Sounds.trapSound);
		}
		if (disarmedByActivation) disarm();
		reveal();
		if (level != null && level.traps.get(pos) == this && pos < level.length) {
			level.trapped[pos] = level.traps.get(pos) != null;
		}
		ranked(this::activate);
	}

	/** Runs a hit of this trap; if it is what killed the hero, his death is ranked under this trap. */
	final void ranked(Runnable hit) {
		Char hero = Run.instance.hero;
		boolean alive = hero != null && hero.isAlive();
		hit.run();
		if (alive) Gate.onHeroKilled(hero, this, name());
	}

	public abstract void activate();

	/** The cells within {@code radius} steps of {@code center}, inside the map. */
	public static ArrayList<Integer> area(Level level, int center, int radius) {
		ArrayList<Integer> out = new ArrayList<>();
		int cx = center % level.width, cy = center / level.width;
		for (int y = Math.max(0, cy - radius); y <= Math.min(level.height - 1, cy + radius); y++) {
			for (int x = Math.max(0, cx - radius); x <= Math.min(level.width - 1, cx + radius); x++) {
				out.add(x + y * level.width);
			}
		}
		return out;
	}

	/** Spends the trap: it stays on its cell, shown and harmless. */
	public void disarm() {
		active = false;
		Level level = Run.instance.level;
		if (level != null && level.traps.get(pos) == this && level.map != null && pos < level.length) {
			Level.set(pos, 38, level);
			if (GameScene.current != null) GameScene.updateMap(pos);
		}
	}

	/** The char standing on the trap's cell, or null. */
	protected final Char charOnCell() {
		return Turns.occupancy.getAt(pos);
	}

	public String name() {
		return Messages.get(this, "name");
	}

	public String desc() {
		return Messages.get(this, "desc");
	}

	/** Tells the hero that a trap of this kind went off under them. */
	protected final void warnHero(Char ch) {
		if (ch != null && ch == Run.instance.hero) {
			GLog.warning(Messages.get(Trap.class, "triggered", name()));
		}
	}

	private static final String POS = "pos";
	private static final String VISIBLE = "visible";
	private static final String ACTIVE = "active";

	@Override
	public void storeInBundle(Bundle bundle) {
		bundle.putAt(pos, POS);
		bundle.putBooleans(VISIBLE, new boolean[]{visible});
		bundle.putBooleans(ACTIVE, new boolean[]{active});
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		pos = bundle.getInt(POS);
		boolean[] v = bundle.getBooleans(VISIBLE);
		visible = v != null && v.length > 0 && v[0];
		boolean[] a = bundle.getBooleans(ACTIVE);
		active = a == null || a.length == 0 || a[0];
	}
}
