/*
 * Animates an item sprite from a map cell to a point in the UI view over half a second, shrinking
 * it as it goes. The constructor converts the tile centre from the current view's world
 * coordinates to screen coordinates and then into the UI view's world coordinates. update advances
 * the progress each frame and removes the sprite when the time is up.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.View;

import unnamed.Interpolator;

public class ItemFlight extends ItemSprite {

    private static final float FLIGHT_DURATION = 0.5f;

    public final float startX, startY;
    public final float targetX, targetY;
    public float elapsed;

    public ItemFlight(Item item, int cell, float targetX, float targetY) {
        super(item);
        this.view = UiScene.uiView;
        PointF tile = GateTilemap.tileCenter(cell);
        Point sxy = View.current.worldToScreen(tile.x, tile.y);
        PointF world = UiScene.uiView.screenToWorld(sxy.x, sxy.y);
        // The start and target are offset by half the sprite's size, so the sprite's centre
        // travels from the tile centre to the given point.
        startX = world.x - getScaledWidth() / 2f;
        startY = world.y - getScaledHeight() / 2f;
        this.targetX = targetX - getScaledWidth() / 2f;
        this.targetY = targetY - getScaledHeight() / 2f;

        PointF pivot = this.pivot;
        // The pivot is set at the centre, so the shrinking happens around the middle of the
        // sprite.
        pivot.x = width / 2f;
        pivot.y = height / 2f;
        posX = startX;
        posY = startY;
    }

    @Override
    public final void update() {
        super.update();
        // Progress is elapsed time over 0.5 s, capped at 1. For example, after 0.25 s p is 0.5 and
        // the scale is 1 − 0.35 = 0.65; at the end the scale is 0.3.
        float p = Math.min(1f, (elapsed += Game.frameDelta) / FLIGHT_DURATION);
        posX = Interpolator.lerp(targetX, startX, p, startX);
        posY = Interpolator.lerp(targetY, startY, p, startY);
        scale.x = scale.y = 1f - p * 0.7f;
        // When 0.5 s have passed the sprite destroys and detaches itself.
        if (elapsed >= FLIGHT_DURATION) {
            destroy();
            detach();
        }
    }
}
