package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.scenes.UiScene;

/** A heavy, slow-hitting slime with a lot of HP. */
public class StoneSlime extends GateCreature {

    public StoneSlime() {
        properties.add(Char.Property.ORGANIC);
        hpScale = 1.7f;
        bonusScale = 2.4f;
        damageScale = 0.55f;
        attackScale = 0.75f;
        resetStats();
    }

    @Override
    public final String getSpriteName() { return "slime_stone"; }

    // Moving on a flagged cell within 6 cells of the hero shakes the screen
    @Override
    public final void move(final int cell, final boolean spared) {
        super.move(cell, spared);
        // Moves with spared false never shake the screen.
        if (!spared) return;

        final Run run = Run.instance;
        final Level level = run.level;
        // Distance is measured from the new position, after super.moveTo has updated pos.
        if (level.rubble[pos] && level.distance(pos, run.hero.pos) <= 6)
            UiScene.shake(0.6f, 0.12f);
    }

    @Override public final float getScale() { return 1.15f; }
}
