/*
 * Spell that sweeps a cone from the caster: hostile characters inside are thrown back, and
 * friendly ones are moved beside the hero. fireBolt builds the Cone into the cone field that
 * applyEffect reads, so fireBolt must run first, as castListener's callback order ensures. Range
 * is 5, 8 and 11 and cone angle 60, 90 and 120 for levels 0, 1 and 2.
 */
package at.solmerel.gate.items.magic;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.MagicMissile;
import at.solmerel.gate.grid.Cone;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.items.wands.WandOfBlastWave;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

public class DustStorm extends DemonologistSpell {

    {
        image = 4100;
    }

    public Cone cone;

    @Override
    public int getManaCost() {
        // Costs 9, 15 and 30 for levels 0, 1 and 2; default shares case 0.
        switch (level) {
            default:
            case 0:
                return 9;
            case 1:
                return 15;
            case 2:
                return 30;
        }
    }

    @Override
    public void applyEffect(Sightline path) {
        ArrayList<Char> allies = new ArrayList<>();
        // Characters are gathered before any is moved, so throws and moves cannot change who is
        // hit. The list holds every alignment despite its name, and the caster's cell path.from is
        // skipped.
        for (int target : cone.visibleCells) {
            if (target == path.from) continue;

            Char ch = Turns.occupancy.getAt(target);
            if (ch != null) {
                allies.add(ch);
            }
        }

        for (Char ally : allies) {
            if (ally.alignment == Char.Alignment.HOSTILE) {
                // The hero-to-target sightline gives the cell where it stops and its last cell;
                // WandOfBlastWave.throwChar throws the target along the line between them.
                Sightline toAlly = new Sightline(Run.instance.hero.pos, ally.pos, 1);
                int farCell = toAlly.visibleTarget;
                int endCell = toAlly.cells.get(toAlly.cells.size() - 1);
                Sightline blastLine = new Sightline(farCell, endCell, 23);

                WandOfBlastWave.throwChar(ally, blastLine, 3, true, true, this);
            } else if (ally.alignment == Char.Alignment.FRIEND) {
                int pos = Run.instance.hero.pos;
                ArrayList<Integer> candidates = new ArrayList<>();
                Level lvl = at.solmerel.gate.Run.instance.level;

                for (int n : Nav.neighbourOffsets) {
                    int c = pos + n;
                    if (lvl.passable[c]
                            && c != Run.instance.hero.pos
                            && Turns.occupancy.getAt(c) == null) {
                        candidates.add(c);
                    }
                }

                if (!candidates.isEmpty()) {
                    int cell = Random.pickRandom(candidates);
                    ally.move(cell);
                    Transit.teleportTo(ally.pos, ally);
                }
            }
        }

        Sample.INSTANCE.playDefault(Assets.Sounds.hitStrongSound);
        at.solmerel.gate.scenes.UiScene.shake(3, 0.7f);
    }

    @Override
    public void fireBolt(Sightline path, Callback callback) {
        // The tracked missile lands halfway along the path depth, clipped to the path's visible
        // end. Example: level 1 with visibleEnd 10 gives min(10, 8) = 8, so it lands at path.cells
        // index 4.
        int effectiveDepth = Math.min(path.visibleEnd, 5 + (level * 3));
        cone = new Cone( path, 5 + (level * 3), 60 + (level * 30), 4 );

        // These are cosmetic missiles, one per cone sightline, with no callback; only the launch
        // below carries the effect.
        for (Sightline p : cone.sightlines) {
            MagicMissile missile = Item.curUser.sprite.parent.obtain(MagicMissile.class);
            int endCell = p.cells.get(p.visibleEnd);
            missile.start(16, curUser.sprite.center(), GateTilemap.tileTopCenter(endCell), null);
        }

        CharSprite sprite = Item.curUser.sprite;
        MagicMissile.launch(sprite.parent, 11, sprite,
                path.cells.get(effectiveDepth/2), callback);
        Sample.INSTANCE.playDefault(Assets.Sounds.zapSound);
        Sample.INSTANCE.playDefault(Assets.Sounds.rocksSound);
    }

    @Override
    public String description() {
        return Messages.get(this, "desc", 5 + (level * 3), getManaCost());
    }

}
