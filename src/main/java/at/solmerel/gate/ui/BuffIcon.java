package at.solmerel.gate.ui;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;

/**
 * A buff's icon: its cell of the small (7x7) or large (16x16) buffs sheet, coloured by the buff
 * through updateIcon.
 */
public class BuffIcon extends Sprite {

	public static SpriteSheet small, large;

	public final Buff buff;
	public final boolean big;

	public BuffIcon(Buff buff, boolean big) {
		super(sheet(big).texture);
		this.buff = buff;
		this.big = big;
		refresh();
	}

	public static SpriteSheet sheet(boolean big) {
		if (big) {
			if (large == null) large = new SpriteSheet(16, 16, Assets.Hud.largeBuffsImage);
			return large;
		}
		if (small == null) small = new SpriteSheet(7, 7, Assets.Hud.buffsImage);
		return small;
	}

	public final void refresh() {
		int size = big ? 16 : 7;
		setRegionSize(sheet(big).getRect(Math.max(0, buff.icon())), size, size);
		reset();
		buff.updateIcon(this);
	}

	public final void setColorRgb(float r, float g, float b) {
		setColor(r, g, b);
	}
}
