package at.solmerel.gate.items.wands;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.utils.Random;

//no instances of this class should exist.
final class Shove {

    private Shove() {}

    public static void shove(Char ch, int force, Object source) {
        // Inactive chars take neither damage nor paralysis.
        if (!Actor.isQueued(ch)) return;

        // Damage falls between force and twice force; force 4 gives 4 to 8.
        int dmg = Random.nextIntInRange( force, 2 * force);
        ch.damage(dmg, new WandOfBlastWave.Knockback());

        if (ch.isAlive()) {
            // Integer division: force 3 paralyses for 2, force 1 for 1.
            Buff.attachScaled(ch, Paralysis.class, Paralysis::new, force / 2 + 1);
        } else if (ch == Run.instance.hero) {
            // The badge needs this wand as the source; game over follows for any source.
            if (source == WandOfBlastWave.class
                    || source instanceof WandOfBlastWave) {
                Badges.grantDeathBadge( Badge.DEATH_FROM_FRIENDLY_MAGIC);
            }
            Gate.onGameOver( source );
        }
    }

}
