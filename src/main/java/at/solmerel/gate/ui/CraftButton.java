/*
 * A red button that pulses its frame brightness while tips are on and the "CRAFTING" tip has been
 * seen but "CRAFTED" has not. It dims to 0.4 alpha whenever Loadout.craftWarning() returns
 * non-null. Both conditions are rechecked every half second instead of every frame.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.actors.hero.Loadout;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.journal.Tips;

public abstract class CraftButton extends RedButton {

    /**
     * Counts frame time only while pulsing, so a resumed pulse continues from its last phase.
     */
    public float pulsePhase = 0f;

    public CraftButton(int sizeIndex, String label) {
        super(sizeIndex, label);
        canCraft = GateSettings.tips.get()
                && Tips.loadSeen().contains("CRAFTING")
                && !Tips.loadSeen().contains("CRAFTED");

        setLoadoutState(Loadout.craftWarning() != null);
    }

    /**
     * Full is true when a craft warning exists; the frame, label and icon drop to 0.4 alpha, and
     * the reset clears any pulsed brightness.
     */
    public final void setLoadoutState(boolean full) {
        hasLoadout = full;
        float a = full ? 0.4f : 1f;
        frame.alpha = a;
        label.setAlpha(a);
        if (icon != null) icon.alpha = a;
            if (full) frame.reset();
    }

    public boolean canCraft = false;
    /**
     * Counts down to the next recheck; it starts at 0, so the first update rechecks at once.
     */
    public float checkTimer = 0f;
    public boolean hasLoadout = false;

    @Override
    public final void update() {
        super.update();

        checkTimer -= Game.frameDelta;
        if (checkTimer <= 0f) {
            checkTimer = 0.5f;
            boolean can = GateSettings.tips.get()
                    && Tips.loadSeen().contains("CRAFTING")
                    && !Tips.loadSeen().contains("CRAFTED");
            // Resetting the frame when the pulse stops clears the last pulsed brightness.
            if (canCraft && !can) frame.reset();
                canCraft = can;

                boolean full = Loadout.craftWarning() != null;
                if (full != hasLoadout) setLoadoutState(full);
        }

        // No pulse while not eligible, dimmed, inactive, or held down.
        if (!canCraft || hasLoadout || !active || Pressable.held == this)
            return;

        pulsePhase += Game.frameDelta;
        // Brightness swings between 1.15 and 1.45 with a period of 2π/4, about 1.57 time units; at
        // phase 0 it is 1.15 + 0.3 × 0.5 = 1.30.
        float brightness = 1.15f + 0.3f * (0.5f + 0.5f * (float) Math.sin(pulsePhase * 4f));
        frame.setBrightness(brightness);
    }
}
