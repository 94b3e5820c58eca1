/*
 * Runs three self-updating scene effects, each advancing by Game.frameDelta in update() and
 * removing itself when its time is up. Card fades a centered title and optional caption in, holds
 * them, fades them out and then destroys itself. Flash is a colored rectangle drawn with
 * premultiplied blending whose alpha falls linearly to zero. FadeToResult raises a given text's
 * alpha and, after a fixed wait, hides itself and requests RunResultScene.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.backend.BlendMode;

/**
 * Holds the timed title card shown over a scene (the nested Card does all its work), the flash
 * that fades out over a scene and the fade-in of a text that moves on to the run result.
 */
final class Moments {
    private Moments() {}
    public static int counter;

    public static final class Card extends Layer {
        public final WrappedText title;
        public final WrappedText subtitle;
        public final float duration;
        public float elapsed = 0;

        public Card(String text, String caption, float secs) {
            duration = secs;
            // The assignment also sets this layer's view to the UI view; the 16 pixels taken off
            // leave an 8-pixel margin on each side for wrapped lines.
            int w = (view = UiScene.uiView).viewWidth - 16;

            title = UiScene.createText(16, text);
            title.setMaxWidth(w);
            title.setAlignment(2);
            title.setColor(0xFFD860);
            add(title);
            View view = UiScene.uiView;
            // Centered horizontally, with the title's bottom edge 40 pixels above the vertical
            // middle of the view.
            title.setPosition((view.viewWidth - title.width) / 2f, view.viewHeight / 2f - 40f - title.height);
            UiScene.align(title);

            // A null or empty caption leaves subtitle null, so every later use checks it.
            if (caption != null && !caption.isEmpty()) {
                subtitle = UiScene.createText(8, caption);
                subtitle.setMaxWidth(w);
                subtitle.setAlignment(2);
                subtitle.setColor(0xB0B0B0);
                add(subtitle);
                // The caption sits 2 pixels below the title, so the title has to be placed first.
                subtitle.setPosition((UiScene.uiView.viewWidth - subtitle.width) / 2f, title.getBottom() + 2);
                UiScene.align(subtitle);
            } else {
                subtitle = null;
            }

            // Both texts start invisible so the first update() begins the fade-in from zero.
            title.setAlpha(0);
            if (subtitle != null) {
                subtitle.setAlpha(0);
            }
        }

        @Override
        public final void update() {
            super.update();
            // The branches are tested in order: a 0.6-second fade-in, full alpha until duration,
            // then a one-second fade-out. With duration 2: elapsed 0.3 gives 0.5, elapsed 1.5
            // gives 1, elapsed 2.4 gives 0.6.
            elapsed = elapsed + Game.frameDelta;
            float alpha;
            if (elapsed < 0.6f) {
                alpha = elapsed / 0.6f;
            } else if (elapsed < duration) {
                alpha = 1.0f;
            } else {
                alpha = Math.max(0, 1.0f - (elapsed - duration));
            }
            title.setAlpha(alpha);
            if (subtitle != null) {
                subtitle.setAlpha(alpha);
            }
            // At duration + 1 the fade-out has reached zero, so the card removes itself (3.0
            // seconds for duration 2).
            if (elapsed >= duration + 1.0f) {
                destroy();
            }
        }
    }

    static class Flash extends Swatch {
        public float remaining;
        public final float totalDuration;
        /**
         * Peak alpha: the one reached at the start, from which it falls linearly.
         */
        public final float scaleFactor;

        public Flash(float width, float height, int color, float duration, float maxAlpha) {
            super(width, height, color);
            totalDuration = duration;
            scaleFactor = maxAlpha;
            remaining = duration;
        }

        @Override
        public final void draw() {
            // Premultiplied blending is on only for this swatch's own draw and is turned off right
            // after, so other visuals are unaffected.
            BlendMode.enablePremultiplied();
            super.draw();
            BlendMode.disablePremultiplied();
        }

        @Override
        public final void update() {
            super.update();
            remaining = remaining - Game.frameDelta;
            // Returns before alpha is recomputed, so a finished flash is never given a zero or
            // negative alpha.
            if (remaining <= 0) { destroy(); return; }
            // With totalDuration 1 and scaleFactor 0.8, remaining 0.25 gives alpha 0.2.
            alpha = scaleFactor * remaining / totalDuration;
        }
    }

    static class FadeToResult extends Node {
        public float elapsed = 0;
        public final WrappedText text;

        public FadeToResult(WrappedText t) { text = t; }

        @Override
        public final void update() {
            elapsed = elapsed + Game.frameDelta;
            // Alpha reaches full after 2 seconds and stays there; the text is then held fully
            // visible for one more second.
            float progress = Math.min(1.0f, elapsed / 2.0f);
            text.setAlpha(progress);
            if (elapsed >= 3.0f) {
                hide();
                Game.requestScene(RunResultScene.class, null);
            }
        }
    }
}
