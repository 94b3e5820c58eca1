/*
 * Holds the refining recipes that upgrade beast blood one rank at a time. Ingredients and amounts
 * pair by index, so ToSilver needs two Bronze and one EnchantingPowder for one Silver. The
 * quantity value doubles at each tier (2, 4, 8). The legend step takes a single Gold plus two
 * catalysts instead of powder.
 */
package at.solmerel.gate.items.inscriptions;

import at.solmerel.gate.items.Recipe;
import at.solmerel.gate.items.potions.CraftingCatalyst;
import at.solmerel.gate.items.spells.ArcaneCatalyst;
import at.solmerel.gate.items.stones.EnchantingPowder;

public class BloodRefining {

    public static class ToSilver extends Recipe.SimpleRecipe {
        {
            ingredients = new Class[]{BeastBlood.Bronze.class, EnchantingPowder.class};
            amounts = new int[]{2, 1};
            quantity = 2;
            result = BeastBlood.Silver.class;
            resultQuantity = 1;
        }
    }

    public static class ToGold extends Recipe.SimpleRecipe {
        {
            ingredients = new Class[]{BeastBlood.Silver.class, EnchantingPowder.class};
            amounts = new int[]{2, 1};
            quantity = 4;
            result = BeastBlood.Gold.class;
            resultQuantity = 1;
        }
    }

    public static class ToLegend extends Recipe.SimpleRecipe {
        {
            ingredients = new Class[]{BeastBlood.Gold.class, CraftingCatalyst.class, ArcaneCatalyst.class};
            amounts = new int[]{1, 1, 1};
            quantity = 8;
            result = BeastBlood.Legend.class;
            resultQuantity = 1;
        }
    }

}
