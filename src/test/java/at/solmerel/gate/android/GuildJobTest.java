package at.solmerel.gate.android;

import static at.solmerel.gate.android.NewRunFromTitleTest.find;
import static at.solmerel.gate.android.NewRunFromTitleTest.newRun;
import static at.solmerel.gate.android.NewRunFromTitleTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Loadout;
import at.solmerel.gate.actors.mobs.gate.objects.GateCore;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.items.scrolls.ScrollOfUpgrade;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.windows.WndDebug;
import at.solmerel.gate.windows.WndGame;
import at.solmerel.gate.windows.WndGuildPage;
import at.solmerel.gate.windows.WndOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 11 from the start: marks earned in a guild run train a perk in the guild's training hall,
 * reached from the title's Guild button; the perk and the marks left are kept after a relaunch. The
 * smith's page, opened by taps, names what each relic's next level gives.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildJobTest {

	@After
	public void stopActors() {
		new NewRunFromTitleTest().stopActors();
	}

	@Test
	public void marksFromARunTrainAPerkKeptAfterRelaunch() throws Exception {
		newRun();
		// the title's enter button starts a guild run; each gate core destroyed in it pays marks
		for (int i = 0; i < 2; i++) {
			GateCore core = new GateCore();
			core.pos = WndDebug.findFreeCell();
			GameScene.addMob(core);
			core.die(Run.instance.hero);
		}
		assertEquals(22, HunterProfile.guildMarks());
		WndGame.saveThen(() -> Game.requestScene(TitleScene.class, null));
		run(TitleScene.class);

		openGuild();
		NewRunFromTitleTest.gl.tap(card(Messages.get(GuildScene.class, "services_btn")));
		NewRunFromTitleTest.gl.tap(card(Messages.get(GuildScene.class, "training")));
		buy("perk_vitality");
		assertEquals(1, HunterProfile.Perk.VITALITY.getLevel());
		assertEquals(2, HunterProfile.guildMarks());

		// a relaunch reads the settings anew; the hall shows the trained level
		KeysJobTest.launch();
		openGuild();
		NewRunFromTitleTest.gl.tap(card(Messages.get(GuildScene.class, "services_btn")));
		assertTrue(Start.texts(card(Messages.get(GuildScene.class, "training")), new StringBuilder()).toString().contains("1/8"));
		assertEquals(2, HunterProfile.guildMarks());
	}

	/** Job 11: an order bought at the merchant and a perk trained reach the next run's hero. */
	@Test
	public void anOrderAndAPerkReachTheNextRun() throws Exception {
		KeysJobTest.launch();
		HunterProfile.addGuildMarks(270);
		GlSurface gl = NewRunFromTitleTest.gl;
		openGuild();
		gl.tap(card(Messages.get(GuildScene.class, "services_btn")));
		gl.tap(card(Messages.get(GuildScene.class, "merchant")));
		buy("order_upgrade_scroll");
		gl.key(KeyEvent.KEYCODE_BACK);
		gl.tap(card(Messages.get(GuildScene.class, "training")));
		buy("perk_strength");
		assertEquals(1, HunterProfile.Order.UPGRADE_SCROLL.getCount());

		newRun();
		assertNotNull(Run.instance.hero.belongings.findItem(ScrollOfUpgrade.class));
		assertEquals(0, HunterProfile.Order.UPGRADE_SCROLL.getCount());
		assertEquals(11, Run.instance.hero.strength);
	}

	/** Taps the buy button of the frontmost page's entry of that text, then confirms. */
	private static void buy(String key) {
		String name = Messages.get(GuildScene.class, key);
		NewRunFromTitleTest.gl.tap(((WndGuildPage.Card) find(Game.currentStage.root,
				n -> n instanceof WndGuildPage.Card && ((WndGuildPage.Card) n).entry.name().equals(name))).actionButton);
		WndOptions confirm = SettingsJobTest.find(Game.currentStage.root, WndOptions.class);
		if (confirm != null) NewRunFromTitleTest.gl.tap((RedButton) find(confirm, n -> n instanceof RedButton));
	}

	@Test
	public void theSmithPageShowsEachRelicsNextLevel() throws Exception {
		NewRunFromTitleTest.launch();
		openGuild();
		NewRunFromTitleTest.gl.tap(card(Messages.get(GuildScene.class, "services_btn")));
		NewRunFromTitleTest.gl.tap(card(Messages.get(GuildScene.class, "smith")));
		Node smith = Game.currentStage.layer.children.get(Game.currentStage.layer.children.size() - 1);
		String texts = Start.texts((Layer) smith, new StringBuilder()).toString();

		assertTrue(smith instanceof WndGuildPage);
		assertFalse(texts, texts.contains(Messages.NO_TEXT));
		for (Loadout.Relic relic : Loadout.Relic.values()) assertTrue(texts.contains(relic.levelDescription(1)));
	}

	private static void openGuild() throws Exception {
		NewRunFromTitleTest.gl.tap(SettingsJobTest.row(Game.currentStage.layer, Messages.get(TitleScene.class, "guild")));
		run(GuildScene.class);
	}

	/** The room card of the frontmost guild page whose title starts with the text. */
	private static PageCard card(String title) {
		PageCard found = null;
		for (Node n : Game.currentStage.layer.children) {
			if (n instanceof GuildScene.Page && n.visible) found = (PageCard) find((Layer) n, c -> c instanceof PageCard
					&& Start.texts((Layer) c, new StringBuilder()).toString().trim().startsWith(title));
		}
		return found;
	}
}
