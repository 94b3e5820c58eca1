/*
 * Two hooks: one reveals active traps within the Trap Sense rank of the cell passed as spent, the
 * other gives a Skirmisher the OnTheMove buff on every step.
 */
package at.solmerel.gate.actors.hero.rules;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.ArcherArts;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.Trigger;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.scenes.GameScene;

import unnamed.ObjectFactory;

public final class StepRules implements Trigger {

    @Override public final void onLevelUp(int spent, Hero h) {
        int sense = h.skillRank(Skill.TRAP_SENSE);
        if (sense > 0) {
            for (Trap tr : Run.instance.level.traps.entries()) {
                // Inactive traps are skipped, and the distance test is inclusive, so rank 2
                // reveals traps up to two cells away.
                if (!tr.active) continue;
                if (Run.instance.level.distance(tr.pos, spent) <= sense) {
                    // The trap is marked discovered in the level and also shown in the scene.
                    Run.instance.level.discover(tr.pos);
                    GameScene.revealTrap(tr.pos);
                }
            }
        }
    }

    @Override public final void onStep(Hero h) {
        // Each step attaches OnTheMove again with a scaling of 2, so moving keeps renewing it.
        if (h.subClass == HeroSubClass.SKIRMISHER) {
            Buff.attachScaled(h, ArcherArts.OnTheMove.class,
                    new ObjectFactory(5), 2f);
        }
    }

}
