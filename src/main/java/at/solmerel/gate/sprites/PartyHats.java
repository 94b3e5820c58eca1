/*
 * Works out where a hat sits on each frame of a mob or boss sprite sheet, as a pixel anchor packed
 * y << 16 | x. anchorsFor loads the sheet image and cuts frames with cutFrame into Frame objects
 * that zero nearly transparent pixels. It picks the first idle frame as the base, whose anchor
 * comes either from a registered preset snapped by snapAnchor or from the findTopAnchor search.
 * The other idle, move and attack frames take a per-texture triple, run their own search, or reuse
 * the base anchor shifted by patch matching. The static tables are filled at class load, and
 * results are kept per texture name in FRAME_CACHE.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.visuals.backend.TextureCache;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import unnamed.Pixmap;

public final class PartyHats {
    public static final int[][] HAT_COLORS = {{15088720, 16774640}, {3963100, 16768090}, {4633690, 16774640}, {9851080, 16752840}};
    public static final int[] HAT_SWATCHES = {5139242, 4856326, 15235102, 16754768, 12080154, 16769136};
    /**
     * Rows within each pattern share one length: tiny is 7 by 6, small 5 by 6, large 7 by 8 and
     * huge 9 by 8 characters.
     */
    public static final String[] TINY_HAT_PATTERN = {"...s...", ".ooooo.", "oabadao", "oeadaeo", "oaeeeao", ".ooooo."};
    public static final String[] SMALL_HAT_PATTERN = {"..p..", ".oao.", ".obo.", "oabao", "obabo", "ooooo"};
    public static final String[] LARGE_HAT_PATTERN = {"...p...", "..oao..", "..obo..", ".oabao.", ".obabo.", "oababao", "obababo", "ooooooo"};
    public static final String[] HUGE_HAT_PATTERN = {"....s....", ".ooooooo.", "oabaadaao", "oaeadaeao", "oaaadaaao", "oaeeeeeao", "oaaeaeaao", ".ooooooo."};
    // Preset anchor (x, y) on the first idle frame; the other frames are matched against it
    public static final HashMap FRAME_SIZES = new HashMap();
    // Anchors as (frame, x, y) triples; frames without a triple are searched on their own
    public static final HashMap FIXED_ANCHORS = new HashMap();
    // Anchors as (frame, x, y) triples; frames without a triple follow the first idle frame
    public static final HashMap FALLBACK_ANCHORS = new HashMap();
    /**
     * Maps a texture name to the anchors array from anchorsFor; arrays holding only -1 are stored
     * too, so a sheet with no findable anchor is not searched again.
     */
    public static final HashMap FRAME_CACHE = new HashMap();

    static {
        // registerAnchor takes x first, then y, then the texture name, and writes the pair into
        // FRAME_SIZES.
        registerAnchor(27, 19, "bosses/boss_hundred_eyed_seer");
        registerAnchor(19, 12, "mobs/aqua_drake");
        registerAnchor(38, 8, "mobs/boss_elder_bear");
        registerAnchor(35, 12, "mobs/boss_forge_imp");
        registerAnchor(19, 10, "mobs/boss_goblin_king");
        registerAnchor(33, 8, "mobs/boss_greater_demon");
        registerAnchor(48, 32, "mobs/boss_minotaur");
        registerAnchor(16, 7, "mobs/boss_shrieker_queen");
        registerAnchor(21, 14, "mobs/drake_ally_forest");
        registerAnchor(15, 11, "mobs/goblin_clubber");
        registerAnchor(17, 10, "mobs/goblin_drummer");
        registerAnchor(16, 8, "mobs/goblin_raider");
        registerAnchor(16, 5, "mobs/goblin_raider_scout");
        registerAnchor(15, 8, "mobs/goblin_sapper");
        registerAnchor(17, 8, "mobs/goblin_shade");
        registerAnchor(17, 10, "mobs/goblin_shieldling");
        registerAnchor(16, 11, "mobs/goblin_spearman");
        registerAnchor(16, 11, "mobs/goblin_torchbearer");
        registerAnchor(15, 5, "mobs/goblin_trapper");
        registerAnchor(18, 10, "mobs/goblin_tribe_chieftain");
        registerAnchor(13, 8, "mobs/goblin_tribe_fanatic");
        registerAnchor(13, 9, "mobs/goblin_tribe_fighter");
        registerAnchor(12, 8, "mobs/goblin_tribe_occultist");
        registerAnchor(13, 8, "mobs/goblin_tribe_scout");
        registerAnchor(12, 7, "mobs/goblin_tribe_shaman");
        registerAnchor(19, 13, "mobs/goblin_tribe_wolf_rider");
        registerAnchor(13, 9, "mobs/goblin_tribe_zealot");
        registerAnchor(17, 9, "mobs/goblin_venomblade");
        registerAnchor(16, 8, "mobs/goblin_veteran");
        registerAnchor(19, 11, "mobs/hermit_crab");
        registerAnchor(19, 10, "mobs/hermit_crab_spiral");
        registerAnchor(17, 16, "mobs/hill_orc_banner");
        registerAnchor(15, 7, "mobs/hill_orc_champion");
        registerAnchor(20, 11, "mobs/ogre_brawny");
        registerAnchor(24, 13, "mobs/orc_maceman");
        registerAnchor(14, 17, "mobs/orc_shaman");
        registerAnchor(25, 14, "mobs/orc_torchbearer");
        registerAnchor(15, 8, "mobs/orc_warchief");
        registerAnchor(17, 12, "mobs/porcupine");
        registerAnchor(43, 15, "mobs/realm_dragon");
        registerAnchor(16, 9, "mobs/rift_goblin");
        registerAnchor(20, 7, "mobs/shield_orc");
        registerAnchor(28, 10, "mobs/skeleton_lanternbearer");
        registerAnchor(19, 11, "mobs/tide_crab");
        registerAnchor(19, 10, "mobs/tide_crab_lighthouse");
        registerAnchor(16, 12, "mobs/vulture");
        registerAnchor(13, 7, "mobs/wasp");
        // Four (frame, x, y) triples pin frames 11 to 14; any other listed frame of this sheet
        // falls to its own findTopAnchor search with slope 2.
        FIXED_ANCHORS.put("bosses/phoenix", new int[]{11, 28, 8, 12, 28, 7, 13, 29, 7, 14, 34, 10});
        // An empty array still makes the lookup non-null, so every frame of this sheet is searched
        // on its own and no base anchor is computed.
        FIXED_ANCHORS.put("mobs/sov_ignarok", new int[0]);
        // Each of these five fallback entries pins only frame 15; their remaining frames are
        // matched against the first idle frame.
        FALLBACK_ANCHORS.put("mobs/rotting_skeleton", new int[]{15, 15, 8});
        FALLBACK_ANCHORS.put("mobs/skeleton_axeman", new int[]{15, 27, 8});
        FALLBACK_ANCHORS.put("mobs/skeleton_emberblade", new int[]{15, 28, 8});
        FALLBACK_ANCHORS.put("mobs/skeleton_towerguard", new int[]{15, 27, 8});
        FALLBACK_ANCHORS.put("mobs/skeleton_veteran", new int[]{15, 27, 8});
    }

    private PartyHats() {
    }

    // Returns the top of the body as y << 16 | x, or -1 for an empty frame
    public static int findTopAnchor(Frame frame, int maxSize, double scale, double slope) {
        // The first pass gathers the opaque bounding box and the mean opaque column, which steer
        // the candidate scores below.
        int width = frame.width;
        int height = frame.height;
        int minX = width;
        int minY = height;
        long count = 0L;
        int maxX = -1;
        int maxY = -1;
        long sumX = 0L;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (frame.isOpaque(x, y)) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                    sumX += x;
                    count++;
                }
            }
        }
        if (count != 0L) {
            // wide bodies, or an explicit slope, favour squares toward the front
            boolean sloped = maxX - minX + 1 > (maxY - minY + 1) * 1.2 || slope >= 0.0;
            double centerX = (minX + maxX) / 2.0;
            double meanX = (double) sumX / count;
            // probe grows as scale shrinks: scale 0.5 gives probe 8, so the width check looks 8
            // rows below a candidate and needs a run of 8; scale 4 gives probe 1, depth 1 and,
            // through the floor of 2, a run of 2.
            double probe = 4.0 / scale;
            // A negative slope means none was given; 0.5 is then used as the tilt whenever a wide
            // body turns on sloped scoring.
            double tilt = slope >= 0.0 ? slope : 0.5;
            int probeDepth = Math.max(1, (int) Math.rint(probe));
            int minRun = Math.max(2, (int) Math.rint(probe));
            // Squares start at maxSize, capped by the frame, and shrink by one until some column
            // holds a fully opaque square; size 1 matches any opaque pixel, and count being
            // non-zero proves one exists, so the loop returns before size reaches 0.
            int size = Math.min(maxSize, Math.min(width, height));
            while (size >= 1) {
                // topmost fully opaque size x size square for every column
                ArrayList<double[]> candidates = new ArrayList<>();
                for (int left = 0; left + size <= width; left++) {
                    int top = 0;
                    scan:
                    while (top + size <= height) {
                        for (int dy = 0; dy < size; dy++) {
                            for (int dx = 0; dx < size; dx++) {
                                if (!frame.isOpaque(left + dx, top + dy)) {
                                    top++;
                                    continue scan;
                                }
                            }
                        }
                        double middle = (size - 1) / 2.0 + left;
                        // Lower scores are better. Sloped scoring subtracts tilt times the offset
                        // from the box centre, so with tilt 0.5 a square 4 columns right of centre
                        // at top 10 scores 8. Otherwise the distance from the mean column is added
                        // to the top row.
                        candidates.add(new double[]{sloped ? top - (middle - centerX) * tilt : Math.abs(middle - meanX) + top, left, top});
                        break;
                    }
                }
                if (candidates.isEmpty()) {
                    size--;
                    continue;
                }
                // Ascending order makes the fallback best the lowest score, and the loop below
                // keeps the first candidate in that order that passes the width check.
                candidates.sort((first, second) -> Double.compare(first[0], second[0]));
                double[] best = candidates.get(0);
                // prefer a candidate whose body is wide enough a little below the top
                for (double[] candidate : candidates) {
                    int probeY = (int) candidate[2] + probeDepth;
                    int widest = 0;
                    if (probeY >= 0 && probeY < height) {
                        int right = (int) candidate[1] + size - 1;
                        // Each opaque pixel under the square is extended left and right past the
                        // square's edges, so widest is the full run width in that row; isOpaque is
                        // false outside the frame, which stops the extension at the borders.
                        for (int x = (int) candidate[1]; x <= right; x++) {
                            if (frame.isOpaque(x, probeY)) {
                                int runStart = x;
                                while (frame.isOpaque(runStart - 1, probeY)) {
                                    runStart--;
                                }
                                int runEnd = x;
                                while (frame.isOpaque(runEnd + 1, probeY)) {
                                    runEnd++;
                                }
                                widest = Math.max(widest, runEnd - runStart + 1);
                            }
                        }
                    }
                    if (widest >= minRun) {
                        best = candidate;
                        break;
                    }
                }
                // The anchor column is the square's middle (left + 1 for size 3 or 4), and anchorY
                // then climbs while the pixel above is opaque, so the anchor lands on the topmost
                // pixel of that column's opaque run.
                int anchorX = (size - 1) / 2 + (int) best[1];
                int anchorY = (int) best[2];
                while (anchorY > 0 && frame.isOpaque(anchorX, anchorY - 1)) {
                    anchorY--;
                }
                // Packing assumes x stays below 65536; callers unpack with >>> 16 and & 0xffff.
                return anchorY << 16 | anchorX;
            }
        }
        return -1;
    }

    public static Frame cutFrame(int[] pixels, int width, int height, BossSheets.Sheet sheet, int columns, int index) {
        int frameWidth = sheet.width;
        // Frames are laid out row-major in a grid of columns: with columns 4, index 5 sits in grid
        // row 1, column 1, so left is one frame width and top is one frame height.
        int left = index % columns * frameWidth;
        int frameHeight = sheet.height;
        int top = index / columns * frameHeight;
        // A frame that would run past the image edge yields null, and anchorsFor then leaves that
        // frame's anchor at -1.
        if (top + frameHeight <= height && left + frameWidth <= width) {
            return new Frame(pixels, width, left, top, frameWidth, frameHeight);
        }
        return null;
    }

    // Hat anchors per sheet frame, packed as y << 16 | x, -1 where none was found
    public static int[] anchorsFor(BossSheets.Sheet sheet, String textureName) {
        // Lookups are keyed by texture name alone, so two sheets under one name share whichever
        // anchors were computed first.
        HashMap cache = FRAME_CACHE;
        int[] cached = (int[]) cache.get(textureName);
        if (cached != null) {
            return cached;
        }
        Pixmap source = TextureCache.loadAsset(sheet.path).getData();
        Gdx2DPixmap pixmap = source.pixmap;
        int width = pixmap.getWidth();
        int height = pixmap.getHeight();
        // Copying every pixel into one row-major array lets cutFrame and Frame index the sheet as
        // pixels[y * width + x].
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = source.pixmap.getPixel(x, y);
            }
        }
        // Both counts are floored at 1, so a sheet smaller than one frame still gets one slot;
        // cutFrame returns null for it and the slot stays -1.
        int columns = Math.max(1, width / sheet.width);
        int frameCount = Math.max(1, height / sheet.height) * columns;
        int[] anchors = new int[frameCount];
        Arrays.fill(anchors, -1);
        int[] idleFrames = sheet.idleFrames;
        // With no idle frames listed, frame 0 serves as the base.
        int baseIndex = idleFrames.length > 0 ? idleFrames[0] : 0;
        Frame base = cutFrame(pixels, width, height, sheet, columns, baseIndex);
        // Without a base frame every entry stays -1, and the array is cached that way at the end.
        if (base != null) {
            int baseHeight = base.height;
            int baseWidth = base.width;
            int minX = baseWidth;
            int maxX = -1;
            int maxY = -1;
            int minY = baseHeight;
            // This box counts any alpha above 0, unlike isOpaque, which ignores pixels with alpha
            // of 40 or less.
            for (int y = 0; y < baseHeight; y++) {
                for (int x = 0; x < baseWidth; x++) {
                    if (base.alpha[y * baseWidth + x] > 0) {
                        minX = Math.min(minX, x);
                        maxX = Math.max(maxX, x);
                        minY = Math.min(minY, y);
                        maxY = Math.max(maxY, y);
                    }
                }
            }
            double scale;
            if (maxX < 0) {
                scale = 1.0;
            } else {
                double boxHeight = maxY - minY + 1;
                double boxWidth = maxX - minX + 1;
                // Wide, short bodies count only part of their width: a mob box 20 tall and 30 wide
                // uses 30 x 0.6 = 18, so extent is 20 and scale is 16 / 20 = 0.8. Slimes, and
                // boxes shorter than half their width, use 0.85.
                double extent = Math.max(boxHeight, boxWidth * (boxHeight >= 0.5 * boxWidth && !textureName.contains("slime") ? 0.6 : 0.85));
                // Names that start with bosses/ or contain boss_ use 28 instead of 16 as the
                // target; scale is that target divided by extent, so bigger bodies get smaller
                // scales and wider search windows below.
                scale = (!textureName.startsWith("bosses/") && !textureName.contains("boss_") ? 16 : 28) / extent;
            }
            // Continuing with scale 0.8: searchSize is rint(3.75) = 4, radius is rint(3.125) = 3
            // and maxShift is rint(10) = 10. An empty base frame keeps scale 1, which gives 3, 2
            // (rint rounds 2.5 to even) and 8.
            int searchSize = Math.max(1, (int) Math.rint(3.0 / scale));
            int radius = Math.max(1, (int) Math.rint(2.5 / scale));
            int maxShift = Math.max(2, (int) Math.rint(8.0 / scale));
            int[] fixed = (int[]) FIXED_ANCHORS.get(textureName);
            int[] preset = (int[]) FRAME_SIZES.get(textureName);
            // A FIXED_ANCHORS entry wins over FALLBACK_ANCHORS, and in that case no base anchor is
            // computed.
            int[] perFrame = fixed != null ? fixed : (int[]) FALLBACK_ANCHORS.get(textureName);
            int baseAnchor;
            if (fixed == null) {
                if (preset != null) {
                    int presetX = preset[0];
                    int presetY = preset[1];
                    // A preset is snapped to the nearest opaque top within one column either side;
                    // if nothing is found, the raw preset is packed as is.
                    baseAnchor = snapAnchor(base, presetX, presetY, 1);
                    if (baseAnchor < 0) {
                        baseAnchor = presetX | presetY << 16;
                    }
                } else {
                    // Slope -1 lets findTopAnchor turn on sloped scoring only for wide bodies.
                    baseAnchor = findTopAnchor(base, searchSize, scale, -1.0);
                }
                // The packed presets in the table are non-negative, so only a failed findTopAnchor
                // on an empty base frame ends the whole sheet here with -1 anchors.
                if (baseAnchor < 0) {
                    cache.put(textureName, anchors);
                    return anchors;
                }
            } else {
                baseAnchor = -1;
            }
            // Only idle, move and attack frames get anchors; an index listed in more than one
            // group is computed once, because anchors[index] must still be -1.
            int[][] groups = {idleFrames, sheet.moveFrames, sheet.attackFrames};
            for (int group = 0; group < 3; group++) {
                for (int index : groups[group]) {
                    Frame frame;
                    // Out-of-range indices become null frames and are skipped, and the
                    // short-circuit keeps anchors[index] from being read for them.
                    if (index >= 0 && index < frameCount) {
                        frame = cutFrame(pixels, width, height, sheet, columns, index);
                    } else {
                        frame = null;
                    }
                    if (frame != null && anchors[index] < 0) {
                        int entry = -1;
                        if (perFrame != null) {
                            // Entries are scanned in steps of three and a trailing partial triple
                            // is ignored; the first triple for the index wins.
                            for (int k = 0; k + 2 < perFrame.length; k += 3) {
                                if (perFrame[k] == index) {
                                    entry = k;
                                    break;
                                }
                            }
                        }
                        if (entry >= 0) {
                            int entryX = perFrame[entry + 1];
                            int entryY = perFrame[entry + 2];
                            int snapped = snapAnchor(frame, entryX, entryY, 1);
                            if (snapped < 0) {
                                snapped = entryX | entryY << 16;
                            }
                            anchors[index] = snapped;
                        } else if (fixed != null) {
                            // Slope 2 always turns on sloped scoring with tilt 2, strongly
                            // favouring squares right of the body centre.
                            anchors[index] = findTopAnchor(frame, searchSize, scale, 2.0);
                        } else if (index == baseIndex) {
                            anchors[index] = baseAnchor;
                        } else {
                            // find the shift that best matches the patch around the base anchor
                            int baseY = baseAnchor >>> 16;
                            double bestCost = Double.MAX_VALUE;
                            int baseX = baseAnchor & 0xffff;
                            int bestDx = 0;
                            int bestDy = 0;
                            // Every shift within maxShift on both axes is tried, (2 * maxShift +
                            // 1) squared in all: 441 for maxShift 10.
                            for (int shiftY = -maxShift; shiftY <= maxShift; shiftY++) {
                                for (int shiftX = -maxShift; shiftX <= maxShift; shiftX++) {
                                    double cost = 0.0;
                                    // The patch spans columns baseX - radius to baseX + radius and
                                    // rows from one above the anchor to 2 * radius below it; rows
                                    // stop once cost reaches bestCost, since that shift can no
                                    // longer win.
                                    for (int dy = -1; dy <= radius * 2 && cost < bestCost; dy++) {
                                        for (int dx = -radius; dx <= radius; dx++) {
                                            int baseSampleX = baseX + dx;
                                            int baseSampleY = baseY + dy;
                                            // Samples that fall outside either frame count as the
                                            // empty pixel 0.
                                            int basePixel = baseSampleX >= 0 && baseSampleY >= 0 && baseSampleX < baseWidth && baseSampleY < baseHeight
                                                    ? base.pixels[baseSampleY * baseWidth + baseSampleX] : 0;
                                            int sampleX = baseX + shiftX + dx;
                                            int sampleY = baseY + shiftY + dy;
                                            int framePixel;
                                            if (sampleX >= 0 && sampleY >= 0 && sampleX < frame.width && sampleY < frame.height) {
                                                framePixel = frame.pixels[sampleY * frame.width + sampleX];
                                            } else {
                                                framePixel = 0;
                                            }
                                            // Alpha sits in the low byte, as Frame reads it, so
                                            // only the top three bytes are compared as colour. One
                                            // side being empty while the other is not adds 65025,
                                            // which is 255 squared.
                                            int dr = (basePixel >>> 24) - (framePixel >>> 24);
                                            int dg = (basePixel >>> 16 & 0xff) - (framePixel >>> 16 & 0xff);
                                            int db = (basePixel >>> 8 & 0xff) - (framePixel >>> 8 & 0xff);
                                            cost += (double) (db * db + (dg * dg + dr * dr)
                                                    + ((basePixel != 0) != (framePixel != 0) ? 65025 : 0));
                                        }
                                    }
                                    // Adding 0.01 times the squared shift breaks near ties toward
                                    // smaller moves: a shift of (3, 4) adds 0.25.
                                    double total = (shiftY * shiftY + shiftX * shiftX) * 0.01 + cost;
                                    if (total < bestCost) {
                                        bestCost = total;
                                        bestDy = shiftY;
                                        bestDx = shiftX;
                                    }
                                }
                            }
                            // The matched spot is snapped within the matching radius; if snapping
                            // fails, the frame falls back to its own search with automatic slope.
                            if ((anchors[index] = snapAnchor(frame, baseX + bestDx, baseY + bestDy, radius)) < 0) {
                                anchors[index] = findTopAnchor(frame, searchSize, scale, -1.0);
                            }
                        }
                    }
                }
            }
        }
        cache.put(textureName, anchors);
        return anchors;
    }

    public static void registerAnchor(int x, int y, String textureName) {
        FRAME_SIZES.put(textureName, new int[]{x, y});
    }

    // Searches columns alternating around x for the body near y and climbs to its top
    public static int snapAnchor(Frame frame, int x, int y, int radius) {
        // reach sets both how many alternating columns are tried and how far down an empty start
        // pixel looks: radius 1 tries x, x - 1 and x + 1, looking at most 2 rows down.
        int reach = radius * 2;
        for (int step = 0; step <= reach; step++) {
            // Odd steps go left and even steps go right: steps 0 to 4 give offsets 0, -1, +1, -2,
            // +2.
            int column = (step % 2 == 1 ? -(step + 1) / 2 : step / 2) + x;
            if (column >= 0 && column < frame.width) {
                // An empty start looks downward for the first opaque pixel, which is already a top
                // because every pixel above it, back to y, is empty.
                if (!frame.isOpaque(column, y)) {
                    for (int down = 1; down <= reach; down++) {
                        int below = y + down;
                        if (frame.isOpaque(column, below)) {
                            return below << 16 | column;
                        }
                    }
                } else {
                    // An opaque start climbs while the pixel above is opaque, so the result is the
                    // top of that column's run.
                    while (y > 0 && frame.isOpaque(column, y - 1)) {
                        y--;
                    }
                    return y << 16 | column;
                }
            }
        }
        // -1 means no tried column has body at or just below y; callers then use the raw point or
        // run a fresh search.
        return -1;
    }

    /**
     * A copy of one frame's rectangle cut from a row-major sheet array, indexed by its own width.
     */
    public static final class Frame {
        public final int width;
        public final int height;
        public final int[] pixels;
        public final int[] alpha;

        public Frame(int[] source, int stride, int left, int top, int width, int height) {
            this.width = width;
            this.height = height;
            int size = width * height;
            this.pixels = new int[size];
            alpha = new int[size];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // stride is the full sheet width, so source row top + y begins at (top + y) *
                    // stride.
                    int pixel = source[(top + y) * stride + left + x];
                    int offset = y * width + x;
                    // Alpha comes from the low byte and is kept unfiltered in alpha, while pixels
                    // holds the cut-off copy that isOpaque reads.
                    int pixelAlpha = pixel & 0xff;
                    alpha[offset] = pixelAlpha;
                    // nearly transparent pixels count as empty
                    if (pixelAlpha <= 40) {
                        pixel = 0;
                    }
                    pixels[offset] = pixel;
                }
            }
        }

        public final boolean isOpaque(int x, int y) {
            // Out-of-range coordinates read as transparent, and the run and climb loops rely on
            // this to stop at the frame edges.
            return x >= 0 && y >= 0 && x < width && y < height && pixels[y * width + x] != 0;
        }
    }
}
