/*
 * Resolves the choice made in a counted trapped hunter's dialog. Choice 0 frees the hunter. It
 * raises countOut, and for a marked slot it also sets countFate to 1, unlocks the journal page and
 * saves a warden trait setting; it then rescues the hunter and warns once countOut passes
 * maxIndex. Choice 1 makes an unmarked hunter refuse and leave. For a marked one it sets countFate
 * to 2 and puts a hostile Uncounted, aimed at the hero, in the hunter's place.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Run;
import at.solmerel.gate.items.scrolls.ScrollOfTeleportation;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.quests.WardenCount;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.windows.WndOptions;

class TrappedHunterOptions extends WndOptions {
	public final GateEvents.TrappedHunter hunter;

	public TrappedHunterOptions(String title, String message, String[] options, GateEvents.TrappedHunter hunter) {
		super(null, title, message, options);
		this.hunter = hunter;
	}

	@Override
	public final void onSelect(int index) {
		GateEvents.TrappedHunter trappedHunter = hunter;
		// The window can stay open after the hunter is gone. A choice is ignored unless the hunter
		// is alive, a level exists, and the hunter is in that level's mob list.
		int present = trappedHunter.isAlive() && Run.instance.level != null && Run.instance.level.mobs.contains(trappedHunter) ? 1 : 0;
		if (present == 0) {
			return;
		}
		if (index == 0) {
			int slot = trappedHunter.countSlot;
			Run.instance.quests.countOut++;
			if (WardenCount.isMarked(slot)) {
				Run.instance.quests.countFate = 1;
				// The journal refresh and achievement happen only when unlockPage reports a newly
				// added page.
				if (Document.WARDEN_LOG.unlockPage("uncounted")) {
					GameScene.updateJournal();
					Achievements.unlockAchievement("uncounted_page");
				}
				// Random.nextInt(2) picks one of the first two traits, and its name is stored.
				GameSettings.putString("warden_debt", WardenCount.traits[Random.nextInt(2)].name());
			}
			// Checked after the increment: with maxIndex 3, a countOut that has just become 4
			// gives 1, and the warning follows the rescue.
			int overflow = Run.instance.quests.countOut <= WardenCount.maxIndex() ? 0 : 1;
			// Marked slots rescue with effort 2 and unmarked ones with effort 0.
			trappedHunter.rescue(WardenCount.isMarked(trappedHunter.countSlot) ? 2 : 0);
			if (overflow != 0) {
				GLog.warning(Messages.get(GateEvents.TrappedHunter.class, "one_more", Run.instance.quests.countOut, WardenCount.maxIndex()));
			}
			return;
		}
		if (index == 1) {
			if (!WardenCount.isMarked(trappedHunter.countSlot)) {
				GLog.warning(Messages.get(GateEvents.TrappedHunter.class, "refused"));
				// A refusal is recorded in the ledger with effort 1, and the hunter then leaves
				// without dropping anything.
				RescueLedger.recruit(1);
				ScrollOfTeleportation.teleportEffect(trappedHunter);
				trappedHunter.destroy();
				trappedHunter.sprite.erase();
				return;
			}
			Run.instance.quests.countFate = 2;
			if (Document.WARDEN_LOG.unlockPage("uncounted")) {
				GameScene.updateJournal();
				Achievements.unlockAchievement("uncounted_page");
			}
			// The cell is read before destroy so that the Uncounted appears where the hunter
			// stood.
			int cell = trappedHunter.pos;
			trappedHunter.destroy();
			trappedHunter.sprite.erase();
			GateEvents.Uncounted jailer = new GateEvents.Uncounted();
			jailer.placeAt(cell);
			GameScene.add(jailer);
			Run.instance.level.addMob(jailer);
			jailer.setFoe(Run.instance.hero);
			GLog.negative(Messages.get(GateEvents.TrappedHunter.class, "unmasked"));
			GameScene.flash(-2143281056);
		}
	}
}
