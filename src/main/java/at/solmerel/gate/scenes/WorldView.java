/*
 * Holds the game scene's drawing layers, hero sprite and backdrops, and keeps actor sprites in
 * back-to-front order. Adding a mob creates its sprite in the actor layer and sorts the layer
 * again at once, and both steps lock on the owning scene. actorLayer must be assigned before
 * addMob or sortLayer runs, since both use it directly.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.ScrollingBackdrop;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.visuals.backend.BlendMode;

import java.util.ArrayList;
import java.util.Comparator;

import unnamed.KeyedComparator;

// The dungeon view owned by GameScene: its layers, the hero sprite and the backdrops.
public final class WorldView {
    public final MapLayer mapLayer = new MapLayer();
    public Layer pitLayer, gasLayer, floorLayer, wallLayer, cloudLayer, actorLayer, shadowLayer,
            roofLayer, itemLayer, overlayLayer, effectLayer, fogLayer, lightLayer,
            uiLayer, topLayer;
    public HeroSprite heroSprite;
    public ScrollingBackdrop backdropFar;
    public ScrollingBackdrop backdropNear;
    public final GameScene scene;

    public WorldView(GameScene scene) { this.scene = scene; }

    public final void addMob(Mob mob) {
        synchronized (scene) {
            CharSprite sprite = mob.createBasicSprite();
            // The sprite starts hidden unless the mob's cell is visible on the current level.
            sprite.drawable = Run.instance.level.visible[mob.pos];
            actorLayer.add(sprite);
            sprite.link(mob);
            // Sorting right after adding puts the new sprite at its place by depth rather than
            // last in the layer.
            sortLayer();
        }
    }

    public final void sortLayer() {
        synchronized (scene) {
            Layer layer = actorLayer;
            BackToFront order = new BackToFront();
            ArrayList members = layer.children;
            ArrayList sorted = new ArrayList<>(members);
            // The sort works on a copy, so the layer's own list is untouched until the copy is
            // written back.
            sorted.sort(new KeyedComparator(1, order));
            // the sorted copy replaces the members only when the sizes still match
            if (sorted.size() == members.size()) {
                for (int i = 0; i < sorted.size(); i++) {
                    members.set(i, (Node) sorted.get(i));
                }
                layer.cursor = 0;
            }
        }
    }

    // Orders char sprites by their z order, then visuals by their bottom edge; non-visuals go last
    public static final class BackToFront implements Comparator<Node> {

        @Override
        public final int compare(Node o1, Node o2) {
            // When both are char sprites with different draw orders, the lower order sorts first
            // and so is drawn earlier.
            if (o1 instanceof CharSprite && o2 instanceof CharSprite) {
                int r1 = ((CharSprite) o1).drawOrder();
                int r2 = ((CharSprite) o2).drawOrder();
                if (r1 != r2)
                    return r1 < r2 ? -1 : 1;
            }

            if (o1 instanceof Visual && o2 instanceof Visual) {
                // Otherwise the bottom edge, posY plus scaled height, decides: a sprite ending at
                // 40 sorts before one ending at 56, so lower sprites draw over higher ones.
                return (int) Math.signum(((Visual)o1).posY + ((Visual)o1).getScaledHeight() - (((Visual)o2).posY + ((Visual)o2).getScaledHeight()));
            }

            if ((o1 instanceof Visual) == (o2 instanceof Visual)) return 0;

            // A visual always sorts before a non-visual, and two non-visuals count as equal.
            return o1 instanceof Visual ? -1 : 1;
        }
    }

    // a backdrop drawn with blending turned off
    static class OpaqueBackdrop extends ScrollingBackdrop {

        @Override
        public final void draw() {
            // Blending is off only for this draw and is turned back on afterwards, so later
            // visuals still blend.
            BlendMode.blendEnabled = false;
            BlendMode.apply();
            super.draw();
            BlendMode.blendEnabled = true;
            BlendMode.apply();
        }

        public OpaqueBackdrop(float width, float height, String texture) {
            super(width, height, texture);
        }
    }
}
