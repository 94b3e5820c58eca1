package at.solmerel.gate.scenes;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Chrome;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndHeroInfo;

/**
 * One class in the row of tiles under the hero select scene's class panel: the class's icon on a
 * card, lit in the class colour when it is the selected one, dark while the class is locked. A tap
 * selects the class.
 */
public class ClassTile extends Pressable {

	public final HeroSelectScene scene;
	public final HeroClass heroClass;
	public final boolean selected;

	public Panel9 frame;
	public Sprite icon;

	public ClassTile(HeroSelectScene scene, HeroClass heroClass, boolean selected) {
		super();
		this.scene = scene;
		this.heroClass = heroClass;
		this.selected = selected;

		frame = Chrome.getPanel(Chrome.Kind.GRAY_BUTTON_TR);
		add(frame);
		icon = HeroSprite.createClassIcon(0, heroClass);
		add(icon);

		if (selected) {
			frame.setColorHex(WndHeroInfo.classColor(heroClass));
		}
		if (!heroClass.isUnlocked()) {
			icon.setColorHex(0x2A2234);
			frame.setBrightness(0.6f);
		} else if (!selected) {
			icon.setBrightness(0.7f);
		}
	}

	@Override
	public void layout() {
		super.layout();
		if (frame == null || icon == null) return;
		frame.posX = posX;
		frame.posY = posY;
		frame.setSize(width, height);
		icon.posX = posX + (width - icon.getScaledWidth()) / 2f;
		icon.posY = posY + (height - icon.getScaledHeight()) / 2f;
		UiScene.alignVisual(icon);
	}

	@Override
	public void onTap() {
		if (!selected) {
			Sample.INSTANCE.playDefault(Assets.Sounds.clickSound);
			scene.selectClass(heroClass);
		}
	}

	@Override
	public String tooltipText() {
		return heroClass.title();
	}
}
