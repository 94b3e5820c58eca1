/*
 * A draught that, when drunk or shattered, stands in for a draught chosen at random from a
 * weighted table, together with the recipe that crafts it from a listed draught plus a seed or
 * cast stone. pickRandomDraught draws from the static weights map and rerolls until the pick suits
 * drinking or throwing. It then copies the catalyst's grade to gradable picks and marks the result
 * identified. The recipe reuses the same map to recognize valid draught ingredients and to set the
 * new catalyst's grade.
 */
package at.solmerel.gate.items.potions;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.Recipe;
import at.solmerel.gate.items.stones.CastStone;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;
import java.util.HashMap;

public class CraftingCatalyst extends Draught {

    /**
     * Relative draw weights that also serve as the set of draughts the recipe accepts. Healing has
     * weight 3 out of a total of 22, and experience has 1.
     */
    public static final HashMap<Class, Float> weights = new HashMap<>();
    static {
        weights.put(PotionOfHealing.class, 3f);
        weights.put(PotionOfAwakening.class, 2f);
        weights.put(PotionOfFrost.class, 2f);
        weights.put(PotionOfLiquidFlame.class, 2f);
        weights.put(PotionOfToxicGas.class, 2f);
        weights.put(PotionOfHaste.class, 2f);
        weights.put(PotionOfInvisibility.class, 2f);
        weights.put(PotionOfLevitation.class, 2f);
        weights.put(PotionOfParalyticGas.class, 2f);
        weights.put(PotionOfPurity.class, 2f);
        weights.put(PotionOfExperience.class, 1f);
    }

    {
        image = 434;

        baseValue = 40;
        baseQuantity = 8;
        throwable = true;
    }

    @Override
    public final int price() {
        return quantity * 40;
    }

    @Override
    public final void applyToHero(Hero hero) {
        pickRandomDraught(false).applyToHero(hero);
    }

    @Override
    public final boolean isKnown() {
        return true;
    }

    @Override
    public final void shatterAt(int cell) {
        Draught draught = pickRandomDraught(true);
        // curItem is pointed at the picked draught before it shatters, so code that reads it
        // during the shatter sees that draught rather than the catalyst.
        Item.curItem = draught;
        draught.shatterAt(cell);
    }

    //picks a random draught to spawn, is grade/identification aware
    public final Draught pickRandomDraught(boolean thrown) {
        Draught result;
        boolean acceptable;
        do {
            // Drinking rerolls while the pick is harmful; throwing rerolls until the pick is
            // harmful or throwable.
            result = ((Draught)Reflection.newInstance((Class<?>) Random.weightedKey(weights)));
            //when thrown, pick a harmful or throwable draught, otherwise pick a non-harmful draught
            acceptable = result.harmful;
        } while (thrown ? !acceptable && !result.throwable : acceptable);
        //gradable draughts take the catalyst's grade
        if (result.isGradable()) result.grade = grade;
        //the picked draught is always identified
        result.identified = true;
        return result;
    }

    public static class AlchemicalCatalystRecipe extends Recipe {

        @Override
        public final boolean matches(ArrayList<Item> ingredients) {
            boolean hasPotion = false;
            boolean hasPlantOrStone = false;
            for (Item ingredient : ingredients) {
                if (ingredient instanceof Plant.Seed || ingredient instanceof CastStone){
                    hasPlantOrStone = true;
                } else if (weights.containsKey(ingredient.getClass())){
                    hasPotion = true;
                }
            }
            return hasPotion && hasPlantOrStone;
        }

        @Override
        public final int quantity(ArrayList<Item> ingredients) {
            // The first seed or cast stone in list order decides the result: a seed yields 0, a
            // stone yields 1, and neither yields 0.
            for (Item i : ingredients){
                if (i instanceof Plant.Seed) {
                    return 0;
                } else if (i instanceof CastStone){
                    return 1;
                }
            }
            return 0;
        }

        @Override
        public final Item craft(ArrayList<Item> ingredients) {
            Item result = createResult(ingredients);

            for (Item i : ingredients){
                // Every ingredient, including the seed or stone, loses exactly one from its stack.
                i.setQuantity(i.quantity - 1);
            }

            return result;
        }

        @Override
        public final Item createResult(ArrayList<Item> ingredients) {
            Draught result = new CraftingCatalyst();
            if (ingredients != null){
                for (Item i : ingredients){
                    // If several listed draughts are present, the grade of the last one wins. With
                    // null ingredients, the new catalyst keeps its default grade.
                    if (i instanceof Draught && weights.containsKey(i.getClass())){
                        result.grade = ((Draught) i).grade;
                    }
                }
            }
            return result;
        }

    }

}
