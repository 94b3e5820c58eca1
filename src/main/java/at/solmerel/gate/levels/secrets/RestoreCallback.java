/*
 * Applies the outcome of one restore attempt to the shared GateSecrets of its level. A right seal
 * is removed and opened through openCell, and every wisp cell then releases a friendly wisp. A
 * right inscription is removed, drops a prize, raises solvedCount and checks for the secret boss.
 * A wrong seal stays closed, and a wrong inscription is lost.
 */
package at.solmerel.gate.levels.secrets;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.creatures.GlowingWisp;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.inscriptions.BeastBlood;
import at.solmerel.gate.items.inscriptions.Inscriptions;
import at.solmerel.gate.items.inscriptions.PatternFragment;
import at.solmerel.gate.journal.Bestiary;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

/**
 * Resolves one restore attempt. {@code correct} is whether the restored
 * text was right; {@code sealed} marks a seal rather than an inscription;
 * {@code cell} is the secret cell the attempt belongs to.
 */
public final class RestoreCallback {

    public final GateSecrets secrets;
    public final boolean sealed;
    public final int cell;
    public final Level level;

    public RestoreCallback(GateSecrets secrets, boolean sealed, int cell, Level level) {
        this.secrets = secrets;
        this.sealed = sealed;
        this.cell = cell;
        this.level = level;
    }

    public final void resolve(boolean correct) {
        if (correct) {
            if (sealed) {
                // openCell handles the terrain, solvedCount and the boss check.
                secrets.seals.remove(Integer.valueOf(cell));
                secrets.openCell(cell, cell, level);
                GLog.info(Messages.get(GateSecrets.class, "seal_opened"));
                Badges.grantBadge(Badge.SEALED_VAULT);
                // Every wisp cell of the level releases a friendly wisp next to it.
                for (Integer s : new ArrayList<>(secrets.wispCells)) {
                    // The wisp starts on its wisp cell and moves to the first passable neighbour
                    // without a mob, or stays on the cell if there is none. The wisp cells are
                    // emptied here, so a later seal on this level releases no wisps.
                    int sp = s;
                    secrets.wispCells.remove(s);
                    GlowingWisp w = new GlowingWisp();
                    w.alignment = Char.Alignment.FRIEND;
                    w.mind = w.roamMind;
                    // Health scales with depth, e.g. depth 5 gives 20 + 20 = 40.
                    w.hp = w.maxHp = 20 + Run.instance.depth * 4;
                    for (int nn : Nav.neighbourOffsets) {
                        int next = nn + sp;
                        if (level.passable[next] && level.mobs.mobAt(next) == null) {
                            sp = next;
                            break;
                        }
                    }
                    w.placeAt(sp);
                    GameScene.add(w);
                    Bestiary.recordSighting(GlowingWisp.class);
                    CellEmitter.emitCell(sp).burst(Speck.factory(46, false), 10);
                    GLog.positive(Messages.get(GateSecrets.class, "spirit_joins"));
                }
                return;
            }
            secrets.inscriptions.remove(Integer.valueOf(cell));
            Item prize;
            if (Random.nextInt(3) == 0) { // 1-in-3: a blood vial
                // Within a vial, 1 in 4 is silver and the rest bronze.
                prize = BeastBlood.ofRank(
                        Random.nextInt(4) == 0 ? Inscriptions.Rank.SILVER : Inscriptions.Rank.BRONZE);
            } else {
                PatternFragment fragment = new PatternFragment();
                prize = fragment;
                fragment.pickRandomRecipe();
            }
            // The prize drops at the hero's position, not at the inscription.
            level.drop(Run.instance.hero.pos, prize).drop();
            CellEmitter.emitCell(cell).burst(Speck.factory(46, false), 6);
            GLog.positive(Messages.get(GateSecrets.class, "insc_restored"));
            Badges.grantBadge(Badge.INSCRIPTION_RESTORED);
            // Inscriptions do not pass through openCell, so the count is raised here and the
            // terrain stays unchanged.
            secrets.solvedCount++;
            secrets.spawnSecretBoss(level);
        } else if (sealed) {
            // A wrong answer leaves the seal closed.
            GLog.highlight(Messages.get(GateSecrets.class, "seal_wrong"));
        } else {
            // A wrong inscription is removed as well, so each inscription allows only one attempt.
            secrets.inscriptions.remove(Integer.valueOf(cell));
            GLog.negative(Messages.get(GateSecrets.class, "insc_crumbles"));
        }
    }
}
