/*
 * Stages a scene in which dark silhouettes of a sprite rise out of tiles, linger and sink again.
 * Each Figure is built from one template: four violet copies shifted one pixel each way, a
 * near-black body on top, and small bright gleams on an eye row. Show drives every figure's height
 * and alpha along a shared, staggered timeline. It logs one message when the rise begins and
 * another when the last figure has sunk, then detaches itself and all figure items.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Visual;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.Pixmap;

public final class ShadowsRise {

    public static Level currentLevel;
    public static final LinkedHashMap REGISTRY = new LinkedHashMap<>();

    private ShadowsRise() {}

    public static final class Show extends Visual {
        public float time;
        public boolean shownArise;
        public boolean shownNotYet;
        public final Level level;
        public final ArrayList<Figure> figures;

        public Show(Level level, ArrayList<Figure> figures) {
            this.level = level;
            this.figures = figures;
            for (Figure figure : figures) {
                // Figures start flat and invisible, so nothing shows before the first update.
                figure.apply(0f, 0f, GateSettings.reduceMotion.get());
            }
        }

        @Override
        public final void update() {
            super.update();
            // Leaving the level the show was built for tears everything down at once, without the
            // closing message.
            if (Run.instance.level != level) {
                destroyFigures();
                return;
            }

            time += Game.frameDelta;
            // Timeline in seconds: a 1.2 pause, then each figure rises for 0.8, holds for 1.8 and
            // sinks for 1.0, with figure i starting 0.15 × i later. With three figures the last
            // one starts rising at 1.5, is fully up at 2.3, begins sinking at 4.1 and is gone at
            // 5.1.
            final float appear = 1.2f;
            final float rise = 0.8f;
            final float dwell = 1.8f;
            final float hide = 1.0f;
            final float stagger = 0.15f;
            boolean motion = GateSettings.reduceMotion.get();
            float totalEnd = 0f;
            for (int i = 0; i < figures.size(); i++) {
                float local = time - appear - i * stagger;
                float riseProgress = clamp(local / rise);
                float hideProgress = clamp((local - rise - dwell) / hide);
                // With reduced motion a figure keeps full height and only fades; otherwise its
                // height follows the same curve as its alpha.
                float sprite = motion ? 1f : riseProgress * (1f - hideProgress);
                float marker = riseProgress * (1f - hideProgress);
                figures.get(i).apply(sprite, marker, motion);
                // The last figure sets the end, 5.1 in the example above. With no figures totalEnd
                // stays 0, so the first update logs the closing message and detaches the show.
                totalEnd = Math.max(totalEnd, appear + i * stagger + rise + dwell + hide);
            }

            if (!shownArise && time >= appear) {
                shownArise = true;
                GLog.positive(Messages.get(ShadowsRise.class, "arise"));
            }
            if (!shownNotYet && time >= totalEnd) {
                shownNotYet = true;
                GLog.warning(Messages.get(ShadowsRise.class, "not_yet"));
                destroyFigures();
            }
        }

        public final void destroyFigures() {
            for (Figure figure : figures) {
                for (Visual item : figure.items) {
                    item.detach();
                }
            }
            detach();
        }

        private static float clamp(float value) {
            return Math.max(0f, Math.min(1f, value));
        }
    }

    public static final class Figure {
        public final ArrayList<Visual> items = new ArrayList<>();
        public final ArrayList<float[]> offsets = new ArrayList<>();
        public final ArrayList<Swatch> marks = new ArrayList<>();
        public final float scale;
        public final float x;
        public final float y;

        public Figure(Sprite template, int cell, float scale) {
            this.scale = scale;
            PointF center = GateTilemap.tileCenter(cell);
            // Centres the scaled template on the tile and puts its bottom edge 8 pixels below the
            // tile centre, in whole pixels.
            x = Math.round(center.x - template.width * scale / 2f);
            y = Math.round(center.y + 8f - template.height * scale);

            for (int[] offset : new int[][]{{-1, 0}, {1, 0}, {0, -1}, {0, 1}}) {
                Sprite shadow = new Sprite(template);
                shadow.setTintRgb(1f, 0x7A4BE0);
                items.add(shadow);
                // Outline offsets are added to the position unscaled.
                offsets.add(new float[]{offset[0], offset[1]});
            }
            Sprite body = new Sprite(template);
            body.setTintRgb(1f, 0x120A1E);
            items.add(body);
            offsets.add(new float[]{0f, 0f});

            for (int[] mark : gleamMarks(template)) {
                Swatch gleam = new Swatch(1f, 1f, 0xFF78C8FF);
                marks.add(gleam);
                items.add(gleam);
                // Gleam offsets come in template pixels, so they are scaled to land on the same
                // spot of the scaled body.
                offsets.add(new float[]{Math.round(mark[0] * scale), Math.round(mark[1] * scale)});
            }
        }

        public final void apply(float progress, float marker, boolean motion) {
            float height = motion ? 1f : progress;
            for (int i = 0; i < items.size(); i++) {
                Visual item = items.get(i);
                float[] offset = offsets.get(i);
                boolean isMark = marks.contains(item);
                // Gleams stay hidden until the figure is fully up, then fade with the marker; they
                // are never rescaled.
                item.alpha = isMark && !(progress >= 1f) ? 0f : marker;
                if (isMark) {
                    item.posX = x + offset[0];
                    item.posY = y + offset[1];
                } else {
                    item.scale.x = scale;
                    item.scale.y = Math.max(0.05f, height) * scale;
                    item.posX = x + offset[0];
                    // Height is floored at 0.05, so a flat figure is still a sliver. The shift of
                    // (1 − height) × item height × scale keeps the bottom edge fixed; for a
                    // 16-pixel item at scale 1 and height 0.5 it is 8.
                    item.posY = y + offset[1] + (1f - Math.max(0.05f, height)) * item.height * scale;
                }
            }
        }

        // Picks up to two opaque pixels near the top of the sprite's right half to mark with gleams.
        private static int[][] gleamMarks(Sprite sprite) {
            Pixmap image = sprite.texture.image();
            int width = (int) sprite.width;
            int height = (int) sprite.height;
            Gdx2DPixmap pixels = image.pixmap;
            // The region's left and top are fractions of the texture, scaled to pixel coordinates
            // of the frame's corner.
            int left = Math.round(sprite.region.left * pixels.getWidth());
            int top = Math.round(sprite.region.top * pixels.getHeight());
            boolean[][] opaque = new boolean[height][width];
            int minX = width;
            int maxX = -1;
            int minY = height;
            int maxY = -1;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int px = left + x;
                    int py = top + y;
                    if (px >= pixels.getWidth() || py >= pixels.getHeight()) {
                        continue;
                    }
                    // alpha channel
                    if ((pixels.getPixel(px, py) & 0xFF) != 0) {
                        opaque[y][x] = true;
                        minX = Math.min(minX, x);
                        maxX = Math.max(maxX, x);
                        minY = Math.min(minY, y);
                        maxY = Math.max(maxY, y);
                    }
                }
            }
            // A frame with no opaque pixel yields no gleams.
            if (maxX < 0) {
                return new int[0][];
            }

            int centerX = (minX + maxX) / 2;
            int shoulderY = minY;
            // The shoulder is the first row from the top with an opaque pixel between the box's
            // centre column and its right edge.
            for (int y = minY; y <= maxY; y++) {
                boolean underShoulder = false;
                for (int x = centerX; x <= maxX; x++) {
                    underShoulder |= opaque[y][x];
                }
                if (underShoulder) {
                    shoulderY = y;
                    break;
                }
            }
            // The eye row lies a sixth of the box height below it, at least one row down and
            // capped at the last row. For a box 18 rows tall that is 3 rows.
            int eyeY = Math.min(maxY, shoulderY + Math.max(1, (maxY - minY + 1) / 6));
            int right = -1;
            for (int x = maxX; x >= centerX; x--) {
                if (opaque[eyeY][x]) {
                    right = x;
                    break;
                }
            }
            if (right < 0) {
                return new int[0][];
            }
            int left2 = right;
            // Extends the opaque run leftward from its rightmost pixel, possibly past the centre
            // column.
            while (left2 > 0 && opaque[eyeY][left2 - 1]) {
                left2--;
            }
            // A run reaching 3 or more pixels left of its right end gets gleams two apart, one in
            // from the edge: a run from 10 to 14 gives 13 and 11. Shorter runs get the end and its
            // neighbour, so a lone pixel gets both gleams on one spot.
            return right - left2 >= 3 ? new int[][]{{right - 1, eyeY}, {right - 3, eyeY}}
                    : new int[][]{{right, eyeY}, {Math.max(left2, right - 1), eyeY}};
        }
    }
}
