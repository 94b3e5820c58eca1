/*
 * Runs one of two scene effects whose inputs arrive untyped in first, second and extra, with their
 * meaning fixed by kind. Kind 0 pairs a list of mobs with a list of cell keys, builds one
 * ShadowsRise.Figure per mob sprite that has a size, then adds every figure's visuals and finally
 * a ShadowsRise.Show over the Level in extra. Any other kind starts a Transmuting effect on a
 * character's sprite from the item in second to the item in extra. A kind-0 caller must therefore
 * pass ArrayLists in first and second and a Level in extra, or the casts fail.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Visual;

import java.util.ArrayList;

public final class ShowRiseCallback implements Callback {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Bundlable extra;

    /**
     * kind comes last here although it is the first field, and it decides how first, second and
     * extra are cast in call.
     */
    public ShowRiseCallback(Object first, Object second, Bundlable extra, int kind) {
        this.kind   = kind;
        this.first  = first;
        this.second = second;
        this.extra  = extra;
    }

    @Override
    public void call() {
        switch (kind) {
            case 0: {
                ArrayList<Mob> rMobs    = (ArrayList) first;
                ArrayList<Integer> rKeys = (ArrayList) second;
                Level rLevel = (Level) extra;
                java.util.ArrayList<ShadowsRise.Figure> figs = new java.util.ArrayList<>();
                // Mobs and keys are paired by index and the loop stops at the shorter list, so
                // extra entries in either list are ignored.
                for (int i = 0; i < rMobs.size() && i < rKeys.size(); i++) {
                    Mob mob = rMobs.get(i);
                    int cell = rKeys.get(i).intValue();
                    Sprite sprite = mob.createSprite();
                    float width = sprite.width;
                    float height;
                    ShadowsRise.Figure f;
                    // sprites without a size get no figure; others are fitted into 32 pixels
                    if (!(width <= 0f) && !((height = sprite.height) <= 0f)) {
                        // The larger side is scaled to 32 but never enlarged: 64x40 gives 32/64 =
                        // 0.5, while 20x16 gives min(1, 1.6) = 1.
                        float fit = Math.min(1f, 32f / Math.max(width, height));
                        f = new ShadowsRise.Figure(sprite, cell, fit);
                    } else {
                        f = null;
                    }
                    if (f != null) figs.add(f);
                }
                // With no sized sprites, no Show is created and nothing is added to the scene.
                if (!figs.isEmpty()) {
                    ShadowsRise.Show show = new ShadowsRise.Show(rLevel, figs);
                    int figCount = figs.size();
                    // Every figure's visuals are added before the Show itself, in figure order.
                    for (int i = 0; i < figCount; i++) {
                        ShadowsRise.Figure f = figs.get(i);
                        ArrayList visuals = f.items;
                        int visualCount = visuals.size();
                        for (int j = 0; j < visualCount; j++) {
                            GameScene.addVisual((Visual) visuals.get(j));
                        }
                    }
                    GameScene.addVisual(show);
                }
                break;
            }

            default: {
                Char rChar = (Char) first;
                Item rBefore = (Item) second;
                Item rAfter  = (Item) extra;
                // A null char or null before item ends the call, but a null after item is still
                // handed to Transmuting.
                if (rChar == null || rBefore == null || !Overhead.isShown(rChar.sprite)) return;
                new Transmuting(rChar.sprite, rBefore, rAfter);
                break;
            }
        }
    }
}
