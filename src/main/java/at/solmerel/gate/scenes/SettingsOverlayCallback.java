/*
 * Adds a full-screen flash in the given colour to the game scene's layer, sized to the UI view.
 * Its strength depends on the settings.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.utils.Callback;

public final class SettingsOverlayCallback implements Callback {
   public final GameScene scene; public final int color;
   public SettingsOverlayCallback(GameScene scene, int color) { this.scene = scene; this.color = color; }
   @Override
   public final void call() {
                // Full strength needs screen flashes on and reduce motion off, giving alpha 1 to
                // 1. Any other combination gives a faint 0.30 to 0.20 flash.
                boolean full = GateSettings.screenFlashes.get() && !GateSettings.reduceMotion.get();
                float startAlpha = full ? 1.0F : 0.30F;
                float endAlpha = full ? 1.0F : 0.20F;
                // A reduced flash replaces the previous reduced one instead of stacking.
                if (!full && this.scene.fadeOverlay != null) {
                    this.scene.fadeOverlay.destroy();
                }

                Moments.Flash fade = new Moments.Flash(UiScene.uiView.viewWidth, UiScene.uiView.viewHeight, this.color, startAlpha, endAlpha);
                fade.view = UiScene.uiView;
                // Only reduced flashes are remembered, so a full flash is never destroyed by a
                // later one.
                if (!full) {
                    this.scene.fadeOverlay = fade;
                }

                this.scene.layer.addToFront(fade);
   }
}
