/*
 * Shows a short-lived marker for a sound at a map cell: an audio icon at the cell's screen
 * position, kept inside a 14-pixel margin, plus a compass arrow pointing toward the cell when it
 * lies outside that margin. The marker fades during its last 0.6 seconds and destroys itself after
 * two; reposition runs each frame so it follows camera movement. The static play method separately
 * queues a sound effect on the game thread when the sound-cue setting is on and the cue is not
 * negative.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.Visual;

import unnamed.SoundEffect;

public class SoundCue extends Layer {

    /**
     * Seconds remaining, reduced by the frame delta on each update.
     */
    public float timeLeft = 2f;
    public final PointF pos;
    public final Sprite audioIcon;
    public final Sprite compassIcon;

    public SoundCue(int cell) {
        super();
        view = UiScene.uiView;
        pos = GateTilemap.tileCenter(cell);

        audioIcon = Icons.get(Icons.AUDIO);
        add(audioIcon);

        compassIcon = Icons.get(Icons.COMPASS);
        // Pivot at the center so rotation turns the arrow in place.
        compassIcon.pivot.x = compassIcon.width / 2f;
        compassIcon.pivot.y = compassIcon.height / 2f;
        add(compassIcon);

        reposition();
    }

    public static void play(int cue) {
        if (cue >= 0 && GateSettings.soundCues.get()) {
            Game.runOnGameThread(new SoundEffect(cue, 0));
        }
    }

    @Override
    public final void update() {
        super.update();
        timeLeft -= Game.frameDelta;
        if (timeLeft <= 0) {
            destroy();
            return;
        }
        reposition();
        // Full opacity until 0.6 seconds remain, then a linear fade; at 0.3 seconds alpha is 0.5.
        float alpha = Math.min(1, timeLeft / 0.6f);
        audioIcon.alpha = alpha;
        compassIcon.alpha = alpha;
    }

    public final void reposition() {
        View scene = View.current;
        if (scene == null) return;
        // World to screen through the current scene, then screen to UI, so the margin is measured
        // in UI units.
        Point cp = scene.worldToScreen(pos.x, pos.y);
        PointF w = UiScene.uiView.screenToWorld(cp.x, cp.y);
        float width = UiScene.uiView.viewWidth;
        float height = UiScene.uiView.viewHeight;
        float margin = 14;
        boolean visible = w.x >= margin && w.x <= width - margin && w.y >= margin && w.y <= height - margin;
        float clampedX = Math.max(margin, Math.min(width - margin, w.x));
        float clampedY = Math.max(margin, Math.min(height - margin, w.y));

        Visual audio = audioIcon;
        audio.posX = clampedX - audio.width / 2f;
        audio.posY = clampedY - audio.height / 2f;

        Sprite arrow = compassIcon;
        arrow.drawable = !visible;
        if (!visible) {
            float dx = w.x - clampedX;
            float dy = w.y - clampedY;
            float dist = (float) Math.sqrt(dx * dx + dy * dy);
            // Puts the arrow one pixel clear of the audio icon, on the line toward the true
            // position; dist is nonzero here because the point was clamped.
            float offset = audio.width / 2f + arrow.height / 2f + 1;
            arrow.posX = clampedX + dx / dist * offset - arrow.width / 2f;
            arrow.posY = clampedY + dy / dist * offset - arrow.height / 2f;
            // Gives 0 degrees when the sound lies at smaller y and 90 when it lies at larger x.
            arrow.rotation = (float) Math.toDegrees(Math.atan2(dx, -dy));
        }
        UiScene.alignVisual(audio);
    }
}
