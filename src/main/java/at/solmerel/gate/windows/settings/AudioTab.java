/*
 * Builds the audio page of the settings window: volume sliders from 0 to 10 for master, music,
 * effects and ambience, plus mute boxes for music and effects. Each control starts from its
 * GateSettings value and writes straight back on change. The mute boxes show the inverse of the
 * stored on/off setting. The master slider, the effects slider and the effects mute box play a
 * sample after storing, so each change gives audible feedback.
 */
package at.solmerel.gate.windows.settings;

import at.solmerel.gate.Assets;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.CheckBox;
import at.solmerel.gate.ui.OptionSlider;
import at.solmerel.gate.utils.VisualRandom;

public class AudioTab extends SettingsTab {
    public OptionSlider masterVolumeSlider;
    public OptionSlider musicVolumeSlider;
    public CheckBox musicMuteBox;

    public OptionSlider sfxVolumeSlider;
    public CheckBox sfxMuteBox;

    public OptionSlider ambienceVolumeSlider;

    @Override
    public final void init() {
        addSection(msg("sec_volume"));

        masterVolumeSlider = new OptionSlider(Messages.get(this, "master_vol"), "0", "10", 0, 10) {
            @Override
            public final void onChanged() {
                // The value is stored before the click plays, so the click follows the new
                // setting.
                GateSettings.masterVol.set(value);
                Sample.INSTANCE.playDefault(Assets.Sounds.clickSound);
            }
        };
        masterVolumeSlider.setValue(GateSettings.masterVol.get());
        addOption(masterVolumeSlider);

        addSection(msg("sec_music"));

        musicVolumeSlider = new OptionSlider(Messages.get(this, "music_vol"), "0", "10", 0, 10) {
            @Override
            public final void onChanged() {
                GateSettings.musicVol.set(value);
            }
        };
        musicVolumeSlider.setValue(GateSettings.musicVol.get());
        addOption(musicVolumeSlider);

        musicMuteBox = new CheckBox(Messages.get(this, "music_mute")) {
            @Override
            public final void onClick() {
                super.onClick();
                // The box shows "mute", so it is stored inverted: checked means music is off.
                GateSettings.music.set(!checked);
            }
        };
        musicMuteBox.setChecked(!GateSettings.music.get());
        addOption(musicMuteBox);

        addSection(msg("sec_sounds"));

        sfxVolumeSlider = new OptionSlider(Messages.get(this, "sfx_vol"), "0", "10", 0, 10) {
            @Override
            public final void onChanged() {
                GateSettings.sfxVol.set(value);

                // one time in a hundred a rare sound plays instead of a common one
                if (VisualRandom.nextInt(100) == 0) {
                    Sample.INSTANCE.playDefault(Assets.Sounds.ambushSound);
                } else {
                    String[] samples = new String[]{
                            Assets.Sounds.goldSound,
                            Assets.Sounds.hitSound,
                            Assets.Sounds.itemSound,
                            Assets.Sounds.shatterSound,
                            Assets.Sounds.arcaneChimeSound,
                            Assets.Sounds.secretSound
                    };
                    Sample.INSTANCE.playDefault(samples[VisualRandom.nextInt(samples.length)]);
                }
            }
        };
        sfxVolumeSlider.setValue(GateSettings.sfxVol.get());
        addOption(sfxVolumeSlider);

        sfxMuteBox = new CheckBox(Messages.get(this, "sfx_mute")) {
            @Override
            public final void onClick() {
                super.onClick();
                // Stored inverted like the music box; the click plays only after the new setting
                // is written.
                GateSettings.soundfx.set(!checked);
                Sample.INSTANCE.playDefault(Assets.Sounds.clickSound);
            }
        };
        sfxMuteBox.setChecked(!GateSettings.soundfx.get());
        addOption(sfxMuteBox);

        addSection(msg("sec_ambience"));

        ambienceVolumeSlider = new OptionSlider(Messages.get(this, "ambience_vol"), "0", "10", 0, 10) {
            @Override
            public final void onChanged() {
                GateSettings.ambienceVol.set(value);
            }
        };
        ambienceVolumeSlider.setValue(GateSettings.ambienceVol.get());
        addOption(ambienceVolumeSlider);

        // This note closes the page and sits under the ambience slider rather than beside any one
        // control.
        addDescription(msg("ambience_note"));
    }

    @Override
    public final void layout() {
        // All placement is delegated to layoutOptions over what init added.
        layoutOptions();
    }
}
