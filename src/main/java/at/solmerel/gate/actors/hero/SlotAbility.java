/*
 * Seven actions the hero can place in a slot, each constant supplying its own title, description,
 * unlock test, charge count, usability test, fixed cost and activation. Most constants read shared
 * state through the static helpers at the bottom: findArmy fetches the hero's ShadowArmy buff,
 * countShadows counts its active shadows, and findSpellbook locates an equipped MagesSpellbook.
 * Several charge and usability methods use those lookups directly, so their answers hold only when
 * isUnlocked is true.
 */
package at.solmerel.gate.actors.hero;

import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.melee.MagesSpellbook;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

public enum SlotAbility {

    STEALTH() {
        @Override public final String getTitle(Hero hero) {
            return Messages.get(SlotAbility.class, "stealth");
        }

        @Override
        public final String getDescription(Hero hero) {
            // The second format argument is the hero's stealth cost, and the third is 8 at stealth
            // rank 2 or higher, otherwise 5.
            return Messages.get(SlotAbility.class, "stealth_desc",
                ShadowArts.getStealthCost(hero),
                hero.skillRank(Skill.STEALTH) >= 2 ? 8 : 5);
        }

        @Override public final boolean isUnlocked(Hero hero) {
            return hero.hasSkill(Skill.STEALTH);
        }

        // Reports the stealth cost rather than a remaining count, so the slot shows what a cast
        // would take from mana.
        @Override public final int getCharges(Hero hero) {
            return ShadowArts.getStealthCost(hero);
        }

        @Override public final boolean isUsable(Hero hero) {
            final int cost = ShadowArts.getStealthCost(hero);

            // Usable exactly when current mana covers the cost; mana equal to the cost still
            // passes.
            return hero.mana >= cost;
        }

        @Override public final int getCost() {
            return 24;
        }

        @Override public final void activate(Hero hero) {
            ShadowArts.castStealth(hero);
        }
    },

    SHADOW_ARMOR() {
        @Override public final String getTitle(Hero hero) {
            // Shows the fusion title once the hero has shadow fusion, otherwise the armor title.
            return Messages.get(SlotAbility.class,
                hero.hasSkill(Skill.SHADOW_FUSION) ? "fusion" : "armor");
        }

        @Override
        public final String getDescription(Hero hero) {
            // The shown value is this base plus 5 per shadow fusion rank; armor rank 2 with fusion
            // rank 1 gives 25 + 5 = 30, while rank 1 with no fusion gives 15.
            final int base = hero.skillRank(Skill.SHADOW_ARMOR) >= 2 ? 25 : 15;
            final int perShadow = hero.skillRank(Skill.SHADOW_FUSION) * 5;

            return Messages.get(SlotAbility.class, "armor_desc", base + perShadow);
        }

        @Override public final boolean isUnlocked(Hero hero) {
            return hero.hasSkill(Skill.SHADOW_ARMOR);
        }

        @Override public final int getCharges(Hero hero) {
            // Charges are the number of active shadows, so the ability is usable only while at
            // least one is out.
            return countShadows(hero);
        }

        @Override public final boolean isUsable(Hero hero) {
            return countShadows(hero) > 0;
        }

        @Override public final int getCost() {
            return 12;
        }

        @Override public final void activate(Hero hero) {
            ShadowArts.castShadowArmor(hero);
        }
    },

    ARISE() {
        @Override public final String getTitle(Hero hero) {
            return Messages.get(SlotAbility.class, "arise");
        }

        @Override
        public final String getDescription(Hero hero) {
            return Messages.get(SlotAbility.class, "arise_desc");
        }

        @Override public final boolean isUnlocked(Hero hero) {
            // Unlocked whenever the hero carries a ShadowArmy buff; CALL_ALL and RECALL_ALL use
            // the same test.
            return findArmy(hero) != null;
        }

        // Relies on isUnlocked having found the army; charges are the number of stored corpses.
        @Override public final int getCharges(Hero hero) {
            final ShadowArmy army = findArmy(hero);

            return army.corpses.size();
        }

        @Override public final boolean isUsable(Hero hero) {
            final ShadowArmy army = findArmy(hero);

            return army.corpses.size() > 0;
        }

        @Override public final int getCost() {
            return 31;
        }

        @Override public final void activate(Hero hero) {
            final ShadowArmy army = findArmy(hero);

            // With no corpses the action only logs a warning and leaves the army untouched;
            // otherwise trigger runs.
            if (army.corpses.size() == 0) {
                GLog.warn(Messages.get(SlotAbility.class, "no_bodies"));
                return;
            }

            army.trigger();
        }
    },

    CALL_ALL() {
        @Override public final String getTitle(Hero hero) {
            return Messages.get(SlotAbility.class, "call_all");
        }

        @Override
        public final String getDescription(Hero hero) {
            return Messages.get(SlotAbility.class, "call_all_desc");
        }

        @Override public final boolean isUnlocked(Hero hero) {
            return findArmy(hero) != null;
        }

        @Override public final int getCharges(Hero hero) {
            // Charges count idle shadows, and activate calls syncTimers on the same army.
            return findArmy(hero).countIdle();
        }

        @Override public final boolean isUsable(Hero hero) {
            return findArmy(hero).countIdle() > 0;
        }

        @Override public final int getCost() {
            return 14;
        }

        @Override public final void activate(Hero hero) {
            findArmy(hero).syncTimers();
        }
    },

    RECALL_ALL() {
        @Override public final String getTitle(Hero hero) {
            return Messages.get(SlotAbility.class, "recall_all");
        }

        @Override
        public final String getDescription(Hero hero) {
            return Messages.get(SlotAbility.class, "recall_all_desc");
        }

        @Override public final boolean isUnlocked(Hero hero) {
            return findArmy(hero) != null;
        }

        @Override public final int getCharges(Hero hero) {
            return countShadows(hero);
        }

        @Override public final boolean isUsable(Hero hero) {
            return countShadows(hero) > 0;
        }

        @Override public final int getCost() {
            return 13;
        }

        @Override public final void activate(Hero hero) {
            // countShadows returns 0 when there is no army, so this guard also keeps dismissAll
            // from running on a missing buff.
            if (countShadows(hero) == 0) {
                GLog.warn(Messages.get(SlotAbility.class, "none_out"));
                return;
            }

            final ShadowArmy army = hero.buff(ShadowArmy.class);

            army.dismissAll();
        }
    },

    GREAT_SPELLS() {
        @Override public final String getTitle(Hero hero) {
            return Messages.get(SlotAbility.class, "great_spells");
        }

        @Override
        public final String getDescription(Hero hero) {
            return Messages.get(SlotAbility.class, "great_spells_desc");
        }

        @Override public final boolean isUnlocked(Hero hero) {
            final MagesSpellbook spellbook = findSpellbook(hero);

            // A spellbook that is missing, flagged demonBook or manaCore, or holding no wand never
            // unlocks the spells.
            if (spellbook == null || spellbook.demonBook
                || spellbook.manaCore || spellbook.wand == null) {
                return false;
            }

            final int silvery  = spellbook.level();
            final int overcharge = hero.skillRank(Skill.OVERCHARGE);

            // Spellbook level plus overcharge rank must reach 6 for the FIRE element and 4
            // otherwise; level 3 with rank 1 gives 4, enough unless the element is FIRE.
            return silvery + overcharge >= ("FIRE".equals(spellbook.elementName()) ? 6 : 4);
        }

        @Override public final int getCharges(Hero hero) {
            final MagesSpellbook spellbook = findSpellbook(hero);
            // A null wand counts as zero charges, though isUnlocked already requires a wand.
            final Wand wand          = spellbook.wand;

            return wand == null ? 0 : wand.charges;
        }

        @Override public final boolean isUsable(Hero hero) {
            final MagesSpellbook spellbook = findSpellbook(hero);
            final Wand wand          = spellbook.wand;

            return (wand == null ? 0 : wand.charges) > 0;
        }

        @Override public final int getCost() {
            return 19;
        }

        @Override public final void activate(Hero hero) {
            final MagesSpellbook spellbook = findSpellbook(hero);

            spellbook.execute(hero, "SPELLS");
        }
    };

    public abstract String getTitle(Hero hero);

    public abstract String getDescription(Hero hero);

    public abstract boolean isUnlocked(Hero hero);

    public abstract int getCharges(Hero hero);

    public abstract boolean isUsable(Hero hero);

    /**
     * Fixed per ability and independent of the hero.
     */
    public abstract int getCost();

    public abstract void activate(Hero hero);

    /**
     * The main weapon is checked first, so when both hands hold a spellbook the main one wins;
     * null when neither does.
     */
    public static MagesSpellbook findSpellbook(Hero hero) {
        Weapon main = hero.belongings.getMainWeapon();
        if (main instanceof MagesSpellbook) return (MagesSpellbook) main;

        Weapon off = hero.belongings.getSecondWeapon();
        if (off instanceof MagesSpellbook) return (MagesSpellbook) off;

        return null;
    }

    /**
     * Counts only the shadows that ShadowArmy.isActive accepts, and returns 0 when the hero has no
     * army buff.
     */
    public static int countShadows(Hero hero) {
        ShadowArmy army = findArmy(hero);
        if (army == null) return 0;

        int n = 0;
        for (ShadowArmy.Shadow s : army.shadows) {
            if (ShadowArmy.isActive(s)) n++;
        }
        return n;
    }

    public static ShadowArmy findArmy(Hero hero) {
        return hero.buff(ShadowArmy.class);
    }
}
