/*
 * A cooking artifact that turns monster meat in the hero's belongings into a MonsterMeal. COOK
 * gathers every MonsterMeat and cooks directly when only one choice exists. Otherwise it offers a
 * dialog of single meats, plus every pair once the book can awaken. cook removes the chosen meats
 * from the backpack and builds a meal carrying their kinds and the book's level. The meal goes
 * into the inventory or onto the hero's cell, and cooking grants xp toward upgrades below the
 * awaken threshold.
 */
package at.solmerel.gate.items.artifacts;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.food.MonsterMeal;
import at.solmerel.gate.items.food.MonsterMeat;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;

public class MonsterCookbook extends Artifact {

    public static final int ZERO = 0;

    {
        image = 307;

        awakenThreshold = 5;

        defaultAction = "COOK";
    }

    @Override
    public final void execute(Hero hero, String action) {
        super.execute(hero, action);

        if (!action.equals("COOK")) return;
        if (!isEquipped(hero)) {
            GLog.warn(Messages.textOf(Artifact.class, "need_to_equip"));
            return;
        }
        if (cursed) {
            GLog.negative(Messages.textOf(this, "cursed"));
            return;
        }

        ArrayList<MonsterMeat> fodder = new ArrayList<>();
        // Each item returned for MonsterMeat.class is cast to MonsterMeat.
        for (Item i : hero.belongings.getAllItems(MonsterMeat.class)) {
            fodder.add((MonsterMeat) i);
        }

        if (fodder.isEmpty()) {
            GLog.warn(Messages.textOf(this, "no_meat"));
            return;
        } else if (fodder.size() == 1 && !canAwaken()) {
            cook(hero, fodder.get(ZERO), null);
            return;
        }

        // single meats first, then every pair when awakened
        ArrayList<MonsterMeat[]> combos = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        // combos and names are filled in lockstep, so dialog index i selects combos.get(i); any
        // change must keep them parallel. Single entries show the stack quantity.
        for (MonsterMeat meat : fodder) {
            combos.add(new MonsterMeat[]{meat, null});
            names.add(Messages.capitalize(meat.name()) + " (" + meat.quantity + ")");
        }
        if (canAwaken()) {
            // Using j > i lists each unordered pair once: three meats give 3 singles plus 3 pairs,
            // 6 options.
            for (int i = ZERO; i < fodder.size(); i++) {
                for (int j = i + 1; j < fodder.size(); j++) {
                    combos.add(new MonsterMeat[]{fodder.get(i), fodder.get(j)});
                    names.add(Messages.textOf(this, "mix",
                            fodder.get(i).kind.displayName(),
                            fodder.get(j).kind.displayName()));
                }
            }
        }
        // Reached when the book is awakened but holds exactly one meat, since one meat yields no
        // pairs.
        if (names.size() == 1) {
            cook(hero, fodder.get(ZERO), null);
            return;
        }

        GameScene.show(new WndOptions(
                new ItemSprite(this),
                Messages.capitalize(name()),
                Messages.textOf(this, "choose"),
                names.toArray(new String[0])) {
            @Override
            public final void onSelect(int index) {
                MonsterMeat[] pair = combos.get(index);
                MonsterMeat primary = pair[ZERO];
                // Null for single-meat entries, which cook treats as having no second kind.
                MonsterMeat secondary = pair[1];
                cook(hero, primary, secondary);
            }
        });
    }

    @Override
    public final ArrayList actions(Hero hero) {
        ArrayList actions = super.actions(hero);
        // COOK is offered even with no meat; execute then warns and returns.
        if (isEquipped(hero) && !cursed) {
            actions.add("COOK");
        }
        return actions;
    }

    @Override
    public final Artifact.Aura createAura() {
        return new Larder();
    }

    public final void cook(Hero hero, MonsterMeat primary, MonsterMeat secondary) {
        // Both meats leave the backpack before the meal is built; a null secondary leaves
        // secondKind null.
        primary.detach(hero.belongings.backpack);
        if (secondary != null) {
            secondary.detach(hero.belongings.backpack);
        }
        MonsterMeat.Kind kind = primary.kind;
        MonsterMeat.Kind second = secondary == null ? null : secondary.kind;
        // Taken before the xp step below, so a meal reflects the level before any upgrade it
        // triggers.
        int power = level;

        MonsterMeal meal = new MonsterMeal(0);
        meal.image = 518;
        meal.energy = 150.0f;
        meal.kind = kind;
        meal.secondKind = second;
        meal.power = power;
        // drop the meal on the hero's cell if it could not be picked up
        if (!meal.collect()) {
            Run.instance.level.drop(hero.pos, meal).drop();
        }

        Sample.INSTANCE.playDefault(Assets.Sounds.burningSound);
        GLog.positive(Messages.textOf(this, "cooked", meal.name()));
        hero.sprite.operate(hero.pos);

        xp++;
        // Below the threshold, every third cook upgrades.
        if (level < awakenThreshold && xp >= 3) {
            xp = ZERO;
            upgrade();
            GLog.positive(Messages.textOf(this, "level_up"));
        }

        Item.updateQuickslot();
        // Cooking costs two turns.
        hero.spend(2.0f);
    }

    public class Larder extends Artifact.Aura {
        public final MonsterCookbook owner = MonsterCookbook.this;
    }
}
