/*
 * Builds a floor plan by placing room rectangles on an integer grid so that each room after the
 * start shares a wall line with one already placed, either directly or through one or two
 * generated link rooms, and then wires doors and neighbour lists between them. generate drives
 * everything. It sorts the definitions into start, exit, spine, side, feature and hidden rooms,
 * chains the spine with tryAttach, falls back to attachToAny, optionally closes a ring, hangs the
 * rest on, then adds extra doors, shortcuts and loops. Every placement check reads the shared
 * rooms list and bounding box that addRoom keeps, so a room must be added before later fitsFree
 * calls account for it. Directions 0 to 3 mean toward larger x, larger y, smaller x and smaller y.
 * A failed step restarts the whole layout, up to eight times.
 */
package at.solmerel.gate.levels.layout;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.connection.LinkRoom;
import at.solmerel.gate.levels.rooms.connection.TunnelLink;
import at.solmerel.gate.levels.rooms.secret.HiddenRoom;
import at.solmerel.gate.levels.rooms.special.FeatureRoom;
import at.solmerel.gate.levels.rooms.standard.ArenaRoom;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Rect;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the state of one layout run; generate resets rooms, anchorRoom and endRoom at the start of
 * every attempt, while params and arenaRoom carry over between attempts and calls.
 */
public class FloorLayout {
    /**
     * Every room placed in the current attempt, link rooms included, in placement order; fitsFree,
     * placeableRooms and nonLinkRooms scan it, and generate returns a copy of it.
     */
    public final ArrayList rooms = new ArrayList();
    public final LayoutParams params;
    /**
     * Inclusive bounding box of all rooms added so far; addRoom only widens it, and the first
     * addRoom after rooms is cleared replaces it. Span tests use right minus left, so a single
     * 5-tile-wide room gives a span of 4.
     */
    public int boundsLeft;
    public int boundsTop;
    public int boundsRight;
    public int boundsBottom;
    /**
     * True on attempts five to eight of generate; it lifts the roomLimit check in fitsFree, raises
     * the upper link size in randomSize to at least 6 and lets tryAttach use the edge opposite the
     * main direction.
     */
    public boolean relaxed;
    /**
     * Edge on which the last successful tryAttach put its room; generate uses it as the next main
     * direction of a non-ring chain and when attaching the exit to the arena.
     */
    public int lastDirection;
    /**
     * When set, tryAttach scores spots by closeness to this room; generate points it at the start
     * room on the last side of a ring and clears it afterwards.
     */
    public Room anchorRoom;
    /**
     * Only read here: if it is among the main definitions and an exit exists, it is moved to the
     * end of the spine and the exit is attached to it.
     */
    public ArenaRoom arenaRoom;
    /**
     * The exit once it has been attached to the arena; isPlaceable then refuses it, so nothing
     * else attaches to it.
     */
    public Room endRoom;

    public FloorLayout(LayoutParams params) {
        this.params = params;
    }

    /**
     * Returns a width by height rectangle sharing a wall line with attach on the side given by
     * direction, aligned to the corner of attach chosen by edge: for a horizontal direction edge 1
     * aligns bottoms and any other value tops, for a vertical direction edge 0 aligns right sides
     * and any other value left sides. Attach (0,0,4,2), edge 0, direction 1, size 3 by 5 gives x =
     * 4 - 3 + 1 = 2 and y = 2, so (2,2,4,6).
     */
    public static Rect placeRect(Rect attach, int edge, int direction, int width, int height) {
        int x;
        int y;
        if (direction == 0 || direction == 2) {
            x = direction == 0 ? attach.right : attach.left - width + 1;
            y = edge == 1 ? attach.bottom - height + 1 : attach.top;
        } else {
            x = edge == 0 ? attach.right - width + 1 : attach.left;
            y = direction == 1 ? attach.bottom : attach.top - height + 1;
        }
        return new Rect(x, y, x + width - 1, y + height - 1);
    }

    /**
     * Picks a link room type by weighted chance and sizes it to rect. The first floor uses the
     * first chance row, a checkpoint floor allows only the first type, and other floors take their
     * biome's row, shifted by the game mode tier and by the biome world's adjustWeights. Rows are
     * cloned, so these changes never alter the shared LinkRoom.chances table.
     */
    public static LinkRoom createLinkRoom(Rect rect) {
        float[] probs;
        if (Run.instance.depth == 1) {
            probs = LinkRoom.chances[0].clone();
        } else if (Gate.isCurrentCheckpoint()) {
            probs = new float[]{1.0f, 0, 0, 0, 0, 0};
        } else {
            // Biome row index, capped at 4; depth 12 with a biome length of 5 gives (12 - 1) / 5 =
            // 2.
            int biome = Math.min(4, (Run.instance.depth - 1) / Gate.biomeLength());
            probs = LinkRoom.chances[biome].clone();
            if (Run.instance.gameMode != null) {
                // Tiers 0 and 1 add to the first weight before calling adjustChances, tiers 4 and
                // 5 add to later weights, and any other tier leaves the row as it is.
                switch (GateCreature.gameModeTier()) {
                    case 1:
                        probs[0] = probs[0] + 3.0f;
                        LinkRoom.adjustChances(probs, 1.0f, 1);
                        break;
                    case 0:
                        probs[0] = probs[0] + 6.0f;
                        LinkRoom.adjustChances(probs, 1.0f, 1, 3, 4, 5);
                        break;
                    case 5:
                        probs[1] = probs[1] + 3.0f;
                        probs[3] = probs[3] + 2.0f;
                        probs[4] = probs[4] + 3.0f;
                        probs[5] = probs[5] + 2.0f;
                        break;
                    case 4:
                        probs[1] = probs[1] + 2.0f;
                        probs[4] = probs[4] + 2.0f;
                        probs[5] = probs[5] + 1.0f;
                        break;
                }
            }
            Gate.biomeFor(Run.instance.depth).world.adjustWeights(probs);
        }
        // A negative index from weightedIndex also yields a plain TunnelLink.
        int chosen = Random.weightedIndex(probs);
        LinkRoom room = chosen >= 0 ? (LinkRoom) Reflection.newInstance(LinkRoom.types[chosen]) : new TunnelLink();
        // Inclusive tile counts: left 3 and right 7 give a width of 5.
        int w = rect.right - rect.left + 1;
        int h = rect.bottom - rect.top + 1;
        // Fall back to a plain tunnel when the chosen type cannot fill this rectangle
        if (w < room.minWidth || h < room.minHeight || w > room.maxWidth || h > room.maxHeight) {
            room = new TunnelLink();
        }
        room.set(rect.left, rect.top, rect.right, rect.bottom);
        return room;
    }

    /**
     * Squared distance between doubled centres, which keeps the value integral; it is four times
     * the true squared centre distance. Rects (0,0,4,4) and (10,0,14,4) give dx = 4 - 24 = -20 and
     * 400 for centres 10 tiles apart.
     */
    public static int distanceSq(Rect rect, Room room) {
        int dx = rect.left + rect.right - (room.left + room.right);
        int dy = rect.top + rect.bottom - (room.top + room.bottom);
        return dx * dx + dy * dy;
    }

    /**
     * Links two rooms both ways and reports the result of the reverse connectTo. After the forward
     * call succeeds, both door maps drop their entry for the other room before b.connectTo(a)
     * runs. Callers call removeConnections on the rooms involved when this returns false.
     */
    public static boolean connectRooms(Room a, Room b) {
        if (!a.connectTo(b)) {
            return false;
        }
        a.doors.remove(b);
        b.doors.remove(a);
        return b.connectTo(a);
    }

    /**
     * Strict test: rectangles that only share a wall line do not overlap, which lets rooms and
     * links sit wall to wall. (0,0,4,4) and (4,0,8,4) give max left 4 and min right 4, so false.
     */
    public static boolean overlaps(Rect a, Rect b) {
        return Math.max(a.left, b.left) < Math.min(a.right, b.right)
                && Math.max(a.top, b.top) < Math.min(a.bottom, b.bottom);
    }

    /**
     * Draws two rooms at random, possibly the same one, and keeps the one with fewer doors, the
     * first on a tie, so rooms with few doors are more often chosen as attach sources.
     */
    public static Room pickSparseRoom(List rooms) {
        Room first = (Room) rooms.get(Random.nextInt(rooms.size()));
        Room second = (Room) rooms.get(Random.nextInt(rooms.size()));
        return second.doors.size() < first.doors.size() ? second : first;
    }

    /**
     * Breadth-first search over the door maps returning the number of door hops from from to to,
     * or cap when to is not reached within cap hops. Rooms at depth cap are not expanded, so a
     * room 5 hops away with cap 3 reports 3; callers only compare the result with cap.
     */
    public static int graphDistance(Room from, Room to, int cap) {
        HashMap visited = new HashMap();
        ArrayDeque queue = new ArrayDeque();
        visited.put(from, 0);
        queue.add(from);
        while (!queue.isEmpty()) {
            Room current = (Room) queue.poll();
            int depth = (Integer) visited.get(current);
            if (current == to) {
                return depth;
            }
            if (depth < cap) {
                Iterator iterator = current.doors.keySet().iterator();
                while (iterator.hasNext()) {
                    Room next = (Room) iterator.next();
                    if (!visited.containsKey(next)) {
                        visited.put(next, depth + 1);
                        queue.add(next);
                    }
                }
            }
        }
        return cap;
    }

    /**
     * True when the rectangles share a wall line on one axis (overlap exactly 0) and overlap by at
     * least 2 on the other. (0,0,4,4) and (4,1,8,6) give 0 and min(4,6) - max(0,1) = 3, so they
     * are adjacent; a shared corner alone gives 0 on both axes and is not.
     */
    public static boolean isAdjacent(Rect rect, Room room) {
        int horizontal = Math.min(rect.right, room.right) - Math.max(rect.left, room.left);
        int vertical = Math.min(rect.bottom, room.bottom) - Math.max(rect.top, room.top);
        return (horizontal == 0 && vertical >= 2) || (vertical == 0 && horizontal >= 2);
    }

    /**
     * Appends the room and widens the bounding box; the first room of an attempt replaces whatever
     * box the previous attempt left.
     */
    public final void addRoom(Room room) {
        if (rooms.isEmpty()) {
            boundsLeft = room.left;
            boundsTop = room.top;
            boundsRight = room.right;
            boundsBottom = room.bottom;
        } else {
            boundsLeft = Math.min(boundsLeft, room.left);
            boundsTop = Math.min(boundsTop, room.top);
            boundsRight = Math.max(boundsRight, room.right);
            boundsBottom = Math.max(boundsBottom, room.bottom);
        }
        rooms.add(room);
    }

    /**
     * Returns a width by height rectangle on the given edge of room, sharing that wall line and
     * positioned so that its overlap with the wall measures at least 2 in isAdjacent terms. Closed
     * layouts centre it with a rare jitter; open ones pick a random position and, when bias is
     * positive, often snap it into line with an edge of a placed room.
     */
    public final Rect chooseEdgeRect(Rect room, int width, int height, int edge) {
        boolean horizontal = edge == 0 || edge == 2;
        int start = horizontal ? room.top : room.left;
        int end = horizontal ? room.bottom : room.right;
        int size = horizontal ? height : width;
        // Range of the new rect's top or left: at minCoordinate its last row is start + 2, at
        // maxCoordinate its first row is end - 2, so both extremes keep the overlap of 2 that
        // isAdjacent requires.
        int minCoordinate = start - size + 3;
        int maxCoordinate = end - 2;
        int coordinate;
        if (params.closed) {
            // Centres the new rect on the wall: a room from 0 to 8 with size 5 gives 9 / 2 - 2 =
            // 2, rows 2 to 6. One time in four it moves by nextIntRange(-1, 1), then is clamped
            // into range.
            int center = (start + end + 1) / 2 - size / 2;
            if (Random.nextInt(4) == 0) {
                center += Random.nextIntRange(-1, 1);
            }
            coordinate = Math.max(minCoordinate, Math.min(maxCoordinate, center));
        } else {
            coordinate = Random.nextIntRange(minCoordinate, maxCoordinate);
            // Sometimes snap to the edges of already placed rooms
            if (params.bias > 0.0f && Random.nextFloat() < 0.6f) {
                ArrayList anchors = new ArrayList();
                Iterator iterator = rooms.iterator();
                while (iterator.hasNext()) {
                    Room placed = (Room) iterator.next();
                    // far puts the new rect's first row on this room's bottom or right line, close
                    // puts its last row on this room's top or left line; only values inside the
                    // allowed range are kept.
                    int far = horizontal ? placed.bottom : placed.right;
                    int close = (horizontal ? placed.top : placed.left) - size + 1;
                    if (far >= minCoordinate && far <= maxCoordinate) {
                        anchors.add(far);
                    }
                    if (close >= minCoordinate && close <= maxCoordinate) {
                        anchors.add(close);
                    }
                }
                if (!anchors.isEmpty()) {
                    coordinate = ((Integer) anchors.get(Random.nextInt(anchors.size()))).intValue();
                }
            }
        }
        // Edge 0 extends toward larger x from room.right, 1 toward larger y from room.bottom, 2
        // toward smaller x ending at room.left, and any other value toward smaller y ending at
        // room.top.
        switch (edge) {
            case 0:
                return new Rect(room.right, coordinate, room.right + width - 1, coordinate + height - 1);
            case 1:
                return new Rect(coordinate, room.bottom, coordinate + width - 1, room.bottom + height - 1);
            case 2:
                return new Rect(room.left - width + 1, coordinate, room.left, coordinate + height - 1);
            default:
                return new Rect(coordinate, room.top - height + 1, coordinate + width - 1, room.top);
        }
    }

    /**
     * Tries to place the to room next to from, directly or through one or two link rooms, and
     * connect it. Up to 40 draws collect at most 6 spots, each checked with fitsFree against rooms
     * already added; spots are scored, sorted with SpotComparator and tried in order until the
     * doors connect. On success the new rooms are added and lastDirection is set; a negative
     * mainDirection means no preferred edge.
     */
    public final boolean tryAttach(Room from, Room to, int mainDirection, float hallChance, boolean avoidBacktrack) {
        // A link room is forced between a tunnel and a special room in either order; otherwise
        // hallChance decides per draw.
        boolean hallway = (from.isTunnel() && to.isSpecial()) || (from.isSpecial() && to.isTunnel());
        ArrayList spots = new ArrayList();
        for (int attempt = 0; attempt < 40 && spots.size() < 6; attempt++) {
            // With a main direction, 70 percent of draws use it and the rest pick any of the four
            // edges.
            int edge = mainDirection < 0 || !(Random.nextFloat() < 0.7f) ? Random.nextInt(4) : mainDirection;
            // Draws on the edge opposite the main direction are skipped unless the layout is
            // relaxed.
            if (avoidBacktrack && mainDirection >= 0 && edge == (mainDirection + 2) % 4 && !this.relaxed) {
                continue;
            }
            Spot spot = null;
            if (hallway || Random.nextFloat() < hallChance) {
                int hallLength = params.closed ? 3 : Random.nextIntRange(3, 4);
                int w = randomSize();
                int h = randomSize();
                // Along the attach direction the link is randomSize plus 2 long; across it,
                // hallLength thick, always 3 in closed layouts.
                int width = edge == 0 || edge == 2 ? w + 2 : hallLength;
                int height = edge == 0 || edge == 2 ? hallLength : h + 2;
                Rect base = chooseEdgeRect(from, width, height, edge);
                if (fitsFree(base)) {
                    int toEdge = edge;
                    Rect extra = null;
                    boolean valid = true;
                    // Optionally bend the hallway with a second link room
                    if (Random.nextFloat() < params.loopChance) {
                        // The bend turns a quarter either way from edge.
                        toEdge = (edge + (Random.nextInt(2) == 0 ? 1 : 3)) % 4;
                        int extraW = randomSize();
                        int extraH = randomSize();
                        int extraWidth = toEdge == 0 || toEdge == 2 ? extraW + 2 : hallLength;
                        int extraHeight = toEdge == 0 || toEdge == 2 ? hallLength : extraH + 2;
                        // The bend sits flush with the far end of the base link, because placeRect
                        // aligns to the corner that edge points to.
                        extra = placeRect(base, edge, toEdge, extraWidth, extraHeight);
                        valid = fitsFree(extra);
                    }
                    if (valid) {
                        Rect finalHallway = extra != null ? extra : base;
                        Rect destination = chooseEdgeRect(finalHallway, to.width(), to.height(), toEdge);
                        // fitsFree only covers added rooms, so the destination is also checked
                        // against the base link, which is not added yet.
                        if (fitsFree(destination) && (extra == null || !overlaps(destination, base))) {
                            spot = new Spot();
                            spot.rect = destination;
                            spot.baseRect = base;
                            spot.extraRect = extra;
                            spot.fromDirection = edge;
                            spot.toDirection = toEdge;
                        }
                    }
                }
            } else {
                Rect destination = chooseEdgeRect(from, to.width(), to.height(), edge);
                if (fitsFree(destination)) {
                    spot = new Spot();
                    spot.rect = destination;
                    spot.fromDirection = spot.toDirection = edge;
                }
            }
            if (spot != null) {
                // Favour the requested direction, contact with placed rooms and little growth of the bounds
                spot.score = Random.nextFloat() * 2.0f;
                if (mainDirection >= 0) {
                    // Direction term: +6 for the main edge, -8 for its opposite, -2 for either
                    // side edge.
                    spot.score += spot.fromDirection == mainDirection ? 6.0f : spot.fromDirection == (mainDirection + 2) % 4 ? -8.0f : -2.0f;
                }
                if (params.bias != 0) {
                    int nearby = 0;
                    Iterator iterator = rooms.iterator();
                    while (iterator.hasNext()) {
                        Room placed = (Room) iterator.next();
                        if (placed != from && isAdjacent(spot.rect, placed)) {
                            nearby++;
                        }
                    }
                    // Each placed room other than from that the spot would touch wall to wall adds
                    // bias.
                    spot.score += params.bias * nearby;
                }
                if (this.anchorRoom != null) {
                    // sqrt of distanceSq is twice the centre distance, so this subtracts 0.6 per
                    // tile between centres; a spot touching the anchor or across a gap hasGap
                    // accepts gains 6.
                    spot.score -= 0.6f * (float) Math.sqrt(distanceSq(spot.rect, this.anchorRoom)) / 2.0f;
                    if (isAdjacent(spot.rect, this.anchorRoom) || hasGap(spot.rect, this.anchorRoom)) {
                        spot.score += 6.0f;
                    }
                }
                Rect bounds = spot.rect;
                if (spot.baseRect != null) {
                    bounds = bounds.union(spot.baseRect);
                }
                if (spot.extraRect != null) {
                    bounds = bounds.union(spot.extraRect);
                }
                // Area growth of the bounding box in span units, costing 0.02 per unit: spans of
                // 20 by 20 grown to 20 by 25 add 100 and cost 2 points.
                int growth = Math.max(boundsRight, bounds.right) - Math.min(boundsLeft, bounds.left);
                int growthHeight = Math.max(boundsBottom, bounds.bottom) - Math.min(boundsTop, bounds.top);
                spot.score -= (growth * growthHeight - (boundsRight - boundsLeft) * (boundsBottom - boundsTop)) * 0.02f;
                spots.add(spot);
            }
        }
        // Spots are tried in SpotComparator order; a failed door link moves on to the next spot.
        Collections.sort(spots, new SpotComparator());
        Iterator iterator = spots.iterator();
        while (iterator.hasNext()) {
            Spot spot = (Spot) iterator.next();
            // Moves to so its top-left corner lands on the spot; its size is unchanged.
            int offsetX = spot.rect.left - to.left;
            int offsetY = spot.rect.top - to.top;
            to.set(to.left + offsetX, to.top + offsetY, to.right + offsetX, to.bottom + offsetY);
            if (spot.baseRect == null) {
                if (!connectRooms(from, to)) {
                    to.removeConnections();
                    continue;
                }
                addRoom(to);
            } else {
                Room first = createLinkRoom(spot.baseRect);
                Room second = spot.extraRect == null ? null : createLinkRoom(spot.extraRect);
                // from, the link or links and to must connect as a chain; the first failure stops
                // the chain, and every room involved has its connections removed before the next
                // spot.
                if (!connectRooms(from, first) || (second == null ? !connectRooms(first, to) : !connectRooms(first, second) || !connectRooms(second, to))) {
                    first.removeConnections();
                    if (second != null) {
                        second.removeConnections();
                    }
                    to.removeConnections();
                    continue;
                }
                // Links are added before to, keeping rooms in placement order.
                addRoom(first);
                if (second != null) {
                    addRoom(second);
                }
                addRoom(to);
            }
            // For a bent link this is the turned edge, not the edge taken from from.
            this.lastDirection = spot.toDirection;
            return true;
        }
        return false;
    }

    /**
     * Fallback that tries every placeable source, in shuffled order, with no main direction and no
     * backtrack limit. Stage one uses the given hall chance, stage two only direct placement (a
     * forced tunnel-special link still applies), stage three always a link; the first success ends
     * the search.
     */
    public final boolean attachToAny(Room room, ArrayList preferredSources, float hallChance) {
        ArrayList candidates = new ArrayList();
        Iterator iterator = preferredSources.iterator();
        while (iterator.hasNext()) {
            Room source = (Room) iterator.next();
            if (isPlaceable(source)) {
                candidates.add(source);
            }
        }
        Random.shuffle(candidates);
        float[] chances = new float[]{hallChance, 0, 1};
        for (int stage = 0; stage < 3; stage++) {
            float chance = chances[stage];
            iterator = candidates.iterator();
            while (iterator.hasNext()) {
                Room source = (Room) iterator.next();
                if (tryAttach(source, room, -1, chance, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tries up to 200 times to join start to end with an L-shaped pair of link rooms: one corridor
     * leaves start on a random edge, then a second, turned a quarter, grows one tile at a time up
     * to 8 until it touches end. Overlapping end or placed rooms abandons that draw; when
     * connecting fails, both links lose their connections and the next draw begins.
     */
    public final boolean tryAddLoop(Room start, Room end) {
        for (int attempt = 0; attempt < 200; attempt++) {
            int edge = Random.nextInt(4);
            // Corridors are 3 thick; their length along the edge direction is nextIntRange(1, 8)
            // plus 2.
            int corridorWidth = edge == 0 || edge == 2 ? Random.nextIntRange(1, 8) + 2 : 3;
            int corridorHeight = edge == 0 || edge == 2 ? 3 : Random.nextIntRange(1, 8) + 2;
            Rect corridor = chooseEdgeRect(start, corridorWidth, corridorHeight, edge);
            if (!fitsFree(corridor) || overlaps(corridor, end)) {
                continue;
            }
            int turnDirection = (Random.nextInt(2) == 0 ? 1 : 3) + edge;
            int turn = turnDirection % 4;
            // Extend the turned corridor until it touches the target room
            for (int step = 1; step <= 8; step++) {
                int width = turn == 0 || turn == 2 ? step + 2 : 3;
                int height = turn == 0 || turn == 2 ? 3 : step + 2;
                // Each step rebuilds the turned corridor from the far end of the first, step + 2
                // long, so step 1 gives 3 and step 8 gives 10.
                Rect turnCorridor = placeRect(corridor, edge, turn, width, height);
                if (overlaps(turnCorridor, end) || !fitsFree(turnCorridor)) {
                    break;
                }
                if (isAdjacent(turnCorridor, end)) {
                    Room firstLink = createLinkRoom(corridor);
                    Room secondLink = createLinkRoom(turnCorridor);
                    // The corridors are added only when all three links succeed.
                    if (connectRooms(start, firstLink) && connectRooms(firstLink, secondLink) && connectRooms(secondLink, end)) {
                        addRoom(firstLink);
                        addRoom(secondLink);
                        return true;
                    }
                    firstLink.removeConnections();
                    secondLink.removeConnections();
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Joins two rooms separated by a narrow gap with one 3-wide link room spanning it wall to
     * wall. hasGap guarantees an overlap of at least 2 on the cross axis, so the random position
     * range below is not empty.
     */
    public final boolean tryAddShortcut(Room first, Room second) {
        if (!hasGap(first, second)) {
            return false;
        }
        Rect gap;
        // Overlapping x ranges mean one room lies above the other; the link runs from the upper
        // room's bottom line to the lower room's top line.
        if (first.right >= second.left && second.right >= first.left) {
            Rect top = first.bottom < second.top ? first : second;
            Rect bottom = top == first ? second : first;
            // x runs from the larger left to the smaller right minus 2, so all three link columns
            // lie within both rooms' spans; lefts 0 and 3 with rights 10 and 8 give x from 3 to 6.
            int x = Random.nextIntRange(Math.max(first.left, second.left), Math.min(first.right, second.right) - 2);
            gap = new Rect(x, top.bottom, x + 2, bottom.top);
        } else {
            Rect left = first.right < second.left ? first : second;
            Rect right = left == first ? second : first;
            int y = Random.nextIntRange(Math.max(first.top, second.top), Math.min(first.bottom, second.bottom) - 2);
            gap = new Rect(left.right, y, right.left, y + 2);
        }
        if (!fitsFree(gap)) {
            return false;
        }
        Room link = createLinkRoom(gap);
        if (connectRooms(first, link) && connectRooms(link, second)) {
            addRoom(link);
            return true;
        }
        link.removeConnections();
        return false;
    }

    /**
     * Lays out the given definitions and returns the placed rooms, link rooms included, or null
     * after eight failed attempts. Each attempt resets and resizes every definition, places the
     * start at the origin, then the spine, ring closure and exit, side rooms, feature rooms and
     * hidden rooms, restarting on the first room that cannot be placed. Extra doors, shortcuts and
     * loops follow at random, and neighbour lists are filled for every pair getDirectionTo
     * relates.
     */
    public final ArrayList generate(ArrayList definitions) {
        for (int attempt = 0; attempt < 8; attempt++) {
            // Attempts 0 to 3 honour roomLimit; attempts 4 to 7 run relaxed.
            relaxed = attempt >= 4;
            rooms.clear();
            anchorRoom = null;
            endRoom = null;
            Room start = null;
            Room exit = null;
            ArrayList main = new ArrayList();
            ArrayList features = new ArrayList();
            ArrayList secrets = new ArrayList();
            Iterator iterator = definitions.iterator();
            while (iterator.hasNext()) {
                Room def = (Room) iterator.next();
                def.neighbours.clear();
                def.doors.clear();
                def.set(0, 0, 0, 0);
                // When randomizeSize fails, the room falls back to its minimum sizes, never below
                // 3 by 3 tiles.
                if (!def.randomizeSize(def.getMinWidth(), def.getMaxWidth(), def.getMinHeight(), def.getMaxHeight())) {
                    def.set(0, 0, Math.max(3, def.getMinWidth()) - 1, Math.max(3, def.getMinHeight()) - 1);
                }
                // The first tunnel definition is the start and the first special one the exit;
                // later tunnel or special rooms are sorted by type like any other.
                if (start == null && def.isTunnel()) {
                    start = def;
                } else if (exit == null && def.isSpecial()) {
                    exit = def;
                } else if (def instanceof HiddenRoom) {
                    secrets.add(def);
                } else if (def instanceof FeatureRoom) {
                    features.add(def);
                } else {
                    main.add(def);
                }
            }
            // Without a tunnel definition the first main room starts; with no main rooms either,
            // the attempt is skipped.
            if (start == null) {
                if (main.isEmpty()) {
                    continue;
                }
                start = (Room) main.remove(0);
            }
            // The arena joins the spine only when an exit exists and the arena is one of the main
            // definitions; remove both tests that and takes it out of main.
            boolean useArena = exit != null && arenaRoom != null && main.remove(arenaRoom);
            // Spine length is main.size() times density, rounded, at least 1 and at most
            // main.size(); 7 rooms at density 0.6 give round(4.2) = 4 spine rooms and 3 side
            // rooms.
            int mainSize = main.isEmpty() ? 0 : Math.max(1, Math.min(main.size(), Math.round(main.size() * params.density)));
            ArrayList spine = new ArrayList(main.subList(0, mainSize));
            ArrayList side = new ArrayList(main.subList(mainSize, main.size()));
            if (useArena) {
                spine.add(arenaRoom);
            }
            // The start's top-left corner is moved to (0, 0).
            int offsetX = 0 - start.left;
            int offsetY = 0 - start.top;
            start.set(start.left + offsetX, start.top + offsetY, start.right + offsetX, start.bottom + offsetY);
            addRoom(start);
            ArrayList placed = new ArrayList();
            placed.add(start);
            Room currentAttach = start;
            int initialDirection = Random.nextInt(4);
            int direction = initialDirection;
            int turnSignal = Random.nextInt(2) == 0 ? 1 : 3;
            // A ring needs at least 3 spine rooms and no arena; otherwise the exit ends the chain
            // or, with an arena, attaches to the arena later.
            boolean ring = !useArena && params.style == LayoutStyle.RING && spine.size() >= 3;
            ArrayList ordered = new ArrayList(spine);
            if (exit != null && !ring && !useArena) {
                ordered.add(exit);
            }
            // A ring turns every roomsPerSide rooms, always the same way: 8 spine rooms give 2 per
            // side, turns at indices 2, 4 and 6, and indices 6 and 7 anchored to the start.
            int roomsPerSide = ring ? Math.max(1, (int) Math.ceil((double) spine.size() / 4.0d)) : 0;
            boolean failed = false;
            for (int index = 0; index < ordered.size(); index++) {
                Room target = (Room) ordered.get(index);
                if (ring) {
                    if (index > 0 && index % roomsPerSide == 0) {
                        direction = (direction + turnSignal) % 4;
                    }
                    // On the last side of the ring, pull placement back towards the start
                    this.anchorRoom = index >= roomsPerSide * 3 ? start : null;
                } else if (index > 0) {
                    float chance = Random.nextFloat();
                    // With spread probability the chain turns: SPINE picks a side of the initial
                    // direction, other styles turn from the current direction and flip a turn that
                    // would face the reverse of the initial direction.
                    if (chance < params.spread) {
                        int reverse = (initialDirection + 2) % 4;
                        if (params.style == LayoutStyle.SPINE) {
                            direction = (initialDirection + (Random.nextInt(2) == 0 ? 1 : 3)) % 4;
                        } else {
                            direction = (direction + (Random.nextInt(2) == 0 ? 1 : 3)) % 4;
                            if (direction == reverse) {
                                direction = (direction + 2) % 4;
                            }
                        }
                    } else if (params.style == LayoutStyle.SPINE) {
                        // Without a turn SPINE returns to the initial direction; other styles keep
                        // the current one.
                        direction = initialDirection;
                    }
                }
                if (tryAttach(currentAttach, target, direction, params.connectivity, true)) {
                    if (!ring) {
                        // Non-ring chains follow the edge the room actually went on, including a
                        // bend.
                        direction = this.lastDirection;
                    }
                } else if (!attachToAny(target, placeableRooms(), params.connectivity)) {
                    failed = true;
                    break;
                }
                placed.add(target);
                // The next spine room attaches to this one wherever it was placed.
                currentAttach = target;
            }
            if (failed) {
                continue;
            }
            anchorRoom = null;
            if (useArena) {
                // The exit goes next to the arena, first preferring lastDirection, then any edge;
                // failure restarts the attempt.
                if (!(tryAttach(arenaRoom, exit, this.lastDirection, 0, true) || tryAttach(arenaRoom, exit, -1, 0, false))) {
                    continue;
                }
                placed.add(exit);
                // Marking the exit as endRoom keeps every later step from attaching rooms to it.
                endRoom = exit;
            }
            if (ring) {
                // Closing pairs: last to start, last to second, second-last to start and last to
                // third; placed holds at least four rooms here, so each index is valid.
                Room[][] pairs = new Room[][]{{(Room) placed.get(placed.size() - 1), (Room) placed.get(0)}, {(Room) placed.get(placed.size() - 1), (Room) placed.get(1)}, {(Room) placed.get(placed.size() - 2), (Room) placed.get(0)}, {(Room) placed.get(placed.size() - 1), (Room) placed.get(2)}};
                boolean connected = false;
                // Close the ring directly or with a short link; fall back to a bent corridor
                for (Room[] pair : pairs) {
                    // Pairs that are the same room or already share a door are skipped.
                    if (pair[0] == pair[1] || pair[0].doors.containsKey(pair[1])) {
                        continue;
                    }
                    if ((isAdjacent(pair[0], pair[1]) && connectRooms(pair[0], pair[1])) || tryAddShortcut(pair[0], pair[1])) {
                        connected = true;
                        break;
                    }
                }
                // Only when no direct door or shortcut worked are bent loops tried, in the same
                // pair order.
                if (!connected) {
                    for (Room[] pair : pairs) {
                        if (pair[0] != pair[1] && !pair[0].doors.containsKey(pair[1]) && tryAddLoop(pair[0], pair[1])) {
                            connected = true;
                            break;
                        }
                    }
                }
                if (exit != null && !useArena) {
                    // With the ring closed the exit hangs off the room farthest from the start;
                    // otherwise off the last ring room, since the loop below only updates far when
                    // connected.
                    Room far = connected ? (Room) placed.get(1) : (Room) placed.get(placed.size() - 1);
                    Iterator iterator2 = placed.iterator();
                    while (iterator2.hasNext()) {
                        Room room = (Room) iterator2.next();
                        if (connected && distanceSq(room, start) > distanceSq(far, start)) {
                            far = room;
                        }
                    }
                    float deltaX = (far.left + far.right) / 2.0f - (boundsLeft + boundsRight) / 2.0f;
                    float deltaY = (far.top + far.bottom) / 2.0f - (boundsTop + boundsBottom) / 2.0f;
                    // The exit edge points from the bounds centre toward far on the dominant axis:
                    // far centre (30, 10) and bounds centre (15, 12) give deltaX 15 and deltaY -2,
                    // so edge 0.
                    int exitDirection = Math.abs(deltaX) >= Math.abs(deltaY) ? deltaX >= 0 ? 0 : 2 : deltaY >= 0 ? 1 : 3;
                    if (!tryAttach(far, exit, exitDirection, params.hallChance, false) && !attachToAny(exit, placeableRooms(), params.connectivity)) {
                        continue;
                    }
                    placed.add(exit);
                }
            }
            Room previousSide = null;
            boolean sideFailed = false;
            for (int index3 = 0; index3 < side.size(); index3 = (index3 + 1)) {
                Room target = (Room) side.get(index3);
                // With sideChance a side room chains onto the previous one; otherwise, and always
                // for the first, a new sparse source is drawn.
                if (previousSide == null || !(Random.nextFloat() < params.sideChance)) {
                    if (params.style == LayoutStyle.SPRAWL) {
                        previousSide = pickSparseRoom(placeableRooms());
                    } else {
                        // Other styles draw from placed, which never holds link rooms, skipping
                        // the start when others exist and keeping only placeable rooms unless none
                        // are.
                        List sources = placed.size() > 1 ? placed.subList(1, placed.size()) : placed;
                        ArrayList placeableSources = new ArrayList();
                        Iterator sourceIterator = sources.iterator();
                        while (sourceIterator.hasNext()) {
                            Room source = (Room) sourceIterator.next();
                            if (isPlaceable(source)) {
                                placeableSources.add(source);
                            }
                        }
                        if (!placeableSources.isEmpty()) {
                            sources = placeableSources;
                        }
                        previousSide = pickSparseRoom(sources);
                    }
                }
                if (!tryAttach(previousSide, target, -1, params.hallChance, false)) {
                    if (!attachToAny(target, placeableRooms(), params.hallChance)) {
                        sideFailed = true;
                        break;
                    }
                }
                previousSide = target;
            }
            if (sideFailed) {
                continue;
            }
            Iterator iterator3 = features.iterator();
            while (iterator3.hasNext()) {
                Room room = (Room) iterator3.next();
                // Features hang off a sparse placeable non-link room; features are never placeable
                // themselves, so nothing attaches to them.
                if (!tryAttach(pickSparseRoom(nonLinkRooms()), room, -1, params.hallChance, false)) {
                    if (!attachToAny(room, placeableRooms(), params.hallChance)) {
                        sideFailed = true;
                        break;
                    }
                }
            }
            if (sideFailed) {
                continue;
            }
            iterator3 = secrets.iterator();
            while (iterator3.hasNext()) {
                Room secret = (Room) iterator3.next();
                // Hidden rooms use hall chance 0, so they are placed directly unless a
                // tunnel-special link is forced.
                if (!tryAttach(pickSparseRoom(placeableRooms()), secret, -1, 0, false)) {
                    if (!attachToAny(secret, placeableRooms(), 0)) {
                        sideFailed = true;
                        break;
                    }
                }
            }
            if (sideFailed) {
                continue;
            }
            // Extra doors between rooms that already touch
            if (params.widthFactor > 0) {
                ArrayList pool = placeableRooms();
                for (int left = 0; left < pool.size(); left++) {
                    Room first = (Room) pool.get(left);
                    for (int right = left + 1; right < pool.size(); right++) {
                        Room second = (Room) pool.get(right);
                        // Each pair of placeable rooms that touch wall to wall but share no door
                        // gets one with probability widthFactor.
                        if (!first.doors.containsKey(second) && isAdjacent(first, second) && Random.nextFloat() < params.widthFactor) {
                            connectRooms(first, second);
                        }
                    }
                }
            }
            // Extra links between rooms that are far apart in the room graph
            if (params.heightFactor > 0) {
                ArrayList pool = nonLinkRooms();
                // Shortcuts and loops share one budget of half the pool plus 2, for example 6 for
                // 9 rooms.
                int extraLinks = pool.size() / 2 + 2;
                for (int left = 0; left < pool.size() && extraLinks > 0; left++) {
                    for (int right = left + 1; right < pool.size() && extraLinks > 0; right++) {
                        Room first = (Room) pool.get(left);
                        Room second = (Room) pool.get(right);
                        // A shortcut needs no existing door, a gap hasGap accepts, the random draw
                        // and at least 3 door hops (or no path); the && order runs the search and
                        // placement only for pairs passing the cheaper tests.
                        if (!first.doors.containsKey(second) && hasGap(first, second) && Random.nextFloat() < params.heightFactor && graphDistance(first, second, 3) >= 3 && tryAddShortcut(first, second)) {
                            extraLinks--;
                        }
                    }
                }
                if (params.loopChance >= 0.25f) {
                    for (int left = 0; left < pool.size() && extraLinks > 0; left++) {
                        for (int right = left + 1; right < pool.size() && extraLinks > 0; right++) {
                            Room first = (Room) pool.get(left);
                            Room second = (Room) pool.get(right);
                            // Loops need centres closer than 22 tiles (1936 is 44 squared on
                            // doubled centres), half the heightFactor chance and at least 4 hops.
                            if (!first.doors.containsKey(second) && distanceSq(first, second) < 1936 && Random.nextFloat() < params.heightFactor * 0.5f && graphDistance(first, second, 4) >= 4 && tryAddLoop(first, second)) {
                                extraLinks--;
                            }
                        }
                    }
                }
            }
            // Neighbour lists cover all rooms, link rooms included; each unordered pair not yet
            // listed is added both ways when getDirectionTo returns a direction. The identity
            // check only matters if one room appears twice in rooms.
            for (int left = 0; left < rooms.size(); left++) {
                Room first = (Room) rooms.get(left);
                for (int right = left + 1; right < rooms.size(); right++) {
                    Room second = (Room) rooms.get(right);
                    if (second == first) {
                        continue;
                    }
                    if (!first.neighbours.contains(second) && first.getDirectionTo(second) >= 0) {
                        Room[] endpoints = new Room[]{first, second};
                        for (int i = 0; i < endpoints.length; i++) {
                            endpoints[i].neighbours.add(endpoints[1 - i]);
                        }
                    }
                }
            }
            // A copy is returned, so later changes to this layout's rooms list do not affect it.
            return new ArrayList(rooms);
        }
        // After eight failures only doors and neighbours of the definitions are cleared; positions
        // and sizes stay as the last attempt left them.
        Iterator iterator = definitions.iterator();
        while (iterator.hasNext()) {
            Room def = (Room) iterator.next();
            def.neighbours.clear();
            def.doors.clear();
        }
        return null;
    }

    /**
     * Feature rooms and the arena's exit are excluded as sources for new attachments; everything
     * else, link rooms included, qualifies.
     */
    public final boolean isPlaceable(Room room) {
        return !(room instanceof FeatureRoom) && room != endRoom;
    }

    /**
     * Link size from minLinks to maxLinks, the upper bound raised to at least 6 when relaxed and
     * never below minLinks, then clamped to 1..8; minLinks 2 and maxLinks 3 give 2..6 when
     * relaxed.
     */
    public final int randomSize() {
        int max = relaxed ? Math.max(params.maxLinks, 6) : params.maxLinks;
        int min = params.minLinks;
        return Math.max(1, Math.min(8, Random.nextIntRange(min, Math.max(min, max))));
    }

    /**
     * True when the rectangles are apart on one axis by 2 up to max(maxLinks, 4) + 1 and overlap
     * by at least 2 on the other, the shape tryAddShortcut can bridge; touching, overlapping or
     * diagonal rectangles give false. With maxLinks 3 the limit is 5, so a bottom of 10 and a top
     * of 14 qualify when the x overlap is at least 2.
     */
    public final boolean hasGap(Rect rect, Room room) {
        int limit = Math.max(params.maxLinks, 4) + 1;
        int distance;
        if (rect.right >= room.left && room.right >= rect.left) {
            if (rect.bottom >= room.top && room.bottom >= rect.top) {
                return false;
            }
            if (rect.bottom < room.top) {
                distance = room.top - rect.bottom;
            } else {
                distance = rect.top - room.bottom;
            }
            // Distance 2 leaves room for a link 3 tiles long from one wall line to the other.
            return distance >= 2 && distance <= limit && Math.min(rect.right, room.right) - Math.max(rect.left, room.left) >= 2;
        }
        if (rect.right < room.left) {
            distance = room.left - rect.right;
        } else {
            distance = rect.left - room.right;
        }
        return distance >= 2 && distance <= limit && Math.min(rect.bottom, room.bottom) - Math.max(rect.top, room.top) >= 2;
    }

    /**
     * Accepts a candidate only if, outside relaxed mode, the bounding box including it stays under
     * roomLimit in both spans, and it overlaps no added room; sharing a wall line is allowed.
     * Bounds 0 to 30 with roomLimit 40 reject a candidate reaching 42, since 42 - 0 >= 40.
     */
    public final boolean fitsFree(Rect candidate) {
        if (!relaxed && Math.max(boundsRight, candidate.right) - Math.min(boundsLeft, candidate.left) >= params.roomLimit) {
            return false;
        }
        if (!relaxed && Math.max(boundsBottom, candidate.bottom) - Math.min(boundsTop, candidate.top) >= params.roomLimit) {
            return false;
        }
        Iterator iterator = rooms.iterator();
        Room placed;
        do {
            if (!iterator.hasNext()) {
                return true;
            }
            placed = (Room) iterator.next();
        } while (!overlaps(candidate, placed));
        return false;
    }

    /**
     * Rooms that new rooms may attach to, in placement order.
     */
    public final ArrayList placeableRooms() {
        ArrayList list = new ArrayList();
        Iterator iterator = rooms.iterator();
        while (iterator.hasNext()) {
            Room room = (Room) iterator.next();
            if (isPlaceable(room)) {
                list.add(room);
            }
        }
        return list;
    }

    /**
     * Placeable rooms without link rooms; used to pick feature sources and extra shortcut or loop
     * pairs.
     */
    public final ArrayList nonLinkRooms() {
        ArrayList list = new ArrayList();
        Iterator iterator = rooms.iterator();
        while (iterator.hasNext()) {
            Room room = (Room) iterator.next();
            if (isPlaceable(room) && !(room instanceof LinkRoom)) {
                list.add(room);
            }
        }
        return list;
    }

    // Candidate placement for a room, optionally reached through one or two link rooms
    public static class Spot {
        /**
         * Where the to room itself goes; built with the room's own width and height.
         */
        public Rect rect;
        /**
         * First link room from from, or null for a direct placement; extraRect is the bent second
         * link or null.
         */
        public Rect baseRect;
        public Rect extraRect;
        public float score;
        /**
         * Edge taken from from and edge on which the room finally sits; equal unless the link
         * bends.
         */
        public int fromDirection;
        public int toDirection;
    }
}
