/*
 * A framed pane whose children are placed from its height: the avatar and journal buttons are
 * squares inset 2 from the two ends, with the health bar and two text lines between them. Each
 * update takes the bar width and texts from the current hero and run and sets a text only when it
 * has changed. While their timers run, the avatar and journal pulse; a tap on either stops its
 * pulse and opens its window.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.GateAction;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.windows.WndHero;
import at.solmerel.gate.windows.WndJournal;

/**
 * The status pane at the top of the game scene: the hero's avatar (opens the hero window and
 * flashes while a new skill point waits), health bar, level and floor, and the journal button.
 */
public class StatusPane extends Widget {

	// seconds the avatar keeps flashing for a new skill point
	public static float skillFlash;

	public Panel9 frame;
	public IconButton avatar;
	public Swatch hpBack, hpBar;
	public WrappedText hpText;
	public WrappedText depthText;
	public IconButton journal;
	public float journalFlash;

	public StatusPane() {
		super();
		frame = Chrome.getPanel(Chrome.Kind.TOAST_TR);
		add(frame);

		avatar = new IconButton(Icons.forClass(Run.instance.hero.heroClass)) {
			@Override
			public void onClick() {
				// Zeroing the timer stops the pulse in update, and the brightness is reset here
				// because update does not reset it when the timer runs out.
				skillFlash = 0;
				icon.setBrightness(1f);
				GameScene.show(new WndHero());
			}
		};
		add(avatar);

		hpBack = new Swatch(1, 4, 0xFF550000);
		add(hpBack);
		hpBar = new Swatch(1, 4, 0xFFCC0000);
		add(hpBar);
		hpText = UiScene.createText(6, "");
		add(hpText);
		depthText = UiScene.createText(6, "");
		add(depthText);

		journal = new IconButton(Icons.get(Icons.INFO)) {
			@Override
			public void onClick() {
				journalFlash = 0;
				icon.setBrightness(1f);
				GameScene.show(new WndJournal());
			}

			@Override
			public GameAction getPrimaryAction() {
				return GateAction.JOURNAL;
			}
		};
		add(journal);
	}

	public final void flashJournal() {
		journalFlash = 3f;
	}

	@Override
	public void layout() {
		if (frame == null || journal == null) return;
		frame.posX = posX;
		frame.posY = posY;
		frame.setSize(width, height);
		avatar.setBounds(posX + 2, posY + 2, height - 4, height - 4);
		float barX = avatar.getRight() + 3;
		// The bar runs from 3 past the avatar to the journal's width plus 4 short of the right
		// edge, and is never less than 1 wide.
		float barW = Math.max(1, width - barX - height - 4);
		hpBack.posX = hpBar.posX = barX;
		hpBack.posY = hpBar.posY = posY + 4;
		hpBack.width = barW;
		hpText.setPosition(barX, hpBar.posY + 5);
		depthText.setPosition(barX, hpText.getBottom() + 1);
		journal.setBounds(posX + width - height + 2, posY + 2, height - 4, height - 4);
	}

	@Override
	public void update() {
		super.update();
		Hero hero = Run.instance.hero;
		if (hero == null || hpBack == null) return;
		// The ratio is clamped to 0..1, and maxHp 0 gives an empty bar; hp 15 of 20 fills 0.75 of
		// it.
		float ratio = hero.maxHp > 0 ? Math.max(0, Math.min(1, hero.hp / (float) hero.maxHp)) : 0;
		hpBar.width = hpBack.width * ratio;
		String hp = hero.hp + "/" + hero.maxHp;
		if (!hp.equals(hpText.content)) hpText.setText(hp);
		String depth = "Lv " + hero.level + "  D" + Run.instance.depth;
		if (!depth.equals(depthText.content)) depthText.setText(depth);

		if (skillFlash > 0) {
			skillFlash -= Game.frameDelta;
			// Brightness swings between 1 and 1.5 as the absolute sine of four times the seconds
			// left.
			avatar.icon.setBrightness(1 + 0.5f * (float) Math.abs(Math.sin(skillFlash * 4)));
		}
		if (journalFlash > 0) {
			journalFlash -= Game.frameDelta;
			journal.icon.setBrightness(1 + 0.5f * (float) Math.abs(Math.sin(journalFlash * 4)));
		}
	}
}
