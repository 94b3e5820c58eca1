/*
 * Defines a high-health GuardedCreature that, on each block, dazes the attacker if it is alive and
 * adjacent, with a block cooldown of 4.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;

import unnamed.ObjectFactory;

// Dunkler Elf Schildwache: Hohe HP, benommen macht sie angrenzende Angreifer nach dem Blocken.
public class DarkElfShieldguard extends GuardedCreature {
    public DarkElfShieldguard() {
        super();
        hpScale = 1.60f;
        damageScale = 1.00f;
        bonusScale = 1.70f;
        baseSpeed = 0.90f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "dark_elf_shieldguard";
    }

    @Override
    public final void onBlock(Char attacker) {
        // Attackers that are dead or not adjacent, such as ranged ones, are left alone.
        if (attacker.isAlive() && Run.instance.level.adjacent(pos, attacker.pos)) {
            Buff.attachScaled(attacker, Daze.class, new ObjectFactory(9), 2f);
        }
    }

    @Override
    public final int getBlockCooldown() {
        // Constant, independent of depth or state.
        return 4;
    }
}
