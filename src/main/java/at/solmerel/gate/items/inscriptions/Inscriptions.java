/*
 * Acts as the central registry for inscriptions: blood ranks, the recipe table keyed by digit
 * code, per-player known-recipe tracking in game settings, and the mapping from a recipe and rank
 * to the items produced. Ordinary recipes map to a scroll class. Special recipes have no class and
 * yield a LegendInscription whose kind is the recipe key. Known keys live in one comma-separated
 * setting that isKnown, markKnown, knownRecipes and unknownRecipes all read through. Blood rank,
 * from BeastBlood, decides whether createItems returns scrolls, a tome or a grimoire.
 */
package at.solmerel.gate.items.inscriptions;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.scrolls.ScrollOfGatePulse;
import at.solmerel.gate.items.scrolls.ScrollOfIdentify;
import at.solmerel.gate.items.scrolls.ScrollOfMagicMapping;
import at.solmerel.gate.items.scrolls.ScrollOfMirrorImage;
import at.solmerel.gate.items.scrolls.ScrollOfRage;
import at.solmerel.gate.items.scrolls.ScrollOfRecharging;
import at.solmerel.gate.items.scrolls.ScrollOfRemoveCurse;
import at.solmerel.gate.items.scrolls.ScrollOfShadowVeil;
import at.solmerel.gate.items.scrolls.ScrollOfTeleportation;
import at.solmerel.gate.items.scrolls.ScrollOfTerror;
import at.solmerel.gate.items.scrolls.ScrollOfUpgrade;
import at.solmerel.gate.items.scrolls.gold.GoldScroll;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class Inscriptions {

    public enum Rank {
        BRONZE(0xC08850),
        SILVER(0xC8D0DC),
        GOLD  (0xF0C040),
        LEGEND(0xC070FF);

        public final int color;
        Rank(int color) { this.color = color; }

        /**
         * Locale.ROOT keeps the lowercase message key the same under every device locale.
         */
        public final String displayName() { return Messages.forClass(Inscriptions.class, "rank_" + name().toLowerCase(Locale.ROOT)); }
    }

    public static class Recipe {
        /**
         * key names the recipe for messages, known-list entries and tome or fragment links, while
         * code is the map key used for lookup by entered pattern.
         */
        public final String key, code;
        public final Class itemClass;
        public final boolean special;

        public Recipe(String key, String code, Class itemClass, boolean special) {
            this.key = key;
            this.code = code;
            this.itemClass = itemClass;
            this.special = special;
        }

        /**
         * Special recipes never count as known, so they stay out of both knownRecipes and
         * unknownRecipes.
         */
        public final boolean isKnown() { return !special && Inscriptions.isKnown(key); }

        public final String displayName() { return Messages.forClass(Inscriptions.class, "r_".concat(key)); }
    }

    // recipes keyed by their code
    public static final LinkedHashMap<String, Recipe> recipes = new LinkedHashMap<>();

    static {
        register("identify",    "123654",  ScrollOfIdentify.class);
        register("upgrade",     "14789632", ScrollOfUpgrade.class);
        register("remove_curse","159648",  ScrollOfRemoveCurse.class);
        register("mapping",     "12369874", ScrollOfMagicMapping.class);
        register("teleport",    "357426",  ScrollOfTeleportation.class);
        register("recharging",  "258963",  ScrollOfRecharging.class);
        register("rage",        "741236",  ScrollOfRage.class);
        register("terror",      "963258",  ScrollOfTerror.class);
        register("mirror",      "456987",  ScrollOfMirrorImage.class);
        register("shadow_veil", "741596",  ScrollOfShadowVeil.class);
        register("gate_pulse",  "258461",  ScrollOfGatePulse.class);

        // Special recipes are put directly because register always sets special to false.
        recipes.put("1597346", new Recipe("rebirth",  "1597346", null, true));
        recipes.put("17932846", new Recipe("gate_key", "17932846", null, true));
        recipes.put("24681357", new Recipe("storm",    "24681357", null, true));
    }

    public static void register(String key, String code, Class itemClass) {
        Recipe r = new Recipe(key, code, itemClass, false);
        recipes.put(code, r);
    }

    // known recipe keys are stored as a comma-separated list
    public static boolean isKnown(String key) {
        // Both sides are wrapped in commas so a key matches only as a whole entry and never as
        // part of a longer key.
        return ("," + GameSettings.getStringBounded(1000, "insc_known", "") + ",").contains("," + key + ",");
    }

    public static ArrayList knownRecipes() {
        ArrayList list = new ArrayList<>();
        for (Recipe r : recipes.values()) if (r.isKnown()) list.add(r);
        return list;
    }

    public static void markKnown(String key) {
        // The early return keeps a key from being appended twice. The first key is stored without
        // a leading comma.
        if (isKnown(key)) return;
        String s = GameSettings.getStringBounded(1000, "insc_known", "");
        GameSettings.putString("insc_known", s.isEmpty() ? key : s + "," + key);
    }

    // builds a code of distinct digits 1-9
    public static String randomCode(int length) {
        StringBuilder b = new StringBuilder();
        ArrayList<Integer> d = new ArrayList<>();
        for (int i = 1; i <= 9; i++) d.add(i);
        // Each drawn digit is removed from the pool, so no digit repeats, and there are only nine
        // digits to draw from.
        for (int i = 0; i < length; i++) b.append(d.remove(Random.nextInt(d.size())));
        return b.toString();
    }

    public static ArrayList createItems(Recipe recipe, Rank rank) {
        ArrayList items = new ArrayList<>();
        // Special recipes ignore rank and always yield exactly one LegendInscription.
        if (recipe.special) {
            LegendInscription i = new LegendInscription();
            i.kind = recipe.key;
            items.add(i);
            return items;
        }
        Class sc = recipe.itemClass;
        Item s = (Item) Reflection.newInstance(sc);
        // BRONZE gives one scroll and SILVER a stack of two. GOLD and LEGEND share a branch and
        // give a tome, with 3 charges for gold or a grimoire with 5 for legend.
        switch (rank) {
            case BRONZE:
                items.add(s);
                break;
            case SILVER:
                // Silver yields two scrolls.
                s.quantity = 2;
                items.add(s);
                break;
            case LEGEND:
            case GOLD:
                boolean legend = rank == Rank.LEGEND;
                InscriptionTome tome = new InscriptionTome();
                tome.recipeId = recipe.key;
                tome.grimoire = legend;
                tome.charges = legend ? 5 : 3;
                tome.image = legend ? 365 : 364;
                items.add(tome);
                // A bonus item is added only when GoldScroll.bonuses has an entry for this scroll
                // class. Otherwise the list holds just the tome.
                Class bc = GoldScroll.bonuses.get(sc);
                if (bc != null) items.add((Item) Reflection.newInstance(bc));
                break;
        }
        return items;
    }

    public static ArrayList unknownRecipes() {
        ArrayList list = new ArrayList<>();
        for (Recipe r : recipes.values()) if (!r.special && !r.isKnown()) list.add(r);
        return list;
    }
}
