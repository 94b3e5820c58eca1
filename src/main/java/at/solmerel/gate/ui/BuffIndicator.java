package at.solmerel.gate.ui;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.windows.WndInfoBuff;

import java.util.ArrayList;

/**
 * The row of a char's buff icons (the hero's in the status pane, a mob's in its info window).
 * Tapping an icon opens the buff's window. Icons are rebuilt when needsRefresh is set.
 */
public class BuffIndicator extends Widget {

	public static final int GAP = 1;

	public static BuffIndicator heroInstance;

	public final Char ch;
	public final boolean big;
	public final ArrayList<BuffButton> buttons = new ArrayList<>();
	public volatile boolean needsRefresh = true;

	public BuffIndicator(Char ch, boolean big) {
		super();
		this.ch = ch;
		this.big = big;
		if (ch == Run.instance.hero) heroInstance = this;
	}

	public static void refreshHero() {
		if (heroInstance != null) heroInstance.needsRefresh = true;
	}

	/** A buff's icon that opens its window when tapped. */
	public static class BuffButton extends IconButton {
		public final Buff buff;

		public BuffButton(Buff buff, boolean big) {
			super(new BuffIcon(buff, big));
			this.buff = buff;
		}

		@Override
		public void onClick() {
			if (buff.icon() >= 0) GameScene.show(new WndInfoBuff(buff));
		}
	}

	@Override
	public void update() {
		super.update();
		if (needsRefresh) {
			needsRefresh = false;
			for (BuffButton b : buttons) b.detach();
			buttons.clear();
			for (Object o : ch.buffs()) {
				Buff buff = (Buff) o;
				if (buff.icon() < 0) continue;
				BuffButton b = new BuffButton(buff, big);
				buttons.add(b);
				add(b);
			}
			layout();
		}
	}

	@Override
	public void layout() {
		int size = big ? 16 : 7;
		float x = posX;
		float y = posY;
		for (BuffButton b : buttons) {
			if (width > 0 && x + size > posX + width) {
				x = posX;
				y += size + GAP;
			}
			b.setBounds(x, y, size, size);
			x += size + GAP;
		}
		height = buttons.isEmpty() ? 0 : y + size - posY;
	}

	@Override
	public void detach() {
		if (heroInstance == this) heroInstance = null;
		super.detach();
	}
}
