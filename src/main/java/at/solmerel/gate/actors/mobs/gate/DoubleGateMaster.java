/*
 * Runs a miniboss GateHunter that keeps a Blazing champion buff on itself and clears the double
 * gate level when it dies. While hostile, its death drops an uncursed random weapon and armor,
 * each upgraded by chapter / 2 + 1 when it can be upgraded, plus a random rune crystal. Once the
 * parent death logic has run, a current level that is a DoubleGateLevel is marked cleared and a
 * message is logged. Its attack, accuracy, defense, evasion and hp factors are fixed values that
 * do not depend on chapter.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.ChampionEnemy;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.runes.RuneCrystal;
import at.solmerel.gate.levels.DoubleGateLevel;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import unnamed.BuffSetup;
import unnamed.BuffSource;

public class DoubleGateMaster extends GateHunter {

    {
        spriteSupplier = new BuffSource(26);

        properties.add(Property.MINIBOSS);
        // The chapter starts at 0, which sets the upgrade amount for its drops.
        setChapter(0);
    }

    @Override
    public final void die(Object src) {
        // Drops happen only while hostile; the level is still marked cleared for any alignment.
        if (alignment == Char.Alignment.HOSTILE) {
            Generator.Category[] drops = {Generator.Category.WEAPON, Generator.Category.ARMOR};
            for (Generator.Category c : drops) {
                Item item = Generator.random(c);
                if (item != null) {
                    item.cursed = false;
                    if (item.isUpgradable()) {
                        // Integer division groups chapters in pairs: chapter 0 gives +1 and
                        // chapter 3 gives 3 / 2 + 1 = 2.
                        item.upgrade(chapter / 2 + 1);
                    }
                    Run.instance.level.drop(pos, item).drop();
                }
            }
            Run.instance.level.drop(pos, RuneCrystal.createRandom()).drop();
        }

        // Drops are placed before super.die, on the master's cell.
        super.die(src);

        Level lv = Run.instance.level;
        if (lv instanceof DoubleGateLevel) {
            ((DoubleGateLevel) lv).cleared = true;
            GLog.positive(Messages.get(DoubleGateLevel.class, "cleared"));
        }
    }

    @Override
    public final boolean act() {
        // The Blazing buff is added only when no champion buff of any kind is present, so one
        // added elsewhere is left as it is.
        if (buffs(ChampionEnemy.class).isEmpty()) Buff.getOrAttach(this, ChampionEnemy.Blazing.class, new BuffSetup(6));
        return super.act();
    }

    @Override
    public final float attackFactor() {
        return 1.25f;
    }

    @Override
    public final float accuracyFactor() {
        return 1.2f;
    }

    @Override
    public final float defenseFactor() {
        return 1.4f;
    }

    @Override
    public final float evasionFactor() {
        return 1.8f;
    }

    @Override
    public final float hpFactor() {
        return 3.0f;
    }
}
