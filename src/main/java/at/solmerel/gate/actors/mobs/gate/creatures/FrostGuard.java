package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.IceTrail;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Sightline;

import unnamed.ObjectFactory;

public class FrostGuard extends GateCreature {

    {
        hpScale = 1.20f;
        damageScale = 1.05f;
        attackScale = 1.10f;
        bonusScale = 1.30f;
        baseSpeed = 0.9f;
        properties.add(Property.RISEN);
        // Immune to chill, frost and ice trail.
        immunities.add(Chill.class);
        immunities.add(Frost.class);
        immunities.add(IceTrail.class);
        resetStats();
    }

    // Reaches one cell further than melee along a clear line and chills what it hits.
    @Override public final String getSpriteName() { return "ice_elf_guard"; }
    @Override public final float getScale() { return 1.28f; }

    @Override
    public final boolean canReach(Char target) {
        // Normal melee reach first.
        if (super.canReach(target)) return true;
        // Also reaches a target two cells away when the line to it is clear.
        return Run.instance.level.distance(pos, target.pos) == 2
                && new Sightline(pos, target.pos, 7).visibleTarget == target.pos;
    }

    @Override
    public final void onBonusHit(int dmg, Char target) {
        // Every bonus hit chills the target, scaled by 3.
        Buff.attachScaled(target, Chill.class, new ObjectFactory(3), 3f);
    }
}
