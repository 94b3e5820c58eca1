/*
 * Helpers for building Recipe display rows. addLines adds two rows sharing one result: one pairs
 * an item with a seed placeholder, the other pairs a stub with a cast-stone stub, each with a
 * quantity the recipe computes. line and listOf wrap rows and item lists.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.items.stones.CastStone;
import at.solmerel.gate.items.stones.EnchantingPowder;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.plants.Sungrass;

import java.util.ArrayList;

final class RecipeLines {
    private RecipeLines() {
    }

    /**
     * The result is built once with null input and shared by both rows. Each row's quantity comes
     * from a different real pairing: horn with a Sungrass seed, then horn with enchanting powder.
     */
    public static void addLines(ArrayList<Recipe.Line> lines, Recipe recipe, Item horn) {
        Sungrass.Seed seed = new Sungrass.Seed();
        Item powder = new EnchantingPowder();
        Item result = recipe.createResult(null);
        lines.add(line(listOf(horn, new Plant.Seed.PlaceHolder()),
                recipe.quantity(listOf(horn, seed)), result));
        // A Draught horn is shown as a draught stub. Any other horn is shown as a parchment stub.
        lines.add(line(listOf(horn instanceof Draught ? new Draught.Stub() : new Parchment.Stub(),
                new CastStone.Stub()), recipe.quantity(listOf(horn, powder)), result));
    }

    public static Recipe.Line line(ArrayList<Item> items, int quantity, Item result) {
        return new Recipe.Line(items, quantity, result, false);
    }

    /**
     * Returns a new, mutable list holding the arguments in order.
     */
    public static ArrayList listOf(Item... items) {
        ArrayList<Item> list = new ArrayList<>();
        ArrayList elements = list;
        for (Item element : items) {
            elements.add(element);
        }
        return list;
    }
}
