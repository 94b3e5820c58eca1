/*
 * A lurking frozen elf that reacts to heat. While it lurks, the hero's interactions fail unless
 * the hero counts as a heat source. It wakes when it sees fire or a heat-bearing character nearby.
 * When it is placed on a level, it drops one or two random loot items on a free adjacent cell.
 * isExposedToFire is the shared heat test used by both the interaction check and the wake-up scan.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.FireImbue;
import at.solmerel.gate.actors.buffs.GateClimate;
import at.solmerel.gate.actors.buffs.Light;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.gate.HeatSensitive;
import at.solmerel.gate.actors.mobs.gate.LurkingCreature;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.enchantments.Blazing;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import unnamed.ValueSupplier;

public class FrozenIceElf extends LurkingCreature implements HeatSensitive {

    {
        hpScale = 1.30f;
        damageScale = 1.20f;
        bonusScale = 1.20f;
        baseSpeed = 1.0f;
        properties.add(Property.ICY);
        resetStats();
    }

    @Override public final String getSpriteName() { return "statue_frost"; }

    // Whether the character counts as a source of heat.
    public static boolean isExposedToFire(Char c) {
        // Null counts as no heat, so callers can pass an absent target.
        if (c == null) return false;
        if (c.hasBuff(Light.class) || c.hasBuff(Burning.class)
                || c.hasBuff(FireImbue.class)) return true;
        GateClimate.Ward climatePrayer = c.buff(GateClimate.Ward.class);
        // A climate Ward counts as heat only when its heating flag is false.
        if (climatePrayer != null && !climatePrayer.heating) return true;
        if (c instanceof Hero) {
            Weapon blade = ((Hero) c).belongings.getWeapon();
            if (blade != null && blade.hasEnchant(c, Blazing.class)) return true;
        }
        return false;
    }

    @Override
    public final boolean interact(Char enemy) {
        // While lurking, the hero's attacks fail unless the hero is a source of heat.
        if (lurking && enemy == Run.instance.hero && !isExposedToFire(enemy)) {
            GLog.info(Messages.get(FrozenIceElf.class, "solid"));
            // The blocked attempt still costs the hero one turn, and returning true ends the
            // interaction there.
            Run.instance.hero.spend(1f);
            return true;
        }
        super.interact(enemy);
        return true;
    }

    // Items that may be dropped next to it.
    public static final List lootTable =
            Collections.unmodifiableList(Arrays.asList(
            new ValueSupplier(19),
            new ValueSupplier(20),
            new ValueSupplier(21),
            new ValueSupplier(22)
    ));

    @Override
    public final void onLevelEntered(Level level) {
        // Find a free neighbouring cell, starting from a random direction.
        int start = Random.nextInt(Nav.neighbourOffsets.length);
        // The value -1 marks that no free cell has been found yet.
        int target = -1;
        for (int i = 0; i < Nav.neighbourOffsets.length; i++) {
            // The modulo wraps the index so that each offset is tried once, starting from the
            // random one. With start 5 the order is 5, 6 and so on up to the last offset, then 0
            // to 4.
            int cell = pos + Nav.neighbourOffsets[(start + i) % Nav.neighbourOffsets.length];
            if (cell < 0 || cell >= level.length || !level.passable[cell])
                continue;
            if (level.water[cell]
                    || level.avoid[cell]
                    || level.avoid[cell]) continue;
            // A cell holding a heap, trap, plant or mob is rejected, as are the entrance and exit,
            // so loot never lands on any of them.
            if (level.heaps.get(cell) != null || level.traps.get(cell) != null || level.plants.get(cell) != null || level.mobs.mobAt(cell) != null
                    || cell == level.entrance()
                    || cell == level.exit())
                continue;
            target = cell;
            break;
        }
        if (target < 0) return;
        // Drop one or two items there.
        int n = Random.nextInt(2) + 1;
        for (int i = 0; i < n; i++) {
            // Each pick is independent, so two drops can be the same kind of item.
            Supplier s = (Supplier) Random.pickRandom(lootTable);
            level.drop(target, (Item) s.get());
        }
    }

    @Override
    public final boolean canSeeTarget(Char c) {
        // Wakes for visible fire or a visible heat source other than the hero nearby, or for
        // a close target that is a heat source.
        Level level = Run.instance.level;
        // Converts the cell index to coordinates: width 32 and pos 70 give x 6, y 2.
        int mx = pos % level.width, my = pos / level.width;
        // The scan covers a square reaching up to 4 cells in each direction, clipped at the map
        // edges.
        for (int y = Math.max(0, my - 4); y <= Math.min(level.height - 1, my + 4); y++) {
            for (int x = Math.max(0, mx - 4); x <= Math.min(level.width - 1, mx + 4); x++) {
                int cell = x + y * level.width;
                // Fire anywhere in that square wakes it if the fire is on its own cell or on a
                // clear line within the sightline limit.
                if (Blob.volumeOfType(cell, Fire.class) > 0
                        && (cell == pos || new Sightline(pos, cell, 5).visibleTarget == cell)) {
                    return true;
                }
                Char candidate = Turns.occupancy.getAt(cell);
                // Heat-bearing characters other than itself and the hero count only within 3
                // cells, measured by the larger of the x and y gaps.
                if (candidate != null && candidate != this && candidate != Run.instance.hero
                        && candidate.isAlive() && isExposedToFire(candidate)
                        && Math.max(Math.abs(x - mx), Math.abs(y - my)) <= 3
                        && new Sightline(pos, cell, 5).visibleTarget == cell) {
                    return true;
                }
            }
        }
        // The checked target wakes it only if the target is a live heat source within distance 3
        // and the elf's own cell is visible.
        return c != null && c.isAlive() && isExposedToFire(c)
                && Run.instance.level.distance(pos, c.pos) <= 3 && Run.instance.level.visible[pos];
    }

    @Override
    public final int tintColor() {
        return 10279167;
    }
}
