/*
 * Acts as a loot chest that only fire can open. Damage from any source other than Burning or Fire
 * is discarded, with an "ice" warning when the chest is visible. Fire damage is raised to at least
 * a third of max HP, so a few burns break it. On death it drops one random weapon, armor or
 * artifact marked non-persistent, plus gold scaled by depth.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

public class FrozenChest extends GateObject {

    {
        healthScale = 0.6f;
        scaleStatsToDepth();
        mind      = idleMind;
        alignment = Char.Alignment.BYSTANDER;
        rewardScale = 0;
        immunities.add(Chill.class);
    }

    @Override
    public final int getKindId() {
        return 11;
    }

    @Override
    public final void damage(int dmg, Object src ) {
        // Only fire can hurt it.
        if (!(src instanceof Burning) && !(src instanceof Fire)) {
            // The warning needs both a sprite and a visible cell, so hits out of sight fail
            // silently.
            if (sprite != null && Run.instance.level.visible[pos]) {
                GLog.warn( Messages.get(FrozenChest.class, "ice"));
            }
            return;
        }
        // With maxHp 30, a 4-damage burn counts as 10, so three fire hits break the chest; with
        // maxHp 31 the floor is still 10, and a fourth hit is needed.
        dmg = Math.max(dmg, maxHp / 3);
        super.damage(dmg, src);
    }

    @Override
    public final void die( Object src ) {
        super.die(src);

        CellEmitter.emitCell(pos).burst(Speck.factory(79, false), 10);

        Generator.Category[] cats = {Generator.Category.WEAPON, Generator.Category.ARMOR, Generator.Category.ARTIFACT};
        // Random.Int(cats.length) gives each of the three categories an equal chance.
        Generator.Category cat = cats[ Random.Int(cats.length) ];
        Item loot = Generator.random(cat);
        // If the generator yields nothing, only the gold is dropped.
        if (loot != null) {
            loot.persistent = false;
            Run.instance.level.drop(pos, loot).drop();
        }
        // Gold is 15 per depth plus 30, so depth 4 gives 90.
        Run.instance.level.drop(pos, new Gold(Run.instance.depth * 15 + 30)).drop();
        GLog.highlight( Messages.get(FrozenChest.class, "thawed") );
    }

    @Override
    public final boolean act() {
        spend(1f);
        return true;
    }
}
