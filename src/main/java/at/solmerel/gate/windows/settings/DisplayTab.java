/*
 * Builds the display settings tab as three sections (screen, picture, motion) of check boxes and
 * sliders, added in the order they appear on screen. Each control is set from its stored setting
 * when created and writes the new value back from its own onClick or onChanged, so there is no
 * separate save step. The fullscreen, power saver and landscape controls depend on
 * DeviceCompat.legacyMode, and the power saver also needs UiScene.defaultZoom of at least 2. When
 * a conditional control is skipped, its field stays null. Placement is left to the inherited
 * layoutOptions.
 */
package at.solmerel.gate.windows.settings;

import android.content.SharedPreferences;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.android.AndroidLauncher;
import at.solmerel.gate.android.AndroidPlatformSupport;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.CheckBox;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.OptionSlider;
import at.solmerel.gate.windows.WndOptions;

import unnamed.SystemUiApplier;

public class DisplayTab extends SettingsTab {
    
    public CheckBox fullscreenBox;
    public CheckBox saverBox;
    public CheckBox landscapeBox;
    public OptionSlider brightnessSlider;
    public OptionSlider visualGridSlider;
    public OptionSlider cameraFollowSlider;
    public OptionSlider screenshakeSlider;
    public CheckBox flashesBox;
    public OptionSlider gameSpeedSlider;
    
    @Override
    public void init(){
        
        addSection(msg("sec_screen"));
        
        // The label depends on legacy mode. The click handler stores the toggled state under
        // "fullscreen" and asks the platform to refresh its UI, so the change takes effect at
        // once.
        fullscreenBox = new CheckBox( DeviceCompat.legacyMode
                    ? msg("hide_navigation")
                    : msg("fullscreen") ){
            @Override
            public void onClick() {
                super.onClick();
                GameSettings.putBoolean("fullscreen", checked);
                Game.platform.refreshUi();
            }
        };
        
        // the fullscreen option can only be changed in legacy mode
        boolean hasFullscreen = true;
        if (DeviceCompat.legacyMode){
            hasFullscreen = true;
        } else {
            hasFullscreen = false;
        }
        // Outside legacy mode the box is shown checked but disabled, so it shows a fixed state
        // rather than the stored preference.
        if (hasFullscreen) {
            fullscreenBox.setChecked( GateSettings.isFullscreen() );
        } else {
            fullscreenBox.setChecked( true );
            fullscreenBox.setEnabled( false );
        }
        
        add(fullscreenBox);
        
        if (DeviceCompat.legacyMode && UiScene.defaultZoom >= 2) {
            saverBox = new CheckBox( Messages.label(this, "saver") ) {
                @Override
                public void onClick() {
                    super.onClick();
                    
                    // Turning the saver on is not applied directly. The click is undone and a
                    // confirmation window is opened, and only choosing its first option re-checks
                    // the box and stores true. Turning the saver off is stored immediately.
                    if (checked) {
                        setChecked(!checked);
                        Game.currentStage.layer.addToFront(
                                new WndOptions(Icons.get(Icons.DISPLAY),
                                        Messages.text(DisplayTab.class, "saver"),
                                        Messages.text(DisplayTab.class, "saver_desc"),
                                        Messages.text(DisplayTab.class, "okay"),
                                        Messages.text(DisplayTab.class, "cancel")) {
                                    @Override
                                    public void onSelect(int index) {
                                        if (index == 0) {
                                            setChecked(!checked);
                                            GateSettings.powerSaver.set(checked);
                                        }
                                    }
                                });
                    } else {
                        GateSettings.powerSaver.set(checked);
                    }
                }
            };
            saverBox.setChecked(GateSettings.powerSaver.get());
            add(saverBox);
        }
        
        if (DeviceCompat.legacyMode){
            Boolean landscapePref;
            boolean hasLandscapePref = false;
            // The raw preference lookup is guarded: if the primary store cannot be cast to
            // SharedPreferences or the lookup throws, the key is treated as absent.
            try {
                hasLandscapePref = ((SharedPreferences) GameSettings.getPrefs().primary).contains("landscape");
            } catch (Throwable t) {
            }
            if (hasLandscapePref) {
                landscapePref = GameSettings.getBoolean("landscape", false);
            } else {
                landscapePref = null;
            }
            
            final Boolean systemIsLandscape =Game.screenWidth > Game.screenHeight;
            
            // With no stored value, the box starts from the current screen shape. For example,
            // 1920 by 1080 gives true and 1080 by 1920 gives false.
            if (landscapePref == null) landscapePref = systemIsLandscape;
            
            landscapeBox = new CheckBox( Messages.label(this, "landscape") ){
                @Override
                public void onClick() {
                    super.onClick();
                    
                    final boolean val = checked;
                    GameSettings.putBoolean("landscape", val);
                    
                    // refresh the window metrics and system UI for the new orientation
                    AndroidLauncher l = AndroidPlatformSupport.getLauncher();
                    // The window metrics are refreshed only when the launcher and its game view
                    // exist, but the new value has already been stored either way. The system UI
                    // update is posted to the Android UI thread because it works on views.
                    if (l != null && l.gameView != null) {
                        Game.pixelScale = l.getResources().getDisplayMetrics().density;
                        Game.windowWidth = l.gameView.getWidth();
                        Game.windowHeight = l.gameView.getHeight();
                        l.runOnUiThread(new SystemUiApplier(l, 1));
                    }

                }
            };
            landscapeBox.setChecked(landscapePref);
            add(landscapeBox);
        }
        
        addSection(msg("sec_picture"));
        
        // The slider bounds are: brightness -1 to 1, grid -1 to 2, camera follow 1 to 4, shake 0
        // to 4 and game speed 0 to 2. Each onChanged writes the slider value straight to its
        // setting.
        brightnessSlider = new OptionSlider(Messages.label(this, "brightness"),
                msg("dark"), msg("bright"), -1, 1) {
            @Override
            public void onChanged() {
                GateSettings.brightness.set(value);
            }
        };
        // Setting the value after construction makes the slider open at the stored level rather
        // than at whatever the constructor chose.
        brightnessSlider.setValue(GateSettings.brightness.get());
        add(brightnessSlider);
        
        visualGridSlider = new OptionSlider(Messages.label(this, "visual_grid"),
                msg("off"), msg("high"), -1, 2) {
            @Override
            public void onChanged() {
                GateSettings.visualGrid.set(value);
            }
        };
        visualGridSlider.setValue(GateSettings.visualGrid.get());
        add(visualGridSlider);
        
        addSection(msg("sec_motion"));
        
        cameraFollowSlider = new OptionSlider(Messages.label(this, "camera_follow"),
                msg("low"), msg("high"), 1, 4) {
            @Override
            public void onChanged() {
                GateSettings.cameraFollow.set(value);
            }
        };
        cameraFollowSlider.setValue(GateSettings.cameraFollow.get());
        add(cameraFollowSlider);
        
        screenshakeSlider = new OptionSlider(Messages.label(this, "screenshake"),
                msg("off"), msg("high"), 0, 4) {
            @Override
            public void onChanged() {
                GateSettings.screenShake.set(value);
            }
        };
        screenshakeSlider.setValue(GateSettings.screenShake.get());
        add(screenshakeSlider);
        
        flashesBox = new CheckBox(Messages.label(this, "flashes")) {
            @Override
            public void onClick() {
                super.onClick();
                GateSettings.screenFlashes.set(checked);
            }
        };
        flashesBox.setChecked(GateSettings.screenFlashes.get());
        add(flashesBox);
        addDescription(msg("motion_note"));
        
        gameSpeedSlider = new OptionSlider(Messages.label(this, "game_speed"),
                msg("speed_normal"), msg("speed_fastest"), 0, 2) {
            @Override
            public void onChanged() {
                GateSettings.gameSpeed.set(value);
            }
        };
        gameSpeedSlider.setValue(GateSettings.gameSpeed.get());
        add(gameSpeedSlider);
    }

    @Override
    public void layout() {
        layoutOptions();
    }
}
