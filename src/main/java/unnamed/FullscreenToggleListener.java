package unnamed;

import at.solmerel.gate.GateDelver;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.utils.Signal;

import com.badlogic.gdx.Input;

/**
 * Toggles fullscreen on a key combination and reports whether the event was handled.
 */
public final class FullscreenToggleListener implements Signal.Listener {
   @Override
   public final boolean handle(Object object) {
      KeyEvent event = (KeyEvent)object;
      boolean handled = false;
      int ignored = UiScene.mode;
      // Enter while right Alt is held toggles fullscreen.
      if(event.pressed && event.keyCode == Input.Keys.ENTER) {
         // If right Alt is not held, the event is returned unhandled (false).
         if(!Preconditions.input.isKeyPressed(Input.Keys.ALT_RIGHT)) {
            return handled;
         }

         // true ^ x equals !x, so the stored setting flips. It is written before the display
         // update is requested.
         GameSettings.putBoolean("fullscreen", true ^ GateSettings.isFullscreen());
         ignored = GateDelver.flags;
         Game.platform.refreshUi();
         handled = true;
      }

      return handled;
   }
}
