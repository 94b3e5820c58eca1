/*
 * Static lookup tables that two static blocks fill once at class initialisation. They give each
 * hero class its skills in three tiers and each subclass its extra skills. Looking up a class or
 * subclass that is not put here returns null from the EnumMap. The order of skills inside a tier
 * is the order written here.
 */
package at.solmerel.gate.actors.hero;

import java.util.EnumMap;

final class ClassSkills {

    // Skills of each hero class, grouped by tier.
    public static final EnumMap<HeroClass, Skill[][]> skillsByClass = new EnumMap<>(HeroClass.class);
    // Skills that each subclass adds.
    public static final EnumMap<HeroSubClass, Skill[]> SUB_SKILLS_BY_CLASS = new EnumMap<>(HeroSubClass.class);

    static {
        // Index 0 of the outer array is the first tier. The warrior, mage, rogue and archer rows
        // each hold 4, 4 and 2 skills, ten in all.
        skillsByClass.put(HeroClass.WARRIOR, new Skill[][]{
                {Skill.IRON_SKIN, Skill.BATTLE_FEAST, Skill.FIRST_STRIKE, Skill.GRIT},
                {Skill.RELENTLESS, Skill.SHIELD_BASH, Skill.SECOND_WIND, Skill.BRAWLER},
                {Skill.HOLD_FAST, Skill.STRONGMAN},
        });

        skillsByClass.put(HeroClass.MAGE, new Skill[][]{
                {Skill.SPELL_SHIELD, Skill.SCHOLARS_MEAL, Skill.ARCANE_STRIKE, Skill.STUDIOUS},
                {Skill.OVERCHARGE, Skill.CHANNEL, Skill.MANA_FLOW, Skill.ARCANE_WARD},
                {Skill.DESPERATE_POWER, Skill.ALLY_WARP},
        });

        skillsByClass.put(HeroClass.ROGUE, new Skill[][]{
                {Skill.QUIET_STEPS, Skill.CHEAP_SHOT, Skill.PICKPOCKET, Skill.LIGHT_FEET},
                {Skill.BACKSTAB, Skill.SHADOWSTEP, Skill.TRAP_SENSE, Skill.VENOM_BLADE},
                {Skill.ENHANCED_BRACELETS, Skill.LIGHT_CLOAK},
        });

        skillsByClass.put(HeroClass.ARCHER, new Skill[][]{
                {Skill.STEADY_AIM, Skill.CAMOUFLAGE, Skill.FORAGER, Skill.POISON_TIPS},
                {Skill.SNIPER, Skill.FLEET, Skill.TROPHY_HUNTER, Skill.PINNING_SHOT},
                {Skill.POINT_BLANK, Skill.SEER_SHOT},
        });

        // The monarch has 5 and 5 skills and an empty third tier, still ten in all, so tier 2
        // yields no skills for it.
        skillsByClass.put(HeroClass.MONARCH, new Skill[][]{
                {Skill.ARMY_OF_THE_DEAD, Skill.ARISE_MASTERY, Skill.SHADOW_VITALITY, Skill.SOUL_EXTRACTION, Skill.STEALTH},
                {Skill.SHADOW_DOMAIN, Skill.QUICK_ARISE, Skill.SHADOW_RETURN, Skill.DARK_RESILIENCE, Skill.SHADOW_ARMOR},
                new Skill[0],
        });
    }

    static {
        // Twelve subclasses are registered, each with exactly three skills.
        SUB_SKILLS_BY_CLASS.put(HeroSubClass.BREAKER, new Skill[]{Skill.DEEP_BREACH, Skill.SHATTERFALL, Skill.WAR_DRUMS});
        SUB_SKILLS_BY_CLASS.put(HeroSubClass.BULWARK, new Skill[]{Skill.IRON_DISCIPLINE, Skill.PHALANX, Skill.SHIELD_REPRISAL});
        SUB_SKILLS_BY_CLASS.put(HeroSubClass.AUGMENTER, new Skill[]{Skill.BODY_AUGMENT, Skill.STRENGTH_AUGMENT, Skill.MANA_CIRCULATION});
        SUB_SKILLS_BY_CLASS.put(HeroSubClass.CONJURER, new Skill[]{Skill.FAR_CASTING, Skill.MANA_VEINS, Skill.OVERLOAD});
        SUB_SKILLS_BY_CLASS.put(HeroSubClass.DEMONOLOGIST, new Skill[]{Skill.DARK_PACT, Skill.BLOOD_TIES, Skill.WIDE_DOMINION});
        SUB_SKILLS_BY_CLASS.put(HeroSubClass.VIPER, new Skill[]{Skill.VIPER_FANGS, Skill.CONTAGION, Skill.LETHAL_DOSE});
        SUB_SKILLS_BY_CLASS.put(HeroSubClass.TRICKSTER, new Skill[]{Skill.LOADED_DICE, Skill.HOUSE_CUT, Skill.HOT_STREAK});
        SUB_SKILLS_BY_CLASS.put(HeroSubClass.SKIRMISHER, new Skill[]{Skill.RUNNING_SHOT, Skill.HIT_AND_RUN, Skill.RICOCHET});
        SUB_SKILLS_BY_CLASS.put(HeroSubClass.SPELLSHOT, new Skill[]{Skill.CINDER_TIP, Skill.RIME_TIP, Skill.STORM_TIP});
        SUB_SKILLS_BY_CLASS.put(HeroSubClass.ARMSMASTER, new Skill[]{Skill.QUICK_DRAW, Skill.RESERVE_EDGE, Skill.PARTING_SLASH});
        // The shadow subclasses are put last, but EnumMap iteration follows the HeroSubClass
        // declaration order, not insertion order.
        SUB_SKILLS_BY_CLASS.put(HeroSubClass.SHADOW_SOVEREIGN, new Skill[]{Skill.SHADOW_FUSION, Skill.LEGION_MIGHT, Skill.RALLYING_RISE});
        SUB_SKILLS_BY_CLASS.put(HeroSubClass.SHADOW_REAPER, new Skill[]{Skill.PRECISE_ASSAULT, Skill.SOUL_HARVEST, Skill.EXECUTION});
    }

    private ClassSkills() {} // static registry only; never instantiated
}
