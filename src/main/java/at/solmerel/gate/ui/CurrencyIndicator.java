/*
 * A HUD widget for the run's gold and energy counters. Each counter is shown briefly after its
 * value changes and then fades out. update polls Run.instance each frame, restarts the flash timer
 * for a counter whose value changed, sets alpha and visibility from the timers, and lays the
 * counters out again. The layout depends on those visibility flags: energy takes the first row
 * when shown, and coins take the next row, or the first row if energy is hidden.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.visuals.GlyphText;
import at.solmerel.gate.visuals.Sprite;

import unnamed.Interpolator;

public class CurrencyIndicator extends Widget {

    /**
     * Fade length in Game.frameDelta units; a change sets the timer to 4 × FLASH, giving three
     * FLASH lengths at full opacity and then a linear fade over the last one.
     */
    private static final float FLASH = 0.5f;

    public Sprite coinIcon;
    public Sprite energyIcon;
    public GlyphText coinText;
    public GlyphText energyText;

    /**
     * The -1 sentinel means the first update only sets the text without a flash, so both counters
     * start hidden.
     */
    public int lastCoins = -1;
    public int lastEnergy = -1;

    public float coinFlash;
    public float energyFlash;

    @Override
    public final void init() {
        add(coinIcon = Icons.get(Icons.COIN_SML));
        add(energyIcon = Icons.get(Icons.ENERGY_SML));

        coinText = new GlyphText(UiScene.font);
        coinText.setColorHex(0xFFDD33);
        coinText.outline = true;
        add(coinText);

        energyText = new GlyphText(UiScene.font);
        energyText.setColorHex(0x55DDFF);
        energyText.outline = true;
        add(energyText);
    }

    @Override
    public final void layout() {
        layoutCounters();
    }

    public final void layoutCounters() {
        float y = posY;
        // Energy sits at posY, and coins move 8 units lower in y only when the energy row is
        // shown.
        if (energyIcon.drawable) {
            placePair(energyIcon, energyText, y - 0.0f);
            y -= 8.0f;
        }
        if (coinIcon.drawable) {
            placePair(coinIcon, coinText, y);
        }
    }

    public final void placePair(Sprite icon, GlyphText text, float y) {
        float iconW = icon.getScaledWidth();
        float textW = text.getScaledWidth();
        float groupW = iconW + 1f + textW;
        // The icon, a 1-unit gap and the text are positioned as one group of width groupW within
        // the widget's width.
        float startX = Interpolator.centered(width, groupW, 2.0f, posX);
        icon.posX = startX;
        icon.posY = y - icon.getScaledHeight() - 1f;
        text.posX = startX + icon.getScaledWidth() + 1f;
        // Centers the text line on the icon's vertical midpoint, with the same 1-unit offset the
        // icon uses.
        text.posY = y - icon.getScaledHeight() / 2f - text.font.lineHeight / 2f - 1f;

        UiScene.align(icon);
        UiScene.align(text);
    }

    @Override
    public final void update() {
        super.update();

        int coins = Run.instance.gold;
        if (coins != lastCoins) {
            // Trace for gold going from 5 to 7: coinFlash becomes 2.0. After 1.5 units 0.5
            // remains, so cf is 1. After 1.75 units cf is 0.25 / 0.5 = 0.5. At 2.0 units cf is 0
            // and the counter is hidden.
            if (lastCoins >= 0) coinFlash = FLASH * 4;
            lastCoins = coins;
            coinText.setText(Integer.toString(coins));
        }

        int energy = Run.instance.energy;
        if (energy != lastEnergy) {
            if (lastEnergy >= 0) energyFlash = FLASH * 4;
            lastEnergy = energy;
            energyText.setText(Integer.toString(energy));
        }

        coinFlash = Math.max(0f, coinFlash - Game.frameDelta);
        energyFlash = Math.max(0f, energyFlash - Game.frameDelta);

        float cf = Math.min(1f, coinFlash / FLASH);
        float ef = Math.min(1f, energyFlash / FLASH);

        // Layout skips rows whose icon is not drawable, which is why layoutCounters runs after
        // these flags are set.
        coinText.drawable = coinIcon.drawable = cf > 0;
        energyText.drawable = energyIcon.drawable = ef > 0;

        coinText.alpha = coinIcon.alpha = cf;
        energyText.alpha = energyIcon.alpha = ef;

        layoutCounters();
    }
}
