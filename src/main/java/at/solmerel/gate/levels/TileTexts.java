/*
 * Helpers that turn a level cell into display text. They find which custom tilemap covers a cell,
 * word realm portals from the cell's transition, and build stair or exit names and descriptions.
 * Those come from the level's custom text or from biome message keys with layer-specific
 * fallbacks.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.items.quest.RealmKey;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.biomes.worlds.MountainWorld;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.quests.SecretRealms;
import at.solmerel.gate.tiles.CustomTilemap;

import java.util.Locale;

import unnamed.Interpolator;

final class TileTexts {

    private TileTexts() {
    }

    /**
     * Converts the cell to x and y, then returns the first tilemap in customTiles order whose
     * rectangle holds that point. A rectangle hit whose tileAt gives null at the relative position
     * is skipped, so a later tilemap can still match; null means none matched.
     */
    public static CustomTilemap findTilemapAt(Level level, int cell) {
        int x = cell % level.width;
        int y = cell / level.width;
        for (CustomTilemap t : level.customTiles) {

            int x0 = t.tileX;
            int y0 = t.tileY;

            if (x >= x0 &&
                    x < x0 + t.tileW &&
                    y >= y0 &&
                    y < y0 + t.tileH) {

                if (t.tileAt(x - x0, y - y0) == null) {
                    continue;
                }

                return t;

            }
        }
        return null;
    }

    public static String getPortalText(Level level, int cell, boolean desc) {
        LevelTransition t = level.getTransition(cell);
        SecretRealms.Realm realm = null;
        // Returns null when there is no transition, no realm string, or a string that enumOf
        // doesn't resolve.
        if (t != null && t.realm != null) {
            realm = Bundle.enumOf(SecretRealms.Realm.class, t.realm);
        }
        if (realm == null) {
            return null;
        }
        // A BRANCH_ENTRANCE transition, as SecretRealmLevel puts on its exit, gets the "back"
        // wording without the realm's name.
        if (t.type == LevelTransition.Type.BRANCH_ENTRANCE) {
            return Messages.get(Level.class, desc ? "realm_portal_back_desc" : "realm_portal_back_name");
        }
        // The realm name comes from RealmKey messages under "realm_" plus the lowercased constant,
        // for example "realm_astral" for ASTRAL.
        String realmName = Messages.get(RealmKey.class, Interpolator.join("realm_", realm.name().toLowerCase(Locale.ROOT)));
        return Messages.get(Level.class, desc ? "realm_portal_desc" : "realm_portal_name", realmName);
    }

    public static String getExitText(Level level, int cell, boolean desc) {
        // The cell argument is compared directly against 20 and 21 (entrance) and 22 (exit); any
        // other value gives null.
        boolean entrance = cell == 20 || cell == 21;
        if (!entrance && cell != 22) {
            return null;
        }
        if (Level.isSolidTile(cell)) {
            return null;
        }
        // Custom level text overrides all biome-based wording.
        String customText = level.customText(entrance, desc);
        if (customText != null) {
            return customText;
        }
        // Scenery file names that contain tiles_chapter3 or tiles_chapter4 add a "_ladder" or
        // "_ramp" key suffix; every other name adds none.
        String k = level.getSceneryAsset();
        String layer = "";
        if (k != null) {
            if (k.contains("tiles_chapter3")) {
                layer = "_ladder";
            } else if (k.contains("tiles_chapter4")) {
                layer = "_ramp";
            }
        }
        String r = null;
        GateBiome biome = GateBiome.current();
        if (biome != GateBiome.NONE) {
            // Mountain worlds flip the direction, so an entrance there reads "down" and an exit
            // reads "up".
            String dir = biome.world instanceof MountainWorld ? (entrance ? "down" : "up") : (entrance ? "up" : "down");
            // For example, an entrance in a non-mountain biome with chapter 3 scenery and desc
            // true first tries key + "_up_ladder_desc", and then key + "_up_desc" below.
            r = Messages.find(GateBiome.class, biome.key + "_" + dir + layer + (desc ? "_desc" : "_name"));
            if (r == null) {
                // no text for this layer, fall back to the plain direction key
                r = Messages.find(GateBiome.class, biome.key + "_" + dir + (desc ? "_desc" : "_name"));
            }
        }
        if (r != null) {
            // Descriptions add a space and the generic entrance or exit description after the
            // biome text; names return the biome text alone.
            return desc ? Interpolator.concat(r, " ", Messages.get(Level.class, entrance ? "entrance_desc" : "exit_desc")) : r;
        } else {
            return null;
        }
    }
}
