/*
 * Defines a hunter mob whose stats, texture and extra reach depend on a hero class, which the
 * nested subclasses set in their initializers. The class picks a row of statMultipliers, and the
 * factor methods feed that row into GateHunter's chapter formulas; attack, defense and HP are also
 * scaled by revenantLevel. On death, a hostile one releases the guarded items in the heap at
 * guardsCell and logs a rest message. Page sets no class, so it keeps the defaults for a null
 * class.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.ShadowBound;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.GLog;

import java.util.Iterator;

import unnamed.Interpolator;
import unnamed.SpawnSupplier;

public abstract class FallenHunter extends GateHunter implements SheetMob {

    // Rows indexed by hero class ordinal
    public static final float[][] statMultipliers = {
            {1.20f, 1.10f, 1.00f, 0.90f, 1.30f},
            {0.80f, 1.20f, 1.20f, 1.00f, 0.60f},
            {0.90f, 1.10f, 1.20f, 1.40f, 0.80f},
            {0.85f, 1.00f, 1.25f, 1.10f, 0.70f},
            {1.00f, 1.15f, 1.10f, 1.10f, 1.00f},
    };

    /**
     * Null for Page, so statMultiplier returns 1 and getTextureName returns the swordsman texture.
     */
    public HeroClass heroClass;
    public String hunterName = "";

    /**
     * Scales the attack, defense and HP factors; it is restored as at least 1.
     */
    public int revenantLevel = 1;

    {
        // This runs after GateHunter's initializer, so it replaces the gold drop with no loot at
        // all.
        spriteSupplier = new SpawnSupplier(24);
        properties.add(Property.RISEN);
        lootSource = null;
        dropChance = 0f;
    }

    @Override
    public final boolean canReach(Char enemy) {
        // MAGE and ARCHER can also reach an enemy whose cell is the visible end of a range-7
        // sightline from this mob.
        if (super.canReach(enemy)) return true;
        if (heroClass == HeroClass.MAGE || heroClass == HeroClass.ARCHER)
            return new Sightline(pos, enemy.pos, 7).visibleTarget == enemy.pos;
        return false;
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putString("hunter_name", hunterName);
        bundle.putAt(revenantLevel, "revenant_level");
    }

    @Override
    public final void die(Object cause) {
        // Allies leave the guarded heap untouched and log nothing.
        boolean isAlly = alignment != Alignment.HOSTILE;
        super.die(cause);
        if (isAlly) return;

        boolean freed = false;
        int gc = guardsCell;
        // The heap is looked up only for a non-negative guardsCell on a loaded level.
        Heap heap = (gc >= 0 && Run.instance.level != null)
                ? Run.instance.level.heaps.get(gc) : null;

        if (heap != null) {
            Iterator<Item> it = heap.items.iterator();

            while (it.hasNext()) {
                Item item = it.next();
                if (item.guarded) {
                    item.guarded = false;
                    item.freed = true;
                    freed = true;
                }
            }
            // The heap is unsealed even if none of its items was guarded; freed only picks which
            // message is logged.
            heap.sealed = false;
        }

        String name = hunterName.isEmpty()
                ? Messages.get(FallenHunter.class, "nameless",
                heroClass != null ? heroClass.title() : "")
                : hunterName;

        GLog.info(Messages.get(FallenHunter.class,
                freed ? "rest_freed" : "rest", name));
    }

    @Override
    public String name() {
        // While ShadowBound is attached, the inherited name is used instead.
        if (buff(ShadowBound.class) != null)
            return super.name();
        if (hunterName.isEmpty())
            return Messages.get(FallenHunter.class, "name_class",
                    heroClass != null ? heroClass.title() : "");
        return Messages.get(FallenHunter.class, "name_named", hunterName);
    }

    @Override
    public String description() {
        String name = hunterName.isEmpty()
                ? Messages.get(FallenHunter.class, "nameless",
                heroClass != null ? heroClass.title() : "")
                : hunterName;
        return Messages.get(FallenHunter.class, "desc", name, revenantLevel);
    }


    @Override
    public final void restoreFromBundle(Bundle bundle) {
        // These fields are read before super.restoreFromBundle because GateHunter's restore calls
        // setChapter, which calls hpFactor and so reads revenantLevel.
        hunterName = bundle.getString("hunter_name");
        revenantLevel = Math.max(1, bundle.getInt("revenant_level"));
        super.restoreFromBundle(bundle);
    }

    @Override public final String getTextureName() {
        if (heroClass == null) return "mobs/swordsman";
        // Ordinals 1 to 4 pick a texture; ordinal 0 and any other value fall to the swordsman.
        switch (heroClass.ordinal()) {
            case 1:  return "mobs/wizard";
            case 2:  return "mobs/bandit_cutthroat";
            case 3:  return "mobs/archer";
            case 4:  return "mobs/knight";
            default: return "mobs/swordsman";
        }
    }

    @Override public final int getFrameCount() { return 69_82_320; }

    @Override public final float getScale()    { return 1f; }

    /**
     * Column 2, scaled by revenantLevel; GateHunter.attackSkill multiplies by it.
     */
    @Override public final float attackFactor() {
        return Interpolator.scaleByLevel(revenantLevel, 0.02f, 1.0f,
                statMultiplier(2));
    }

    /**
     * Column 3; GateHunter.setChapter multiplies retaliation by it.
     */
    @Override public final float accuracyFactor() {
        return statMultiplier(3);
    }

    /**
     * Column 1, scaled by revenantLevel; it sets both ends of GateHunter.damageRoll's range.
     */
    @Override public final float defenseFactor() {
        return Interpolator.scaleByLevel(revenantLevel, 0.02f, 1.0f,
                statMultiplier(1));
    }

    /**
     * Column 4; it scales the extra reduction roll in GateHunter.drRoll.
     */
    @Override public final float evasionFactor() {
        return statMultiplier(4);
    }

    /**
     * Column 0, with its own level scaling; it sets maxHp in setChapter.
     */
    @Override public final float hpFactor() {
        return Interpolator.scaleByLevel(revenantLevel, 0.03f, 1.5f,
                statMultiplier(0));
    }

    @Override public final String getNoticeMessage() {
        return Messages.get(FallenHunter.class, "notice");
    }

    /**
     * idx is a column (0 HP, 1 defense, 2 attack, 3 accuracy, 4 evasion), and the hero class
     * ordinal picks one of the 5 rows.
     */
    public final float statMultiplier(int idx) {
        if (heroClass == null) return 1f;
        return statMultipliers[heroClass.ordinal()][idx];
    }

    @Override
    public final GateHunter setChapter(int c) {
        // Doubles the reward after GateHunter sets it; at chapter 1, rewardScale becomes (4 + 3) *
        // 2 = 14. setChapter is also called from GateHunter's initializer and restore, so the
        // doubling applies there too.
        super.setChapter(c);
        rewardScale *= 2;
        return this;
    }

    public static class Warrior extends FallenHunter {
        {
            heroClass = HeroClass.WARRIOR;
        }
    }

    public static class Mage extends FallenHunter {
        {
            heroClass = HeroClass.MAGE;
        }
    }

    public static class Rogue extends FallenHunter {
        {
            heroClass = HeroClass.ROGUE;
        }
    }

    public static class Archer extends FallenHunter {
        {
            heroClass = HeroClass.ARCHER;
        }
    }

    public static class Monarch extends FallenHunter {
        {
            heroClass = HeroClass.MONARCH;
        }
    }

    /**
     * Sets no heroClass, so it keeps the null-class defaults and replaces only its name and
     * description.
     */
    public static class Page extends FallenHunter {

        @Override
        public final String description() {
            return Messages.get(FallenHunter.class, "page_desc");
        }

        @Override
        public final String name() {
            return Messages.get(FallenHunter.class, "name_page");
        }
    }
}
