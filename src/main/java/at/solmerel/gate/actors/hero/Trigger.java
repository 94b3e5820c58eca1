package at.solmerel.gate.actors.hero;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.minions.Minion;

/**
 * A game rule. Rules react to events; return values let a rule modify an
 * amount on the way through.
 *
 * <p>Every method defaults to doing nothing or returning its amount unchanged,
 * so a rule overrides only the moments it cares about.
 */
public interface Trigger {

    default void onTurnStart  (Hero hero) {}
    default void onTurnEnd    (Hero hero) {}
    default void onStep       (Hero hero) {}
    default void onLevelUp    (int toLevel, Hero hero) {}
    default void onSkillUpgraded(Hero hero, Skill skill) {}

    default void onKill(Hero hero, Kill kill) {}

    default void onMinionSummoned(Hero hero, Minion minion) {}

    default void onRegenerate(Hero hero) {}

    default void onLevelGained(Hero hero) {}

    default void onRest(Hero hero) {}

    default void onRevive(Hero hero) {}

    /**
     * Each modify method returns the amount to carry forward, so returning the input leaves the
     * value unchanged.
     */
    default int modifyDamageTaken(Hero hero, Object cause, int damage) { return damage; }

    default int modifyHeroDamage(Hero hero, Char enemy, int damage) { return damage; }

    default int modifyDamageDealt(Hero hero, Char target, int damage, boolean flag) { return damage; }

    /**
     * Roll modifiers get an untyped context object; an override has to check what it is before
     * using it.
     */
    default int modifyRoll(Hero hero, Object context, int roll) { return roll; }

    default int modifyRollAgainst(Hero hero, Object context, int roll) { return roll; }

    default int modifyAmount(int amount, Hero hero) { return amount; }
}
