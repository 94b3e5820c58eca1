/*
 * Builds and runs a small fixed-layout realm level whose variant is chosen by the realm name
 * string. build() copies the pending realm from Run and lays out a 15-wide walled room, 25 rows
 * for GOD and 15 otherwise. It adds pillars and an exit transition, and for GOD a barrier row and
 * a plinth for each sovereign. createMobs() then places guardians and clears the pending realm.
 * The realm string is saved to and restored from the bundle, and it drives tile texts, the scenery
 * choice, plinth glow visuals and sliver-treasure tracking for dropped items.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.RealmGuardian;
import at.solmerel.gate.actors.mobs.gate.creatures.PhoenixWyrm;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.quests.SecretRealms;
import at.solmerel.gate.tiles.GateTerrainTilemap;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Visual;

import java.util.Locale;

import unnamed.Interpolator;

public class SecretRealmLevel extends Level {
    /**
     * Realm constant name; it stays "GOD" unless build() finds a pending realm or a bundle
     * restores a recognised name.
     */
    public String realm = "GOD";

    /**
     * Column offsets from cell 30, which is the start of row 2 at width 15. The offsets skip 7,
     * the centre column, so plinths flank the middle of the row.
     */
    public static final int[] SOVEREIGN_PLINTH_OFFSETS = {
            3,
            4,
            5,
            6,
            8,
            9,
            10,
            11
    };

    /**
     * Indexed by sovereign ordinal; for example ordinal 0 gives 30 + 3 = 33, which is row 2,
     * column 3, and ordinal 7 gives 41, which is row 2, column 11.
     */
    public static int plinthCell(Sovereign sovereign) {
        return 30 + SOVEREIGN_PLINTH_OFFSETS[sovereign.ordinal()];
    }

    private static final int WIDTH = 15;
    private static final int GOD_HEIGHT = 25;
    private static final int CENTRE = WIDTH / 2;

    public SecretRealmLevel() {
        color1 = 0x7A6A40;
        color2 = 0xE8D088;
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.put("realm", realm);
    }

    @Override
    public final void createItems() {
    }

    @Override
    public final boolean build() {
        // build() reads the pending realm before createMobs() sets it to null; with nothing
        // pending the current realm field is kept.
        SecretRealms.Realm current = Run.instance.realms.pending;
        if (current != null)
            realm = current.name();

        int h = isGodRealm() ? GOD_HEIGHT : 15;
        setSize(WIDTH, h);

        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < WIDTH - 1; x++) {
                // The loop only covers x 1 to 13 and y 1 to h-2, so row and column 0 and the last
                // row and column are left as setSize leaves them. Its own outer ring becomes map
                // value 0, and the GOD realm also gets a full row 10 of 0 that splits the room.
                boolean wall = x == 1 || y == 1 || x == WIDTH - 2 || y == h - 2
                        || (isGodRealm() && y == 10);
                map[y * WIDTH + x] = wall ? 0 : 6;
            }
        }

        // Pillar rows are measured from the bottom: h = 25 gives rows 14 and 20 (below the GOD
        // barrier), and h = 15 gives rows 4 and 10.
        int[][] pillars = {
                {4, h - 11},
                {10, h - 11},
                {4, h - 5},
                {10, h - 5},
        };
        for (int[] p : pillars)
            map[p[1] * WIDTH + p[0]] = 30;

        if (isGodRealm()) {
            map[4 * WIDTH + 4] = 30;
            map[4 * WIDTH + 10] = 30;
            // Cell 10 * 15 + 7 = 157 replaces the centre of the row-10 wall with tile 19, which
            // tileName and tileDesc describe as the barrier.
            map[10 * WIDTH + CENTRE] = 19;
            for (Sovereign sovereign : Sovereign.values())
                map[plinthCell(sovereign)] = 25;
        }

        // The exit sits three rows from the bottom on the centre column: (25 - 3) * 15 + 7 = 337
        // for GOD and 12 * 15 + 7 = 187 otherwise.
        int exit = (h - 3) * WIDTH + CENTRE;
        map[exit] = 20;

        int depth = Run.instance.depth;
        // The transition carries the realm name so that TileTexts.getPortalText can name it. Its
        // BRANCH_ENTRANCE type makes that text the "back" portal wording.
        LevelTransition realmExit = new LevelTransition(this, exit, LevelTransition.Type.BRANCH_ENTRANCE, depth, 0, LevelTransition.Type.BRANCH_EXIT);
        realmExit.realm = realm;
        transitions.add(realmExit);

        return true;
    }

    @Override
    public final void createMobs() {
        RealmGuardian guardian = new RealmGuardian();
        guardian.setRealm(SecretRealms.Realm.valueOf(realm));
        // Uses the height field set by setSize in build(): GOD gives 15 * 16 + 7 = 247, which is
        // row 16 below the barrier, and other realms give 15 * 6 + 7 = 97.
        guardian.placeAt((WIDTH * (height - 9)) + CENTRE);
        mobs.add(guardian);

        if (isGodRealm()) {
            RealmGuardian astral = new RealmGuardian();
            astral.setRealm(SecretRealms.Realm.ASTRAL);
            // Cell 82 is row 5, column 7, above the row-10 barrier in the GOD layout.
            astral.placeAt(82);
            mobs.add(astral);
        }

        // Looks at the guardian's realmKey after setRealm, not at the realm field. The wyrm is
        // placed three cells to the right on the same row.
        if (guardian.realmKey.equals("DRAGON")) {
            PhoenixWyrm phoenix = new PhoenixWyrm();
            phoenix.placeAt(guardian.pos + 3);
            mobs.add(phoenix);
        }

        // Clearing pending here means a later scheduleRealmReturn() on this level does nothing
        // unless pending is set again.
        Run.instance.realms.pending = null;
    }

    @Override
    public final Layer createVisuals() {
        Layer layer = super.createVisuals();
        for (Sovereign sovereign : Sovereign.values()) {
            // lit plinths of defeated sovereigns glow and emit sparks
            if (isGodRealm() && map[plinthCell(sovereign)] == 25 && !Gate.isSpecialMode() && sovereign.isDefeated()) {
                PointF center = GateTilemap.tileCenter(plinthCell(sovereign));
                Visual glow = GateTerrainTilemap.tileVisual(plinthCell(sovereign), 25);
                // Scales red and green up and blue down, then adds a small warm tint, so a lit
                // plinth reads warmer than the base tile visual.
                glow.colorR *= 1.25F;
                glow.colorG *= 1.1F;
                glow.colorB *= 0.7F;
                glow.tintR = 0.22F;
                glow.tintG = 0.15F;
                glow.tintB = 0.02F;
                glow.posX = center.x;
                glow.posY = center.y;
                layer.add(glow);
                Emitter emitter = new Emitter();
                emitter.setArea(center.x, center.y, 16.0F, 16.0F);
                emitter.start(Speck.factory(46, false), 0.5F, 0);
                layer.add(emitter);
            }
        }
        return layer;
    }

    @Override
    public final void scheduleRealmReturn() {
        // The one-shot actor removes itself from the turn order before offering treasures, so it
        // acts once; returning true ends its turn.
        if (Run.instance.realms.pending != null) {
            Actor.scheduleNow(new Actor() {
                @Override
                public final boolean act() {
                    removeFromTurns(this);
                    SecretRealms.offerTreasures();
                    return true;
                }
            });
        }
    }

    @Override
    public final String tileName(int tile) {
        if (isGodRealm() && tile == 25)
            return Messages.get(SecretRealmLevel.class, "plinth_name");
        if (isGodRealm() && tile == 19)
            return Messages.get(SecretRealmLevel.class, "barrier_name");
        return super.tileName(tile);
    }

    @Override
    public final String tileDesc(int tile) {
        // The plinth description is formatted with the current sliver-treasure count and a fixed
        // total of 8.
        if (isGodRealm() && tile == 25)
            return Messages.get(SecretRealmLevel.class, "plinth_desc", SecretRealms.countSliverTreasures(), 8);
        if (isGodRealm() && tile == 19)
            return Messages.get(SecretRealmLevel.class, "barrier_desc");
        return super.tileDesc(tile);
    }

    @Override
    public final String getSceneryAsset() {
        // Realm.valueOf throws IllegalArgumentException for a name that isn't a constant. Ordinal
        // 4 reuses the second tile set, and ordinal 3 and every ordinal above 4 get the default
        // set.
        switch (SecretRealms.Realm.valueOf(realm).ordinal()) {
            case 0: return Assets.Scenery.firstRealmTiles;
            case 1: return Assets.Scenery.secondRealmTiles;
            case 2: return Assets.Scenery.thirdRealmTiles;
            case 4: return Assets.Scenery.secondRealmTiles;
            default: return Assets.Scenery.defaultRealmTiles;
        }
    }

    @Override
    public final String getAmbientAsset() {
        return Assets.Scenery.waterImage;
    }

    public final Mob createBoss() {
        return null;
    }

    @Override
    public final String cellDesc(int cell) {
        String text = super.cellDesc(cell);
        if (text != null)
            return text;
        // The base description takes priority; the plinth text is only built when super.cellDesc
        // returns null.
        if (isGodRealm() && map[cell] == 25) {
            for (Sovereign sovereign : Sovereign.values()) {
                if (plinthCell(sovereign) == cell) {
                    // Dark wins whenever special mode is on or the sovereign is undefeated.
                    // Otherwise the setting key is built with Locale.ROOT lowercasing, so it
                    // matches in every locale, and a stored true gives "spent", else "lit".
                    String note = Gate.isSpecialMode() || !sovereign.isDefeated() ? "plinth_dark" :
                            GameSettings.getBoolean("sliver_treasure_" + sovereign.name().toLowerCase(Locale.ROOT), false) ? "plinth_spent" :
                                    "plinth_lit";
                    return Interpolator.concat(tileDesc(25), "\n\n", Messages.get(SecretRealmLevel.class, note, sovereign.getName()));
                }
            }
        }
        return null;
    }

    public final boolean isGodRealm() {
        return "GOD".equals(realm);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        String restored = bundle.getString("realm");
        // An unrecognised saved name is ignored, leaving realm at its current value instead of
        // storing a name that valueOf would reject later.
        if (Bundle.enumOf(SecretRealms.Realm.class, restored) != null)
            realm = restored;
    }

    @Override
    public final Heap drop(int cell, Item item) {
        Heap heap = super.drop(cell, item);
        // An item counts as a sliver treasure when its origin names a sovereign and its heap lands
        // anywhere except that sovereign's own plinth.
        if (isGodRealm() && item != null && item.origin != null && !item.origin.isEmpty()) {
            for (Sovereign sovereign : Sovereign.values()) {
                if (sovereign.name().equals(item.origin) && plinthCell(sovereign) != heap.pos)
                    SecretRealms.recordSliverTreasure(item);
            }
        }
        return heap;
    }
}
