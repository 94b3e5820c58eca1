/*
 * Lazily produces a loot item or a message, chosen by kind with value as its parameter. Kinds 0 to
 * 3 build weapons or missiles from Generator, and kind 4 describes the saved garden seed for slot
 * value. Any other kind returns the sell message formatted with value. The result type therefore
 * changes with kind, so callers must know which kind they built.
 */
package unnamed;

import at.solmerel.gate.Run;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.weapon.missiles.ThrownWeapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;

import java.util.function.Supplier;

public final class ItemSupplier implements Supplier {
    public final int kind;
    public final int value;

    /**
     * The constructor takes value first and kind second, the opposite of the field order.
     */
    public ItemSupplier(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        int value = this.value;
        switch (kind) {
            case 0:
                // tierOf(value) must be at least 1, since 1 is subtracted to index tierCategories;
                // tier 1 uses index 0. The created item is cast to ThrownWeapon, so a category
                // yielding another type throws ClassCastException.
                return (ThrownWeapon) Generator.create(Run.instance.lootDeck.pick(Generator.tierCategories[Generator.tierOf(value) - 1]));
            case 1:
                return Generator.randomWeapon(value, false);
            case 2:
                return Generator.randomMissile(value);
            case 3:
                // Random.nextInt(2) yields 0 or 1, so weapon and missile are each chosen half the
                // time.
                return Random.nextInt(2) == 0 ? Generator.randomWeapon(value, false) : Generator.randomMissile(value);
            case 4:
                AllianceGarden.Seed savedSeed = AllianceGarden.getSavedSeed(value);
                // No saved seed for this slot gives the bed_world message instead of a seed name.
                if (savedSeed == null) {
                    return Messages.get(Survivors.class, "bed_world", new Object[0]);
                }
                Item seedItem = (Plant.Seed) Reflection.newInstance(savedSeed.plantClass);
                // If reflective creation returns null, the saved seed's own name is shown instead
                // of the plant seed's name.
                return Messages.get(Survivors.class, "bed_chosen", seedItem == null ? savedSeed.name() : seedItem.name());
            default:
                return Messages.get(GuildScene.class, "key_sell", Integer.valueOf(value));
        }
    }
}
