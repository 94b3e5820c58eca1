package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Sightline;

/**
 * A black slime that can reach targets up to two cells away along a clear line.
 */
public class TarSlime extends GateCreature {
    public TarSlime() {
        this.properties.add(Property.BEAST);
        this.hpScale = 1f;
        this.damageScale = 1f;
        resetStats();
    }

    @Override
    public final String getSpriteName() { return "slime_shadow"; }

    @Override
    public final boolean canReach(Char target) {
        // Unlike the exact-two check used elsewhere, any distance up to 2 qualifies here, as long
        // as the sightline ends on the target's cell.
        return super.canReach(target) ||
                (Run.instance.level.distance(this.pos, target.pos) <= 2
                        && new Sightline(this.pos, target.pos, 7).visibleTarget == target.pos);
    }
}
