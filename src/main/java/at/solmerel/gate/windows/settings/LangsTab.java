/*
 * Builds the language picker as a grid of buttons, one per Languages value, with the device's
 * language first and the current language highlighted. Clicking another language switches Messages
 * at once, then rebuilds the scene through a switch hook. Before the switch, the hook stores the
 * choice and resets the log and fonts; afterwards, it reopens the settings and language windows at
 * their earlier focus. indexOfOpenDialog supplies those focus positions. layout replaces the
 * inherited option layout with its own grid of one or two columns.
 */
package at.solmerel.gate.windows.settings;

import at.solmerel.gate.GateDelver;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Languages;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.GameLog;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LangsTab extends SettingsTab {

    public RedButton[] languageButtons;

    /**
     * Returns the focused index of the first visible layer member whose class is exactly type, so
     * subclasses do not match, or -1 if there is none. type must be a Dialog subclass, or the cast
     * fails.
     */
    public static int indexOfOpenDialog(Class type) {
        for (Object member : Game.currentStage.layer.members) {
            Node child = (Node) member;
            if (child != null && child.visible && child.getClass() == type) {
                return ((Dialog)child).focusedIndex();
            }
        }
        return -1;
    }

    @Override
    public void layout() {
        float pos = posY;
        float left = posX;
        // Uses two columns in landscape and one otherwise, with a 2-pixel gap between buttons in
        // both directions. For example, width 120 with two columns gives floor(118 / 2) = 59 per
        // button.
        int columns = UiScene.landscape() ? 2 : 1;
        int buttonHeight = 20;
        int buttonWidth = (int) Math.floor((width - (columns - 1) * 2 ) / columns);
        int inColumn = 0;
        for (RedButton btn : languageButtons) {
            btn.setBounds( left, pos, buttonWidth, buttonHeight);

            inColumn++;
            left += buttonWidth + 2;
            if (inColumn == columns) {
                pos += buttonHeight + 2;
                left = posX;
                inColumn = 0;
            }
        }
        // A partly filled last row still needs its height added.
        if (inColumn > 0) pos += buttonHeight + 2;

        // The trailing gap is dropped. For example, five buttons in two columns use three rows, so
        // the height is 3 * 20 + 2 * 2 = 64.
        height = pos - 2 - posY;
    }

    @Override
    public void init() {

        List<Languages> langList = new ArrayList<>(Arrays.asList(Languages.values()));

        Languages deviceLang = Languages.byCode.get(Locale.getDefault().getLanguage());
        if (deviceLang == null) deviceLang = Languages.ENGLISH;

        // Removing the device language before inserting it at the front keeps it from appearing
        // twice. An unknown device code falls back to English.
        langList.remove(deviceLang);
        langList.add(0, deviceLang);

        Languages curLang = Messages.currentLanguage();

        languageButtons = new RedButton[langList.size()];
        for (int i = 0; i < langList.size(); i++) {
            Languages language = langList.get(i);

            RedButton btn = new RedButton(9, Messages.lookup(language.labelKey)) {
                @Override
                public void onClick() {

                    if (language == Messages.currentLanguage() ) {
                        return;
                    }

                    Messages.setLanguage(language);

                    // Focus positions are read before the scene is rebuilt, while the old windows
                    // are still on the layer.
                    final int settingsIndex = indexOfOpenDialog(WndSettings.class);
                    final int languageIndex = indexOfOpenDialog(WndSettings.Language.class);
                    Game.SwitchHook switchHook = new Game.SwitchHook() {
                        @Override
                        public void afterSwitch() {
                            WndSettings settings = new WndSettings();
                            settings.setFocusOffset(settingsIndex);
                            WndPage.showDialog(settings);
                            WndSettings.Language languageDialog = new WndSettings.Language();
                            languageDialog.setFocusOffset(languageIndex);
                            WndPage.showDialog(languageDialog);
                        }

                        @Override
                        public void beforeSwitch() {
                            GameSettings.putString("language", language.code);
                            GameLog.reset();
                            Game.platform.disposeFonts();
                        }
                    };

                    // If a scene change is already pending, nothing more is done. For a UiScene,
                    // the cached scene and the text, label and layout caches are cleared so they
                    // are rebuilt in the new language, and the same scene class is requested with
                    // the hook. Otherwise the hook's beforeSwitch is run directly before the scene
                    // is reloaded.
                    if (Game.sceneChangeRequested){
                        return;
                    } else if (Game.currentStage instanceof UiScene){
                        UiScene.cachedScene = null;
                        UiScene.textCache.clear();
                        UiScene.labelCache.clear();
                        UiScene.layoutCache.clear();
                        ((UiScene)Game.currentStage).invalidate();
                        GateDelver.requestScene(Game.currentScene.asSubclass(UiScene.class), switchHook);
                    } else {
                        switchHook.beforeSwitch();
                        Game.reloadScene();
                    }

                }
            };

            if (curLang == language) {
                btn.setHighlightColor( 0xFFFF44 );
            }
            languageButtons[i] = btn;

            addOption( btn );
        }
    }
}
