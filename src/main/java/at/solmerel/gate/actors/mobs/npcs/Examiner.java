/*
 * An immovable examiner NPC that spawnNear places next to the hero. When the hero talks to it, it
 * shows either entrance text or a score summary, chosen by examinerPost. It ignores damage,
 * rejects every buff, reports immunity to everything, has a defense skill of 1000000, and spends
 * each turn waiting. Its post value is saved under "examiner_post".
 */
package at.solmerel.gate.actors.mobs.npcs;

import at.solmerel.gate.Rankings;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.guild.Exam;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.SheetMob;

import unnamed.MessageTask;
import unnamed.SpawnSupplier;
import unnamed.StringFormat;

public class Examiner extends NPC implements SheetMob {

    /**
     * A value of 0 selects the entrance text in interact; any other value selects the score
     * summary.
     */
    public int examinerPost = 0;

    public Examiner() {
        this.spriteSupplier = new SpawnSupplier(24);
        properties.add(Char.Property.IMMOVABLE);
    }

    // Places an examiner on the first free cell next to the hero.
    public static boolean spawnNear(int post) {
        int cell = -1;
        for (int offset : Nav.neighbourOffsets) {
            int candidate = offset + Run.instance.hero.pos;
            // A candidate must lie inside the level, be passable, not be marked to avoid, and be
            // unoccupied; the offsets are tried in the order of Nav.neighbourOffsets.
            if (candidate >= 0 && candidate < Run.instance.level.length && Run.instance.level.passable[candidate] && !Run.instance.level.avoid[candidate] && Turns.occupancy.getAt(candidate) == null) {
                cell = candidate;
                break;
            }
        }
        if (cell == -1) {
            // No examiner is created when all neighbours are blocked, and the caller gets false.
            return false;
        }
        Examiner examiner = new Examiner();
        examiner.examinerPost = post;
        // The position is set before the mob is added to the scene.
        examiner.placeAt(cell);
        GameScene.addMob(examiner);
        return true;
    }

    @Override
    public final String description() {
        return Messages.get(Examiner.class, "desc");
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(this.examinerPost, "examiner_post");
    }

    @Override
    public final void damage(int damage, Object source) {
    }

    @Override
    public final int defenseSkill(Char ch) {
        return 1000000;
    }

    @Override
    public final boolean act() {
        // Spending a turn keeps the actor queue advancing while the examiner stands still.
        spend(1.0f);
        return true;
    }

    @Override
    public final String getTextureName() {
        return "mobs/knight_templar";
    }

    @Override
    public final boolean interact(Char ch) {
        String sb;
        // The sprite turns toward whoever interacts, but only the hero gets the text.
        this.sprite.turnTo(this.pos, ch.pos);
        if (ch != Run.instance.hero) {
            return true;
        }
        if (this.examinerPost == 0) {
            int examCount = Exam.getExamCount();
            GateTrait trait = Exam.getTrait(examCount);
            // The rank letter and trait describe the exam at the current exam count, and a missing
            // trait is shown as "-".
            sb = StringFormat.concat(Messages.get(Examiner.class, "entrance", GateCreature.rankLetter(examCount), trait == null ? "-" : trait.getName()), "\n\n", Messages.get(Examiner.class, "lines"));
        } else {
            Rankings.INSTANCE.load();
            int[] computeScores = Exam.computeScores(Run.instance.gameMode);
            StringBuilder sb2 = new StringBuilder(Messages.get(Examiner.class, "so_far"));
            // Exactly four score lines are built, so computeScores must return at least four
            // entries; each line has the rank letter wrapped in underscores, followed by that
            // line's text.
            for (int i = 0; i < 4; i++) {
                sb2.append("\n_").append(Exam.rankLetter(computeScores[i])).append("_ ").append(Exam.getLine(i));
            }
            sb = sb2.append("\n\n").append(Messages.get(Examiner.class, "last")).toString();
        }
        Game.runOnGameThread(new MessageTask(2, this, sb));
        return true;
    }

    @Override
    public final boolean isImmune(Class cls) {
        return true;
    }

    @Override
    public final int getFrameCount() {
        return 10467040;
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        this.examinerPost = bundle.getInt("examiner_post");
    }

    @Override
    public final boolean addBuff(Buff buff) {
        return false;
    }

    @Override
    public final float getScale() {
        return 1.0f;
    }
}
