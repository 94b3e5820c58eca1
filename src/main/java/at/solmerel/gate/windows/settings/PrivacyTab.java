/*
 * Builds the privacy tab with a world ranking check box and a policy button. The box is set from
 * GateSettings.worldRanking when the tab is built, and each click writes its checked state back
 * there. The button opens the privacy policy page through DeviceCompat.openUrl.
 */
package at.solmerel.gate.windows.settings;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.ui.CheckBox;
import at.solmerel.gate.ui.RedButton;

public class PrivacyTab extends SettingsTab {

    public CheckBox rankingBox;

    @Override
    public void init() {
        addSection(msg("sec_ranking"));

        rankingBox = new CheckBox(msg("world_ranking")) {
            @Override
            public void onClick() {
                super.onClick();
                GateSettings.worldRanking.set(checked);
            }
        };
        rankingBox.setChecked(GateSettings.worldRanking.get());
        add(rankingBox);
        addDescription(msg("world_ranking_info"));

        addSection(msg("sec_policy"));

        add(new RedButton(9, msg("policy")) {
            @Override
            public void onClick() {
                DeviceCompat.openUrl("https://policy.example/privacy/");
            }
        });
    }

    @Override
    public void layout() {
        layoutOptions();
    }
}
