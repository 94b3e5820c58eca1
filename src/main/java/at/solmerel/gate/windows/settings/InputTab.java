/*
 * Builds the input settings tab, choosing which binding buttons and controller options to show
 * from what the device reports. DeviceCompat.hasFeature() decides whether the key bindings button
 * appears. ControllerHandler.hasControllers() decides whether the controller bindings button and
 * the whole stick section appear, and the shared buttons heading is added if either check is true.
 * Each slider and box is set from its GateSettings value and writes back on change. The controller
 * fields stay null when no controller is present.
 */
package at.solmerel.gate.windows.settings;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.ControllerHandler;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.CheckBox;
import at.solmerel.gate.ui.OptionSlider;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.windows.WndKeyBindings;

public class InputTab extends SettingsTab {

    public OptionSlider movementSensitivitySlider;
    public OptionSlider controllerSensitivitySlider;
    public OptionSlider deadZoneSlider;
    public CheckBox invertLeftBox;
    public CheckBox invertRightBox;

    @Override
    public void init() {
        if (DeviceCompat.hasFeature() || ControllerHandler.hasControllers()) {
            addSection(msg("sec_buttons"));
        }

        if (DeviceCompat.hasFeature()) {
            // The same window class serves both binding buttons; they differ only in the boolean
            // passed to it.
            add(new RedButton(Messages.label(this, "key_bindings")) {
                @Override
                public void onClick() {
                    Game.currentStage.layer.addToFront(new WndKeyBindings(false));
                }
            });
        }

        if (ControllerHandler.hasControllers()) {
            add(new RedButton(Messages.label(this, "controller_bindings")) {
                @Override
                public void onClick() {
                    Game.currentStage.layer.addToFront(new WndKeyBindings(true));
                }
            });
        }

        addSection(msg("sec_movement"));

        movementSensitivitySlider = new OptionSlider(Messages.label(this, "movement_sensitivity"),
                msg("off"), msg("high"), 0, 4) {
            @Override
            public void onChanged() {
                GateSettings.moveSens.set(value);
            }
        };
        movementSensitivitySlider.setValue(GateSettings.moveSens.get());
        add(movementSensitivitySlider);

        if (ControllerHandler.hasControllers()) {
            addSection(msg("sec_sticks"));

            // Sensitivity runs from 1 to 10 and uses the raw numbers as end labels instead of
            // message keys.
            controllerSensitivitySlider = new OptionSlider(Messages.label(this, "controller_sensitivity"),
                    "1", "10", 1, 10) {
                @Override
                public void onChanged() {
                    GateSettings.controllerSens.set(value);
                }
            };
            controllerSensitivitySlider.setValue(GateSettings.controllerSens.get());
            add(controllerSensitivitySlider);

            deadZoneSlider = new OptionSlider(msg("dead_zone"), msg("small"), msg("large"), 0, 5) {
                @Override
                public void onChanged() {
                    GateSettings.stickDeadZone.set(value);
                }

                @Override
                public String formatValue(int value) {
                    // The value is clamped to 0..5, the slider's own range, before it indexes
                    // GateSettings.deadZones, and the fraction is shown as a rounded percentage.
                    // For example, an entry of 0.125 would display as 13%.
                    value = Math.max(0, Math.min(5, value));
                    return Math.round(GateSettings.deadZones[value] * 100) + "%";
                }
            };
            deadZoneSlider.setValue(GateSettings.stickDeadZone.get());
            add(deadZoneSlider);

            // Each invert box stores its checked state as the Y-axis inversion flag for the left
            // or right stick.
            invertLeftBox = new CheckBox(msg("invert_left")) {
                @Override
                public void onClick() {
                    super.onClick();
                    GateSettings.invertLeftY.set(checked);
                }
            };
            invertLeftBox.setChecked(GateSettings.invertLeftY.get());
            add(invertLeftBox);

            invertRightBox = new CheckBox(msg("invert_right")) {
                @Override
                public void onClick() {
                    super.onClick();
                    GateSettings.invertRightY.set(checked);
                }
            };
            invertRightBox.setChecked(GateSettings.invertRightY.get());
            add(invertRightBox);
        }
    }

    @Override
    public void layout() {
        layoutOptions();
    }
}
