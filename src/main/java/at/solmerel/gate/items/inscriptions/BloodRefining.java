package at.solmerel.gate.items.inscriptions;

import at.solmerel.gate.items.Recipe;
import at.solmerel.gate.items.potions.CraftingCatalyst;
import at.solmerel.gate.items.spells.ArcaneCatalyst;
import at.solmerel.gate.items.stones.EnchantingPowder;

/**
 * Refining chain from bronze to silver to gold to legend; each step consumes blood of the rank
 * just below.
 */
public class BloodRefining {

    public static class ToSilver extends Recipe.SimpleRecipe {
        {
            inputs =  new Class[]{BeastBlood.Bronze.class, EnchantingPowder.class};
            // Two lower-rank blood plus one powder make one higher-rank blood.
            inQuantity = new int[]{2, 1};
            cost = 2;
            output = BeastBlood.Silver.class;
            outQuantity = 1;
        }
    }

    public static class ToGold extends Recipe.SimpleRecipe {
        {
            inputs =  new Class[]{BeastBlood.Silver.class, EnchantingPowder.class};
            inQuantity = new int[]{2, 1};
            cost = 4;
            output = BeastBlood.Gold.class;
            outQuantity = 1;
        }
    }

    public static class ToLegend extends Recipe.SimpleRecipe {
        {
            // Legend takes one gold plus both catalysts. The cost doubles per tier: 2, 4, 8.
            inputs =  new Class[]{BeastBlood.Gold.class, CraftingCatalyst.class, ArcaneCatalyst.class};
            inQuantity = new int[]{1, 1, 1};
            cost = 8;
            output = BeastBlood.Legend.class;
            outQuantity = 1;
        }
    }

}
