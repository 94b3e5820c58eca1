/*
 * An artifact that fills a charge meter from charge ticks and, once the meter reaches its cap,
 * lets the equipped hero BREAK it. Breaking empties the meter, refills mana, sets a
 * PhysicalEmpower buff scaled by depth and level, and heals when awakened. It also gains xp, which
 * raises the level below the awaken threshold. The BREAK action is listed only when the core is
 * full, uncursed, equipped and the hero is not magic-immune.
 */
package at.solmerel.gate.items.artifacts;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.buffs.PhysicalEmpower;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

public class ManaCore extends Artifact {

    public static final int ZERO = 0;

    {
        image = 306;

        // Also caps levelling in execute, where upgrades happen only while level is below 5.
        awakenThreshold = 5;

        charges = ZERO;
        // onChargeTick clamps to this cap, and BREAK needs charges to reach it exactly.
        maxCharges = 100;

        defaultAction = "BREAK";
    }

    @Override
    public final void execute(Hero hero, String action) {
        // The superclass handles every action first; anything other than BREAK stops here.
        super.execute(hero, action);

        if (!action.equals("BREAK")) return;
        if (!isEquipped(hero)) {
            GLog.warn(Messages.textOf(Artifact.class, "need_to_equip"));
            return;
        }
        if (cursed) {
            GLog.negative(Messages.textOf(this, "cursed"));
            return;
        }
        if (charges < maxCharges) {
            GLog.warn(Messages.textOf(this, "not_full"));
            return;
        }

        // spend the full core: restore mana and empower the hero
        charges = ZERO;
        hero.mana = hero.maxMana;
        // The two values are depth/5 + 2 + level and 3 + level/2, using integer division; at depth
        // 12, level 3 that gives 2 + 5 = 7 and 3 + 1 = 4.
        PhysicalEmpower empower = Buff.getOrAttach(
                hero, PhysicalEmpower.class, PhysicalEmpower::new);
        empower.set(
                Run.instance.depth / 5 + (2 + level),
                3 + level / 2
        );

        if (canAwaken()) {
            // heal up to a quarter of max HP
            int heal = hero.maxHp - hero.hp;
            heal = Math.min(heal, hero.maxHp / 4);
            if (heal > ZERO) {
                hero.hp += heal;
                hero.sprite.showStatus(0xFF00, Integer.toString(heal), -1);
            }
        }

        hero.sprite.showStatus(0xFF00, Messages.textOf(this, "burst"), -1);
        hero.sprite.getEmitter().burst(Speck.factory(46, false), 12);
        Sample.INSTANCE.playDefault(Assets.Sounds.powerChargeSound);
        GLog.positive(Messages.textOf(this, "released"));

        // Below the threshold, every second break resets xp and upgrades.
        xp++;
        if (level < awakenThreshold && xp >= 2) {
            xp = ZERO;
            upgrade();
            GLog.positive(Messages.textOf(this, "level_up"));
        }

        Item.updateQuickslot();
        hero.spend(1.0f);
    }

    @Override
    public final ArrayList actions(Hero hero) {
        ArrayList actions = super.actions(hero);
        if (isEquipped(hero)
                && charges >= maxCharges
                && !cursed
                && !hero.hasBuff(MagicImmune.class)) {
            actions.add("BREAK");
        }
        return actions;
    }

    @Override
    public final Artifact.Aura createAura() {
        return new Drain();
    }

    public class Drain extends Artifact.Aura {
        public final ManaCore owner = ManaCore.this;
    }

    @Override
    public final void onChargeTick(float bonus, Hero hero) {
        if (!cursed && !hero.hasBuff(MagicImmune.class)) {
            // The bonus is scaled by 10 and rounded, with no fraction kept: bonus 0.34 adds 3,
            // bonus 0.05 adds 1, and bonus 0.04 adds 0.
            charges = Math.min(maxCharges, charges + Math.round(bonus * 10.0f));
            Item.updateQuickslot();
        }
    }
}
