/*
 * Draws a 2-unit bar over a character's sprite showing its Drowsy buff level. Each frame it
 * re-reads the buff and the sprite, resizes and moves a background swatch and a fill swatch, and
 * hides itself when there is no target or buff, the target is dead, the sprite is missing or not
 * drawable, or drowsiness is 0.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Drowsy;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.visuals.Swatch;

import unnamed.Interpolator;

public class DrowsyBar extends Widget {

    public Swatch backgroundBar;
    public Swatch fillBar;

    public Char target;

    @Override
    public final void init() {
        // Opaque ARGB swatches; the fill is added after the background so it draws on top.
        backgroundBar = new Swatch(1, 1, 0xFF2A1840);
        add(backgroundBar);
        fillBar = new Swatch(1, 1, 0xFFB088FF);
        add(fillBar);
        height = 2;
    }

    @Override
    public final void update() {
        super.update();

        Drowsy drowsy = (target == null) ? null : target.buff(Drowsy.class);
        if (drowsy == null || !(target.isAlive())) {
            drawable = false;
        } else {
            CharSprite sprite = target.sprite;
            if (sprite == null || !sprite.drawable) {
                drawable = false;
            } else {
                // The bar is two thirds of the sprite width, capped at 14: a 12-wide sprite gives
                // 8, and a 24-wide sprite gives 16, capped to 14.
                float targetWidth = Math.min(sprite.getScaledWidth() * 4 / 6, 14);
                width = targetWidth;
                posX = Interpolator.centered(sprite.getScaledWidth(), targetWidth, 2.0F, sprite.posX);
                // The bar sits 5 units above the sprite's posY.
                posY = sprite.posY - 5.0F;

                backgroundBar.posX = posX;
                backgroundBar.posY = posY;
                backgroundBar.width = width;
                backgroundBar.height = height;

                // Drowsiness is scaled so 10 fills the bar: drowsiness 4 on an 8-wide bar gives
                // 3.2. Values above 10 clamp to full, and negative values clamp to 0.
                float fillRatio = drowsy.drowsiness / 10f;
                fillBar.posX = posX;
                fillBar.posY = posY;
                fillBar.width = Math.max(0, Math.min(1, fillRatio) * width);
                fillBar.height = height;

                drawable = drowsy.drowsiness > 0;
            }
        }
    }
}
