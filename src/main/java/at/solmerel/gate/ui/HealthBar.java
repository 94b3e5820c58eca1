/*
 * Three swatches share one origin: the back spans the full width, the shield spans hp plus
 * shielding, and the health spans hp alone. Each update recomputes the widths from the target
 * while one is set.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.visuals.Swatch;

/** A thin bar of a char's health over its shielding, as wide as the widget. */
public class HealthBar extends Widget {

	public static final int HEIGHT = 2;

	public Swatch back, shield, health;
	public Char target;

	public HealthBar() {
		super();
		height = HEIGHT;
	}

	@Override
	public void init() {
		add(back = new Swatch(1, HEIGHT, 0xFFCC0000));
		add(shield = new Swatch(1, HEIGHT, 0xFFBBEEBB));
		add(health = new Swatch(1, HEIGHT, 0xFF00EE00));
	}

	public final void setTarget(Char ch) {
		target = ch;
		layout();
	}

	@Override
	public void layout() {
		if (back == null) return;
		back.posX = shield.posX = health.posX = posX;
		back.posY = shield.posY = health.posY = posY;
		back.width = width;
		// Without a target, or with maxHp 0, the bar is full with no shield; hp 6, shielding 3 and
		// maxHp 10 give 0.6 and 0.9 of the width.
		float hp = 1, sh = 0;
		if (target != null && target.maxHp > 0) {
			hp = Math.max(0, target.hp) / (float) target.maxHp;
			sh = Math.min(1, (Math.max(0, target.hp) + target.shielding()) / (float) target.maxHp);
		}
		health.width = width * hp;
		shield.width = width * sh;
	}

	@Override
	public void update() {
		super.update();
		if (target != null) layout();
	}
}
