/*
 * Plays single-row sprite sheets from effects/vfx/ as animations. A static table maps each sheet
 * name to frame width, frame height and frame count, and both the constructor and createSprite
 * read that table to slice the texture. The constructor builds one region per frame, starts the
 * animation and puts the pivot at the middle of a frame. The static helpers queue their work on
 * the game thread through PhoenixCallback and ShowAtCallback instead of touching the scene
 * directly. A name must be registered before any of these are used with it.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.RectF;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.Sprite;

import java.util.HashMap;

import unnamed.Interpolator;
import unnamed.PhoenixCallback;
import unnamed.ShowAtCallback;
import unnamed.TaskRunner;

/**
 * Sprite-sheet animation overlay. Each VFX sheet is a single row of equally sized frames,
 * registered as name -> {frameWidth, frameHeight, frames}.
 */
public class GateVfx extends Flipbook {

    /** name -> {frameWidth, frameHeight, frames}. */
    public static final HashMap<String, int[]> frameData = new HashMap<>();

    static {
        register("fire_explosion", 40, 40, 8);
        register("frost_burst", 48, 24, 14);
        register("lightning", 32, 8, 4);
        register("holy_heal", 26, 38, 8);
        register("necro_summon", 32, 30, 9);
        register("smoke", 32, 28, 7);
        register("dark_bolt", 38, 36, 8);
        register("star", 32, 32, 7);
        register("paladin", 30, 30, 10);
        register("warrior_slam", 40, 40, 10);
        register("slash", 28, 24, 9);
        register("portal", 40, 40, 7);
        register("red_portal", 14, 14, 15);
        register("gate_portal", 16, 16, 6);
        register("gate_portal_red", 16, 16, 6);
        register("phoenix_revive", 64, 60, 19);
        register("warp_a", 20, 20, 15);
        register("warp_b", 20, 20, 15);
        register("warp_c", 20, 20, 15);
        register("warp_d", 20, 20, 15);
        register("warp_e", 20, 20, 15);
        register("warlock", 60, 14, 13);
        register("priest", 40, 44, 11);
        register("frost_knight", 70, 66, 9);
    }

    /**
     * Registering a name again replaces its entry, because put overwrites. Callers can add sheets
     * beyond those in the static block.
     */
    public static void register( String name, int width, int height, int frames ) {
        frameData.put( name, new int[]{ width, height, frames } );
    }

    /** Plays a VFX sheet as a Flipbook animation, pivoted on the center of a frame. */
    public GateVfx(String name, boolean loop, float fps) {
        super( Interpolator.format("effects/vfx/", name, ".png") );

        // The entry holds width, height and count in that order, matching register.
        int[] d = frameData.get(name);
        int frameW = d[0];
        int frameH = d[1];
        int frameCount = d[2];

        RectF[] regions = new RectF[frameCount];
        for (int i = 0; i < frameCount; i++) {
            // Frame i starts at x = i * frameW on the top row. For example, fire_explosion (40x40,
            // 8 frames) yields regions at x = 0, 40, ... 280.
            regions[i] = this.texture.normalizeSizedRect( i * frameW, 0f, frameW, frameH );
        }

        Animation animation = new Flipbook.Animation(fps, loop);
        animation.frames = regions;

        playAnimation(animation, false);

        // The pivot is half of one frame, not half of the whole sheet. For frost_burst it is (24,
        // 12).
        pivot.x = frameW / 2f;
        pivot.y = frameH / 2f;

        // Only one-shot animations get a listener here. Looping ones keep whatever listener they
        // already had.
        if (!loop) listener = new TaskRunner(3, this);
    }

    /** Queues an effect for `ch` on the game thread, if it has a sprite. */
    public static void playOnChar(Char ch) {
        if (ch == null || ch.sprite == null) return;
        // The character's cell and sprite are passed in now, but the effect itself runs later on
        // the game thread.
        Game.runOnGameThread(new PhoenixCallback(ch.pos, ch.sprite));
    }

    public static Sprite createSprite( String name ) {
        int[] d = frameData.get(name);
        Sprite r = new Sprite( Interpolator.format("effects/vfx/", name, ".png") );
        // Crops to the first frame only, so the result is a still image.
        r.setPixelRegion(0f, 0f, d[0], d[1]);
        return r;
    }

    public final void moveToCell(int cell) {
        // Sets the position to the center point of the given tile.
        PointF pos = GateTilemap.tileCenter(cell);
        posX = pos.x;
        posY = pos.y;
    }

    public static void showAt(int cell, String name) {
        // Negative cells are dropped before anything is queued.
        if (cell < 0) return;
        Game.runOnGameThread(new ShowAtCallback(cell, 0, name));
    }

}
