/*
 * Builds the accessibility page of the settings window in three sections (sizes, seeing, touch),
 * with each option followed by a description. Every control starts from its stored GateSettings
 * value and writes back to it when changed. Changes that alter how things are drawn (scale, text
 * size, colour vision, contrast) also call GateDelver.resetScene. Two controls appear only when
 * the device allows them: the size slider needs room below the maximum zoom, and the vibration box
 * needs a platform with a vibrator.
 */
package at.solmerel.gate.windows.settings;

import at.solmerel.gate.GateDelver;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.CheckBox;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.OptionSlider;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.windows.WndOptions;

import java.math.BigDecimal;
import java.math.BigInteger;

public class AccessibilityTab extends SettingsTab {
    /**
     * The stored colorVision value is an index into this array; each entry is a message key used
     * for both the button label and the picker choices.
     */
    public static final String[] visionModes = {
        "vision_normal", "vision_deuteranopia", "vision_protanopia", "vision_tritanopia"
    };

    /**
     * Each control is assigned in init; sizeSlider and vibrationBox stay null when their condition
     * there fails.
     */
    public OptionSlider sizeSlider;
    public OptionSlider textSizeSlider;
    public OptionSlider logSizeSlider;
    public CheckBox contrastBox;
    public CheckBox motionBox;
    public CheckBox vibrationBox;
    public OptionSlider longPressSlider;
    public CheckBox soundCuesBox;

    @Override
    public final void init() {
        addSection(msg("sec_size"));

        // The smallest zoom offered is twice the pixel scale, rounded up: a pixel scale of 1.5
        // gives 3, shown as "3X".
        int minSize = (int) Math.ceil(2 * Game.pixelScale);
        // When that minimum is not below UiScene.maxZoom there is no range to pick from, so only a
        // note is shown instead of a slider.
        if (minSize < UiScene.maxZoom) {
            sizeSlider = new OptionSlider(
                    msg("size"),
                    minSize + "X", UiScene.maxZoom + "X",
                    minSize, UiScene.maxZoom) {
                @Override
                public final void onChanged() {
                    // The scene is reset only when the value truly differs from the stored scale,
                    // so landing on the same value again costs nothing.
                    if (value != GateSettings.scale.get()) {
                        GateSettings.scale.set(value);
                        GateDelver.resetScene(null);
                    }
                }
            };
            sizeSlider.setValue(UiScene.defaultZoom);
            addOption(sizeSlider);
            addDescription(msg("size_desc"));
        } else {
            addDescription(msg("size_max"));
        }

        textSizeSlider = new OptionSlider(msg("text_size"), msg("normal"), msg("largest"), 0, 3) {
            @Override
            public final void onChanged() {
                if (value != GateSettings.textSize.get()) {
                    GateSettings.textSize.set(value);
                    GateDelver.resetScene(null);
                }
            }

            @Override
            public final String formatValue(int value) {
                // Clamping to 0..3 keeps the lookup inside fontScales; a scale of 1.25 would read
                // "125%".
                int clamped = Math.max(0, Math.min(3, value));
                return Math.round(GateSettings.fontScales[clamped] * 100) + "%";
            }
        };
        textSizeSlider.setValue(GateSettings.textSize.get());
        addOption(textSizeSlider);
        addDescription(msg("text_size_desc"));

        logSizeSlider = new OptionSlider(msg("log_size"), msg("normal"), msg("largest"), 0, 3) {
            @Override
            public final void onChanged() {
                // Unlike text size, the log size is stored without resetting the scene.
                GateSettings.logSize.set(value);
            }

            @Override
            public final String formatValue(int value) {
                int clamped = Math.max(0, Math.min(3, value));
                return Math.round(GateSettings.fontScales[clamped] * 100) + "%";
            }
        };
        logSizeSlider.setValue(GateSettings.logSize.get());
        addOption(logSizeSlider);
        addDescription(msg("log_size_desc"));

        addSection(msg("sec_seeing"));

        int mode = GateSettings.colorVision.get();
        // The label names the mode that was stored when the tab was built.
        RedButton vision = new RedButton(Messages.get(this, "vision", Messages.get(this, visionModes[mode]))) {
            @Override
            public final void onClick() {
                // Choices follow the order of visionModes, so the index handed to onSelect is the
                // value to store. Inside these anonymous classes "this" is not the tab, so keys
                // are looked up against AccessibilityTab.class directly.
                String[] modes = new String[visionModes.length];
                for (int i = 0; i < modes.length; i++) {
                    modes[i] = Messages.getForClass(AccessibilityTab.class, visionModes[i]);
                }
                Game.currentStage.layer.addToFront(new WndOptions(
                        Icons.get(Icons.MAGNIFY),
                        Messages.getForClass(AccessibilityTab.class, "vision_title"),
                        Messages.getForClass(AccessibilityTab.class, "vision_pick"),
                        modes) {
                    @Override
                    public final void onSelect(int index) {
                        if (index != GateSettings.colorVision.get()) {
                            GateSettings.colorVision.set(index);
                            GateDelver.resetScene(null);
                        }
                    }
                });
            }
        };
        addOption(vision);
        addDescription(msg("vision_desc"));

        contrastBox = new CheckBox(msg("contrast")) {
            @Override
            public final void onClick() {
                // checked is read after super.onClick, so it holds the state this click left
                // behind; the other boxes follow the same order.
                super.onClick();
                GateSettings.highContrast.set(checked);
                GateDelver.resetScene(null);
            }
        };
        contrastBox.setChecked(GateSettings.highContrast.get());
        addOption(contrastBox);
        addDescription(msg("contrast_desc"));

        motionBox = new CheckBox(msg("motion")) {
            @Override
            public final void onClick() {
                super.onClick();
                GateSettings.reduceMotion.set(checked);
            }
        };
        motionBox.setChecked(GateSettings.reduceMotion.get());
        addOption(motionBox);
        addDescription(msg("motion_desc"));

        addSection(msg("sec_touch"));

        // The null check comes first so hasVibrator is never called on a missing platform; without
        // a vibrator the option and its description are left out entirely.
        if (Game.platform != null && Game.platform.hasVibrator()) {
            vibrationBox = new CheckBox(msg("vibration")) {
                @Override
                public final void onClick() {
                    super.onClick();
                    GateSettings.vibration.set(checked);
                    // Only switching vibration on gives a short test pulse; switching it off stays
                    // silent.
                    if (checked) {
                        Game.vibrate(true, new long[]{80});
                    }
                }
            };
            vibrationBox.setChecked(GateSettings.vibration.get());
            addOption(vibrationBox);
            addDescription(msg("vibration_desc"));
        }

        longPressSlider = new OptionSlider(msg("long_press"), msg("short"), msg("long"), 0, 5) {
            @Override
            public final void onChanged() {
                GateSettings.longPress.set(value);
            }

            @Override
            public final String formatValue(int value) {
                int clamped = Math.max(0, Math.min(5, value));
                // Float.toString gives the shortest decimal for the float, so the BigDecimal holds
                // a value such as 0.5 rather than the full binary expansion.
                BigDecimal seconds = new BigDecimal(Float.toString(GateSettings.textScales[clamped]));
                // zero is built directly so that it prints as "0"
                seconds = seconds.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : seconds.stripTrailingZeros();
                // stripTrailingZeros can produce exponent form, as 10.0 becoming 1E+1;
                // toPlainString prints that as "10".
                return Messages.getForClass(AccessibilityTab.class, "seconds", seconds.toPlainString());
            }
        };
        longPressSlider.setValue(GateSettings.longPress.get());
        addOption(longPressSlider);
        addDescription(msg("long_press_desc"));

        soundCuesBox = new CheckBox(msg("sound_cues")) {
            @Override
            public final void onClick() {
                super.onClick();
                GateSettings.soundCues.set(checked);
            }
        };
        soundCuesBox.setChecked(GateSettings.soundCues.get());
        addOption(soundCuesBox);
        addDescription(msg("sound_cues_desc"));
    }

    @Override
    public final void layout() {
        // All placement is delegated to layoutOptions, which works over the sections, options and
        // descriptions added in init.
        layoutOptions();
    }
}
