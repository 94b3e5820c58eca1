package at.solmerel.gate.actors.hero;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.guild.HunterProfile;

/**
 * Level-up formulas: experience costs, starting health and the skill points
 * available per skill tier.
 */
final class Growth {

    /** Experience multipliers, indexed by the profile's mode level (capped at 6). */
    public static final float[] scales = {0.8f, 0.9f, 1.2f, 1.05f, 1.4f, 1.5f, 1.6f};

    private Growth() {}

    /** Bonus points for tier 4: one per five levels past the level before threshold 5. */
    public static int excessBonus(int level, int tierIndex) {
        // Only tier 4 gets bonus points. E.g. at 12 levels past this threshold, 12 / 5 = 2 points.
        int threshold = Skill.levelThresholds[5] - 1;
        if (tierIndex == 4) {
            return Math.max(0, level - threshold) / 5;
        }
        return 0;
    }

    /**
     * Experience required to advance past {@code level}, scaled by the profile's
     * mode level for the current game mode.
     */
    public static int expToNextLevel(int level) {
        int mode = HunterProfile.modeLevel(Run.instance.gameMode);
        // A negative mode level uses scale 1; mode levels above 6 use the last entry.
        float scale = mode < 0 ? 1.0f : scales[Math.min(6, mode)];
        // E.g. level 3 at mode level 2: (3*5 + 5) * 1.2 = 24.
        return Math.round((level * 5 + 5) * scale);
    }


    /**
     * Starting HP for the player, depending on the game mode; 30 when no mode is set.
     */
    public static int startingHealth() {
        Gate.GameMode mode = Run.instance.gameMode;
        if (mode == null) return 30;
        return switch (mode.ordinal()) {
            case 0  -> 50;
            case 1  -> 45;
            case 2  -> 40;
            case 6  -> 55;
            default -> 30;
        };
    }

    /**
     * Skill points still available in tier {@code skillIndex}. Returns 0 if the hero hasn't
     * reached the tier's threshold or, unless {@code ignoreRequirements} is set, lacks the
     * sub-class (tier 3) or ability (tier 4) the tier needs.
     */
    public static int pointsForSkill(int skillIndex, Hero owner, boolean ignoreRequirements) {
        // A tier opens one level before its threshold, with 0 points at that level.
        if (owner.level < Skill.levelThresholds[skillIndex] - 1) return 0;
        if (!ignoreRequirements && (skillIndex == 3 && owner.subClass == HeroSubClass.NONE
                || skillIndex == 4 && owner.ability == null)) return 0;

        int spent = Growth.spentOnTier(skillIndex, owner);
        int tierBonus = Growth.excessBonus(owner.level, skillIndex);

        // Once the next tier's threshold is reached, this tier is capped at the gap between the
        // two thresholds.
        if (skillIndex + 1 < 6
                && owner.level >= Skill.levelThresholds[skillIndex + 1]) {
            return Skill.levelThresholds[skillIndex + 1] - Skill.levelThresholds[skillIndex] - spent + tierBonus;
        }
        // E.g. one level past the threshold with nothing spent gives 2 points.
        return owner.level + 1 - Skill.levelThresholds[skillIndex] - spent + tierBonus;
    }

    /** Points already spent on the skills of the given tier. */
    public static int spentOnTier(int tierIndex, Hero owner) {
        int total = 0;
        // skillRanks is indexed by tier minus 1, so tier 1 reads entry 0.
        for (Integer ranks : owner.skillRanks.get(tierIndex - 1).values()) total += ranks;
        return total;
    }
}
