package at.solmerel.gate.actors.mobs;

/**
 * A mob that can lurk.
 */
public interface Lurker {
    /**
     * Is this mob currently lurking (buried/submerged/camouflaged).
     */
    boolean isLurking();
}
