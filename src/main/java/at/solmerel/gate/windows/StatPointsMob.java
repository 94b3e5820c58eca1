package at.solmerel.gate.windows;

import at.solmerel.gate.actors.mobs.Mob;

// A mob with no behaviour of its own.
class StatPointsMob extends Mob {
    /**
     * Nothing to set up; the mob keeps Mob's defaults.
     */
    public StatPointsMob() {}
}
