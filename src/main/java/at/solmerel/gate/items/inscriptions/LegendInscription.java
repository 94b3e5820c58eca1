/*
 * Defines the single-use legendary inscription produced by special recipes, whose kind string
 * picks one of three effects when read. rebirth restores health and adds a barrier, gate_key maps
 * the level and teleports the hero, and storm damages hostile mobs on visited cells. kind also
 * selects the name, description and read message keys, and it is saved and restored with the item.
 */
package at.solmerel.gate.items.inscriptions;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Barrier;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.items.scrolls.ScrollOfMagicMapping;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

import unnamed.SpawnSupplier;

public class LegendInscription extends Item {

    public String kind = "rebirth";

    {
        image = 363;
        defaultAction = "READ";
    }

    @Override
    public final String name() { return Messages.get(this, "name_" + kind); }

    @Override
    public final void execute(Hero hero, String action) {
        super.execute(hero, action);
        if (!action.equals("READ")) return;
        Item.curUser = hero;
        // The inscription is consumed before its effect, so it is used up even if the kind matches
        // no case.
        consume(hero);
        switch (kind) {
            case "rebirth":
                // Health is set to maximum before healing, so the shield uses full health. With
                // maxHp 60 the barrier shield becomes 30.
                hero.hp = hero.maxHp;
                PotionOfHealing.heal(hero);
                Barrier b = Buff.getOrAttach(hero, Barrier.class, new SpawnSupplier(2));
                b.setShield(hero.hp / 2);
                GateVfx.showAt(hero.pos, "priest");
                break;
            case "gate_key":
                new ScrollOfMagicMapping().activate();
                int c = Run.instance.level.findTeleportCell();
                // A negative result from findTeleportCell means no cell was found, so the hero
                // stays put while the map is still revealed.
                if (c >= 0) Transit.teleportTo(c, hero);
                break;
            case "storm":
                // The loop runs over an array copy, so mobs removed from the level when damage
                // kills them do not disturb the iteration.
                for (Mob m : Run.instance.level.mobs.toArray(new Mob[0])) {
                    if (m.alignment == Char.Alignment.HOSTILE && Run.instance.level.visited[m.pos]) {
                        // Damage grows with depth: at depth 5 each hit deals 10 + 5 * 3 = 25.
                        m.damage(10 + Run.instance.depth * 3, this);
                        GateVfx.showAt(m.pos, "lightning");
                    }
                }
                GameScene.flash(0x80FFFFFF);
                break;
        }
        // The message and the one-turn cost apply to every kind, including one with no matching
        // effect.
        GLog.info(Messages.get(this, "read_" + kind));
        hero.spend(1f);
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putString("kind", kind);
    }

    @Override
    public final int price() { return 120; }

    @Override
    public final ArrayList actions(Hero hero) {
        ArrayList a = super.actions(hero);
        a.add("READ");
        return a;
    }

    @Override
    public final boolean isUpgradable() { return false; }

    @Override
    public final String description() { return Messages.get(this, "desc_" + kind); }

    @Override
    public final boolean isIdentified() { return true; }

    @Override
    public final ItemSprite.Glowing glowing() {
        return new ItemSprite.Glowing(2f, Inscriptions.Rank.LEGEND.color);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        kind = bundle.getString("kind");
    }
}
