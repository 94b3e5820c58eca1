/*
 * Adds three check boxes under two section headings. Each box starts from its stored setting, and
 * on a click it writes its checked state back and asks the game scene to refresh. The two layout
 * boxes refresh the key display, while the waterskin box refreshes the quick slots.
 */
package at.solmerel.gate.windows.settings;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.CheckBox;

/**
 * Settings of the game screen's interface: mirrored layout, tags on the other side and the
 * waterskin in a quick slot.
 */
public class UITab extends SettingsTab {

	public CheckBox flipBox;
	public CheckBox tagsBox;
	public CheckBox waterskinBox;

	@Override
	public final void init() {
		addSection(msg("sec_layout"));

		flipBox = new CheckBox(msg("flip_ui")) {
			@Override
			public void onClick() {
				GateSettings.flippedUi.set(checked);
				GameScene.updateKeyDisplay();
			}
		};
		flipBox.setChecked(GateSettings.flippedUi.get());
		addOption(flipBox);

		tagsBox = new CheckBox(msg("flip_tags")) {
			@Override
			public void onClick() {
				GateSettings.flipTags.set(checked);
				GameScene.updateKeyDisplay();
			}
		};
		tagsBox.setChecked(GateSettings.flipTags.get());
		addOption(tagsBox);
		// A single description follows both flip boxes, so it is stacked under the tags box and
		// covers them both.
		addDescription(msg("flip_desc"));

		addSection(msg("sec_slots"));
		waterskinBox = new CheckBox(msg("waterskin")) {
			@Override
			public void onClick() {
				GateSettings.QUICKSLOT_WATERSKIN.set(checked);
				GameScene.refreshQuickSlots();
			}
		};
		waterskinBox.setChecked(GateSettings.QUICKSLOT_WATERSKIN.get());
		addOption(waterskinBox);
	}
}
