/*
 * Builds fixed recipe registries once, when the class is first initialised. The static block
 * creates one instance of each recipe and tags it with a category number from 0 to 5 and a
 * highlightFirst flag. It appends each instance to allRecipes in ascending category order, then
 * sorts the same instances into four tier lists. Every recipe in allRecipes lands in exactly one
 * of primary, secondary, tertiary or seed. Because the lists hold shared references, a change to a
 * recipe object shows in allRecipes and in its tier list alike.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.items.inscriptions.BloodRefining;
import at.solmerel.gate.items.potions.CraftingCatalyst;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.potions.brews.BlizzardBrew;
import at.solmerel.gate.items.potions.brews.CausticBrew;
import at.solmerel.gate.items.potions.brews.InfernalBrew;
import at.solmerel.gate.items.potions.brews.ShockingBrew;
import at.solmerel.gate.items.potions.elixirs.ElixirOfAquaticRejuvenation;
import at.solmerel.gate.items.potions.elixirs.ElixirOfArcaneArmor;
import at.solmerel.gate.items.potions.elixirs.ElixirOfDominion;
import at.solmerel.gate.items.potions.elixirs.ElixirOfDragonsBlood;
import at.solmerel.gate.items.potions.elixirs.ElixirOfHoneyedHealing;
import at.solmerel.gate.items.potions.elixirs.ElixirOfIcyTouch;
import at.solmerel.gate.items.potions.elixirs.ElixirOfMight;
import at.solmerel.gate.items.potions.elixirs.ElixirOfToxicEssence;
import at.solmerel.gate.items.scrolls.gold.GoldScroll;
import at.solmerel.gate.items.spells.ArcaneCatalyst;
import at.solmerel.gate.items.spells.BeaconOfReturning;
import at.solmerel.gate.items.spells.MagicalInfusion;
import at.solmerel.gate.items.spells.PhaseShift;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds only static state and has a private constructor, so it is never instantiated.
 */
final class RecipeTable {
    /**
     * The tier lists (primary, secondary, tertiary, seed) do not follow the category numbers; for
     * example, seedRecipes mixes a category 0 and a category 3 recipe.
     */
    public static final ArrayList primaryRecipes = new ArrayList();
    public static final ArrayList secondaryRecipes = new ArrayList();
    public static final ArrayList tertiaryRecipes = new ArrayList();
    public static final ArrayList seedRecipes = new ArrayList();
    /**
     * Holds all 26 recipes in registration order, which runs categories 0 through 5 without gaps,
     * so a new recipe should be registered beside others of its category to keep that grouping.
     */
    public static final ArrayList allRecipes = new ArrayList();

    private RecipeTable() {
    }

    /**
     * Stamps the category, clears highlightFirst and appends the recipe to allRecipes only; tier
     * membership is assigned separately at the end of the static block.
     */
    public static void register(int category, Recipe recipe) {
        recipe.category = category;
        recipe.highlightFirst = false;
        allRecipes.add(recipe);
    }

    static {
        Draught.FromSeed seed = new Draught.FromSeed();
        register(0, seed);

        EnchantRecipe enchant = new EnchantRecipe();
        register(1, enchant);
        ArcaneResin.ArcaneResinRecipe arcaneResinRecipe = new ArcaneResin.ArcaneResinRecipe();
        register(1, arcaneResinRecipe);
        LiquidMetal.LiquidMetalRecipe liquidMetalRecipe = new LiquidMetal.LiquidMetalRecipe();
        register(1, liquidMetalRecipe);

        BloodRefining.ToSilver bloodToSilver = new BloodRefining.ToSilver();
        register(1, bloodToSilver);

        BloodRefining.ToGold bloodToGold = new BloodRefining.ToGold();
        register(1, bloodToGold);

        PhoenixWyrmPendant.PendantRecipe pendantRecipe = new PhoenixWyrmPendant.PendantRecipe();
        register(1, pendantRecipe);

        GoldScroll.ScrollToGold goldScrollRecipe = new GoldScroll.ScrollToGold();
        register(2, goldScrollRecipe);

        CraftingCatalyst.AlchemicalCatalystRecipe alchemicalCatalystRecipe = new CraftingCatalyst.AlchemicalCatalystRecipe();
        register(3, alchemicalCatalystRecipe);

        ArcaneCatalyst.ArcaneCatalystRecipe arcaneCatalystRecipe = new ArcaneCatalyst.ArcaneCatalystRecipe();
        register(3, arcaneCatalystRecipe);

        // Registered by hand instead of through register, because register would force
        // highlightFirst to false and this entry needs it true.
        BloodRefining.ToLegend bloodRefiningToLegend = new BloodRefining.ToLegend();
        bloodRefiningToLegend.category = 3;
        bloodRefiningToLegend.highlightFirst = true;
        allRecipes.add(bloodRefiningToLegend);

        BlizzardBrew.BlizzardBrewRecipe blizzardBrewRecipe = new BlizzardBrew.BlizzardBrewRecipe();
        register(4, blizzardBrewRecipe);

        InfernalBrew.InfernalBrewRecipe infernalBrewRecipe = new InfernalBrew.InfernalBrewRecipe();
        register(4, infernalBrewRecipe);

        ShockingBrew.ShockingBrewRecipe shockingBrewRecipe = new ShockingBrew.ShockingBrewRecipe();
        register(4, shockingBrewRecipe);

        CausticBrew.CausticBrewRecipe causticBrewRecipe = new CausticBrew.CausticBrewRecipe();
        register(4, causticBrewRecipe);


        // Also added by hand so that highlightFirst stays true; otherwise this is the same as
        // register(4, ...).
        ElixirOfArcaneArmor.ElixirOfArcaneArmorRecipe elixirOfArcaneArmorRecipe = new ElixirOfArcaneArmor.ElixirOfArcaneArmorRecipe();
        elixirOfArcaneArmorRecipe.category = 4;
        elixirOfArcaneArmorRecipe.highlightFirst = true;
        allRecipes.add(elixirOfArcaneArmorRecipe);

        ElixirOfAquaticRejuvenation.ElixirOfAquaticRejuvenationRecipe elixirOfAquaticRejuvenationRecipe = new ElixirOfAquaticRejuvenation.ElixirOfAquaticRejuvenationRecipe();
        register(4, elixirOfAquaticRejuvenationRecipe);

        ElixirOfDominion.ElixirOfDominionRecipe elixirOfDominionRecipe = new ElixirOfDominion.ElixirOfDominionRecipe();
        register(4, elixirOfDominionRecipe);

        ElixirOfDragonsBlood.ElixirOfDragonsBloodRecipe elixirOfDragonsBloodRecipe = new ElixirOfDragonsBlood.ElixirOfDragonsBloodRecipe();
        register(4, elixirOfDragonsBloodRecipe);

        ElixirOfIcyTouch.ElixirOfIcyTouchRecipe elixirOfIcyTouchRecipe = new ElixirOfIcyTouch.ElixirOfIcyTouchRecipe();
        register(4, elixirOfIcyTouchRecipe);

        ElixirOfMight.ElixirOfMightRecipe elixirOfMightRecipe = new ElixirOfMight.ElixirOfMightRecipe();
        register(4, elixirOfMightRecipe);

        ElixirOfHoneyedHealing.ElixirOfHoneyedHealingRecipe elixirOfHoneyedHealingRecipe = new ElixirOfHoneyedHealing.ElixirOfHoneyedHealingRecipe();
        register(4, elixirOfHoneyedHealingRecipe);

        ElixirOfToxicEssence.ElixirOfToxicEssenceRecipe elixirOfToxicEssenceRecipe = new ElixirOfToxicEssence.ElixirOfToxicEssenceRecipe();
        register(4, elixirOfToxicEssenceRecipe);

        BeaconOfReturning.BeaconOfReturningRecipe beaconOfReturningRecipe = new BeaconOfReturning.BeaconOfReturningRecipe();
        register(5, beaconOfReturningRecipe);

        MagicalInfusion.MagicalInfusionRecipe magicalInfusionRecipe = new MagicalInfusion.MagicalInfusionRecipe();
        register(5, magicalInfusionRecipe);

        PhaseShift.PhaseShiftRecipe phaseShiftRecipe = new PhaseShift.PhaseShiftRecipe();
        register(5, phaseShiftRecipe);

        // Tier lists are filled after all registrations, so they reuse the instances already held
        // in allRecipes rather than creating new ones.
        primaryRecipes.add(liquidMetalRecipe);
        secondaryRecipes.addAll(Arrays.asList(goldScrollRecipe, arcaneResinRecipe));
        // Holds 21 entries: enchanting, two blood refinings, the pendant, two catalysts, eight
        // elixirs, four brews and three spells.
        tertiaryRecipes.addAll(Arrays.asList(enchant, bloodToSilver, bloodToGold, pendantRecipe, alchemicalCatalystRecipe, arcaneCatalystRecipe, elixirOfArcaneArmorRecipe, elixirOfAquaticRejuvenationRecipe, elixirOfDominionRecipe, elixirOfDragonsBloodRecipe, elixirOfIcyTouchRecipe, elixirOfMightRecipe, elixirOfHoneyedHealingRecipe, elixirOfToxicEssenceRecipe, blizzardBrewRecipe, infernalBrewRecipe, shockingBrewRecipe, causticBrewRecipe, beaconOfReturningRecipe, magicalInfusionRecipe, phaseShiftRecipe));
        // Pairs the seed recipe with the legend refining, even though they carry categories 0 and
        // 3.
        seedRecipes.addAll(Arrays.asList(seed, bloodRefiningToLegend));
    }
}
