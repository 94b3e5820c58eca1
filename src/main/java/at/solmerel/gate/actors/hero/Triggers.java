/*
 * Holds the fixed set of rule objects that make up the hero's game rules, one instance of each
 * rules class, built once when the class loads.
 */
package at.solmerel.gate.actors.hero;

import at.solmerel.gate.actors.hero.rules.ClassRules;
import at.solmerel.gate.actors.hero.rules.CrestRules;
import at.solmerel.gate.actors.hero.rules.DemonologistRules;
import at.solmerel.gate.actors.hero.rules.GrowthRules;
import at.solmerel.gate.actors.hero.rules.GuildRules;
import at.solmerel.gate.actors.hero.rules.HurtTalents;
import at.solmerel.gate.actors.hero.rules.KillRules;
import at.solmerel.gate.actors.hero.rules.LateHurtRules;
import at.solmerel.gate.actors.hero.rules.SoulRules;
import at.solmerel.gate.actors.hero.rules.StepRules;
import at.solmerel.gate.actors.hero.rules.StrikeTalents;
import at.solmerel.gate.actors.hero.rules.TurnRules;

/**
 * The hero's rules; the effects themselves live in the rule classes.
 */
public final class Triggers {

    /**
     * No instances; the class only carries the shared array.
     */
    private Triggers() {}

    /**
     * Each rule object here is shared by every caller that iterates this array, and they meet the
     * rules in the listed order.
     */
    public static final Trigger[] rules = {
            new GuildRules(),
            new DemonologistRules(),
            new CrestRules(),
            new StrikeTalents(),
            new ClassRules(),
            new HurtTalents(),
            new LateHurtRules(),
            new StepRules(),
            new TurnRules(),
            new GrowthRules(),
            new KillRules(),
            new SoulRules()
    };
}
