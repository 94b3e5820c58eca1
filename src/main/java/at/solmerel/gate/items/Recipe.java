/*
 * Defines crafting recipes and how they are looked up and shown. findRecipes checks a set of
 * recipes for any ingredient count, then one set chosen by how many ingredients there are.
 * findByCategory filters the full table. createLines turns a recipe into display rows of sample
 * inputs, a quantity and a result, built with type-specific logic for each recipe kind.
 * SimpleRecipe matches, consumes and produces items from parallel ingredient and amount arrays.
 * Holder is a labelled placeholder item used in those rows.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.items.gear.Gear;
import at.solmerel.gate.items.potions.CraftingCatalyst;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.items.scrolls.gold.GoldScroll;
import at.solmerel.gate.items.spells.ArcaneCatalyst;
import at.solmerel.gate.items.stones.EnchantingPowder;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.items.weapon.missiles.ThrowingStone;
import at.solmerel.gate.items.weapon.missiles.ThrownWeapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;
import java.util.Set;

import unnamed.StringConcat;

public abstract class Recipe {

    /**
     * Default -1. findByCategory compares this by equality, so a recipe left at -1 appears only in
     * a lookup for -1.
     */
    public int category = -1;

    /**
     * When set, createLines marks its first row as highlighted.
     */
    public boolean highlightFirst = false;

    /**
     * A Gear or Wand must be identified and uncursed. Any other equipable item is never an
     * ingredient. Everything else only needs to be uncursed.
     */
    public static boolean isIngredient(Item item) {
        if (!(item instanceof Gear) && !(item instanceof Wand)) {
            return !(item instanceof EquipableItem) && !item.cursed;
        }
        return item.isIdentified() && !item.cursed;
    }

    // recipes for any ingredient count first, then those for the given count
    public static ArrayList findRecipes(ArrayList<Item> ingredients) {
        // Recipes from this set are tried for any number of ingredients, so their matches come
        // first in the result.
        ArrayList<Recipe> matches = RecipeTable.tertiaryRecipes;
        ArrayList<Recipe> result = new ArrayList<>();
        for (Recipe recipe : matches) {
            if (recipe.matches(ingredients)) {
                result.add(recipe);
            }
        }
        int n = ingredients.size();
        // One ingredient adds primary recipes, two add secondary and three add seed recipes. Any
        // other count, including 0 or 4 and more, returns only the matches above.
        switch (n) {
            case 1:
                matches = RecipeTable.primaryRecipes;
                break;
            case 2:
                matches = RecipeTable.secondaryRecipes;
                break;
            case 3:
                matches = RecipeTable.seedRecipes;
                break;
            default:
                return result;
        }
        for (Recipe recipe : matches) {
            if (recipe.matches(ingredients)) {
                result.add(recipe);
            }
        }
        return result;
    }

    /**
     * Scans every recipe and keeps those whose category equals the argument, in table order.
     */
    public static ArrayList findByCategory(int category) {
        ArrayList<Recipe> result = new ArrayList<>();
        ArrayList<Recipe> all = RecipeTable.allRecipes;
        for (Recipe r : all) {
            if (r.category == category) {
                result.add(r);
            }
        }
        return result;
    }

    /**
     * Builds display rows according to the concrete recipe type, testing types in a fixed order so
     * the first match wins. An unlisted type gives no rows.
     */
    public final ArrayList<Line> createLines() {
        ArrayList<Line> lines = new ArrayList<>();
        if (this instanceof SimpleRecipe) {
            SimpleRecipe recipe = (SimpleRecipe) this;
            ArrayList<Item> input = new ArrayList<>();
            // a walks amounts in step with ingredients, so both arrays must be the same length.
            int a = 0;
            for (Class i : recipe.ingredients) {
                Item item = (Item) Reflection.newInstance(i);
                item.setQuantity(recipe.amounts[a++]);
                input.add(item);
            }
            lines.add(new Line(input, recipe.quantity, recipe.createResult(input), false));
        } else if (this instanceof Draught.FromSeed) {
            // Seed classes are visited in category order. Seeds with no mapped potion are skipped,
            // and each row shows 3 seeds with quantity 0.
            for (Class cl : Generator.Category.SEED.classes) {
                Class potion = (Class) Draught.FromSeed.seedToPotion.get(cl);
                if (potion != null) {
                    Item input1 = (Item) Reflection.newInstance(cl);
                    input1.setQuantity(3);
                    Item result = (Item) Reflection.newInstance(potion);
                    lines.add(RecipeLines.line(RecipeLines.listOf(input1), 0, result));
                }
            }
        } else if (this instanceof GoldScroll.ScrollToGold) {
            // Scrolls from the scroll category come first in category order, then any other
            // conversion keys. The contains check keeps each class once.
            ArrayList<Class> parchs = new ArrayList<>();
            for (Class p : Generator.Category.SCROLL.classes) {
                if ((GoldScroll.conversions.containsKey(p))) {
                    parchs.add(p);
                }
            }
            for (Class p : GoldScroll.conversions.keySet()) {
                if (!parchs.contains(p)) {
                    parchs.add(p);
                }
            }
            for (Class scroll : parchs) {
                Parchment input1 = (Parchment) Reflection.newInstance(scroll);
                input1.identify(false);
                ArrayList<Item> input = RecipeLines.listOf(input1);
                Item result = createResult(input);
                // Each scroll row shows quantity 6, with its result built from the single scroll.
                lines.add(RecipeLines.line(input, 6, result));
            }
        } else if (this instanceof EnchantRecipe) {
            // Two rows built from Holder placeholders, image 1 for weapon and 2 for armor. Each
            // combines with enchanting powder at quantity 2 to give a glowing version.
            Item powder = new EnchantingPowder();
            Item out = new Holder(1, "weapon", false);
            lines.add(RecipeLines.line(RecipeLines.listOf(out, powder), 2,
                    new Holder(1, "weapon_enchanted", true)));
            out = new Holder(2, "armor", false);
            lines.add(RecipeLines.line(RecipeLines.listOf(out, new EnchantingPowder()), 2,
                    new Holder(2, "armor_enchanted", true)));
        } else if (this instanceof LiquidMetal.LiquidMetalRecipe) {
            ArrayList<Item> input = RecipeLines.listOf(new ThrowingStone());
            // The quantity and result are computed from a throwing stone, while the row shows a
            // generic thrown-weapon stub.
            lines.add(RecipeLines.line(RecipeLines.listOf(new ThrownWeapon.Stub()),
                    quantity(input), createResult(input)));
        } else if (this instanceof ArcaneResin.ArcaneResinRecipe) {
            ArrayList<Item> input = RecipeLines.listOf(new Wand.Stub());
            ArrayList<Item> results = new ArrayList<>();
            // createResult(null) builds the result without applying any ingredients.
            lines.add(RecipeLines.line(input, 5, createResult(null)));
        } else if (this instanceof CraftingCatalyst.AlchemicalCatalystRecipe) {
            RecipeLines.addLines(lines, this, new Draught.Stub());
        } else if (this instanceof ArcaneCatalyst.ArcaneCatalystRecipe) {
            RecipeLines.addLines(lines, this, new Parchment.Stub());
        }

        if (highlightFirst && !lines.isEmpty()) {
            Line line = lines.get(0);
            // Line fields are final, so the first row is rebuilt with highlight set.
            lines.set(0, new Line(line.items, line.quantity, line.result, true));
        }

        return lines;
    }

    public abstract boolean matches(ArrayList<Item> list);

    public abstract int quantity(ArrayList<Item> list);

    public abstract Item craft(ArrayList<Item> list);

    public abstract Item createResult(ArrayList<Item> list);

    /**
     * One display row: sample inputs, a quantity, the result and a highlight flag. The items list
     * is stored as given.
     */
    public static final class Line {

        public final ArrayList<Item> items;
        public final int quantity;
        public final Item result;
        public final boolean highlight;

        public Line(ArrayList<Item> items, int quantity, Item result, boolean highlight) {
            this.items = items;
            this.quantity = quantity;
            this.result = result;
            this.highlight = highlight;
        }
    }

    /**
     * A placeholder item for display rows. Its name is the Recipe message "holder_" plus the
     * label, and its description is empty.
     */
    public static class Holder extends Item {
        public final String label;
        public final boolean glowing;

        public Holder(int image, String label, boolean glowing) {
            this.image = image;
            this.label = label;
            this.glowing = glowing;
            placeholder = true;
        }

        @Override
        public final String name() {
            return Messages.getForClass(Recipe.class, StringConcat.join("holder_", label));
        }

        @Override
        public final String description() {
            return "";
        }

        @Override
        public final boolean isIdentified() {
            return true;
        }

        @Override
        public final ItemSprite.Glowing glowing() {
            // A glowing holder gets a white glow with 2f as its first argument. null means no
            // glow.
            return glowing ? new ItemSprite.Glowing(2f, 0xFFFFFF) : null;
        }
    }

    /**
     * ingredients[i] is needed amounts[i] times. Both arrays must be the same length.
     */
    public static class SimpleRecipe extends Recipe {

        public Class<?>[] ingredients;
        public int[] amounts;
        public int quantity;
        public Class result;
        public int resultQuantity;

        @Override
        public final boolean matches(ArrayList<Item> items) {
            // First pass: each item with positive quantity must be identified and be exactly one
            // of the ingredient classes. Subclasses fail, because getClass is compared by
            // identity.
            for (Item item : items) {
                if (item.quantity <= 0) {
                    continue;
                }
                if (!item.isIdentified()) {
                    return false;
                }
                int index = -1;
                for (int a = 0; a < ingredients.length; a++) {
                    if (item.getClass() == ingredients[a]) {
                        index = a;
                        break;
                    }
                }
                if (index < 0) {
                    return false;
                }
            }
            // Second pass: identified quantities of each class are summed across stacks and must
            // reach its amount. For example, two stacks of 1 satisfy an amount of 2, and extra
            // quantity is allowed.
            for (int a = 0; a < ingredients.length; a++) {
                int sum = 0;
                for (Item item : items) {
                    if (item.getClass() == ingredients[a] && item.isIdentified()) {
                        sum += item.quantity;
                    }
                }
                if (sum < amounts[a]) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int quantity(ArrayList<Item> list) {
            return quantity;
        }

        @Override
        public final Item craft(ArrayList<Item> input) {
            if (!matches(input)) {
                return null;
            }
            // The result is built before anything is consumed, so applyIngredients sees the full
            // input.
            Item result = createResult(input);
            // Working on a copy leaves amounts unchanged for later crafts.
            int[] needed = amounts.clone();
            for (Item item : input) {
                int index = -1;
                for (int a = 0; a < ingredients.length; a++) {
                    if (item.getClass() == ingredients[a]) {
                        index = a;
                        break;
                    }
                }
                if (index >= 0) {
                    // Quantity is taken from stacks in list order until the need is met. For
                    // example, needing 2 from stacks of 1 and 3 leaves 0 and 2.
                    if (needed[index] > 0) {
                        int quantity = Math.min(needed[index], item.quantity);
                        item.setQuantity(item.quantity - quantity);
                        needed[index] -= quantity;
                    }
                }
            }
            return result;
        }

        @Override
        public final Item createResult(ArrayList<Item> input) {
            Item output = (Item) Reflection.newInstance(result);
            output.setQuantity(resultQuantity);
            // A null input, as passed by createLines and addLines, skips applyIngredients.
            if (input != null) {
                applyIngredients(output, input);
            }
            return output;
        }

        /**
         * A hook for subclasses to adjust the output from the inputs. By default it does nothing.
         */
        public void applyIngredients(Item output, ArrayList<Item> input) {

        }
    }
}
