/*
 * Tracks a warrior's fury from 0 to 100 and spends it on a rally. The static gainFury turns damage
 * into fury on the hero's crest. The RALLY action, which is also the default, needs full fury. It
 * resets fury, raises the hero's BattleSpirit shield, draws nearby hostile mobs onto the hero and
 * spends one turn. Fury persists under "fury".
 */
package at.solmerel.gate.items;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.BattleSpirit;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

import unnamed.BuffSupplier;

public class WarCrest extends Item {
    {
        image = 312;
        defaultAction = "RALLY";
        unique = true;
        bones = false;
    }

    public float fury = 0;

    public static void gainFury(int damage, Hero hero, boolean fromEnemy) {
        // Only warriors gain fury, and only from positive damage.
        if (hero.heroClass == HeroClass.WARRIOR && damage > 0) {
            WarCrest crest = hero.belongings.findItem(WarCrest.class);
            // Skipping a crest that is already full means the "ready" message is logged once, on
            // the hit that fills it.
            if (crest != null && crest.fury < 100) {
                // fury gained per point of damage, relative to max health
                float multiplier = 100f / (hero.maxHp * (fromEnemy ? 0.6f : 1.5f));
                crest.fury = Math.min(100f, crest.fury + (multiplier * damage));
                if (crest.fury >= 100f) {
                    GLog.positive(Messages.get(WarCrest.class, "ready"));
                }
                updateQuickslot();
            }
        }
    }

    @Override
    public final void execute(Hero hero, String action) {
        super.execute(hero, action);

        if (!action.equals("RALLY")) return;

        // Reports fury truncated to an int; e.g. 99.7 shows as 99 and still blocks the rally.
        if (fury < 100) {
            GLog.warning(Messages.get(this, "not_ready", (int) fury));
            return;
        }
        // Fury is cleared before the rally effects are applied.
        fury = 0;
        final BattleSpirit spirit = Buff.getOrAttach(hero, BattleSpirit.class, new BuffSupplier(21));

        // Shield is twice the spirit's cap but at least 4; a cap of 5 gives 10, and a cap of 1
        // gives 4.
        final int shield = Math.max(4, spirit.getShieldCap() * 2);

        // Only raises the held shield; a larger existing value is kept.
        if (spirit.held < shield) {
            spirit.held = shield;
            spirit.markCharDirty();
        }

        int count = 0;

        // Iterates over an array copy of the level's mob list rather than the list itself.
        for (Mob mob : Run.instance.level.mobs.toArray(new Mob[0])) {
            if (mob.alignment == Char.Alignment.HOSTILE && mob.isAlive()) {
                // Affects only living hostile mobs within distance 8 of the hero.
                if (Run.instance.level.distance(mob.pos, hero.pos) <= 8) {
                    // Sleeping mobs get the hero's position as their goal; mobs in any other state
                    // target the hero and switch to hunting.
                    if (mob.mind == mob.sleepMind) {
                        mob.setGoal(hero.pos);
                    } else {
                        mob.setFoe(hero);
                        mob.mind = mob.huntMind;
                    }
                    // Counts both sleeping and awake mobs that were drawn in, and this number goes
                    // into the "rallied" message.
                    count++;
                }
            }
        }

        Sample.INSTANCE.playDefault(Assets.Sounds.warCrySound);
        hero.sprite.centerEmitter().start(Speck.factory(55, false), 0.30f, 3);
        hero.sprite.operate(hero.pos);
        GLog.positive(Messages.get(this, "rallied", count));
        updateQuickslot();
        // The rally costs the hero one turn.
        hero.spend(1);
    }

    @Override
    public final String status() {
        // At 100 or above, the localized "full" text replaces the percentage.
        if (fury >= 100) {
            return Messages.get(this, "full");
        }
        // Truncates to an int, so 42.9 fury shows as "42%".
        return "" + (int) fury + "%";
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putFloat("fury", fury);
    }

    @Override
    public final int price() {
        return 0;
    }

    @Override
    public final ArrayList actions(Hero hero) {
        ArrayList actions = super.actions(hero);
        // DROP and THROW are removed so the crest stays with the hero, and RALLY is appended.
        actions.remove("DROP");
        actions.remove("THROW");
        actions.add("RALLY");
        return actions;
    }

    @Override
    public final boolean isUpgradable() {
        return false;
    }

    @Override
    public final String description() {
        return Messages.get(this, "desc", (int) fury);
    }

    @Override
    public final boolean isIdentified() {
        return true;
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        fury = bundle.getFloat("fury");
    }
}
