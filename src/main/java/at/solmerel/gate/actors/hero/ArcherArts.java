/*
 * Holds one nested timed buff type, OnTheMove, which adds nothing to TimedBuff.
 */
package at.solmerel.gate.actors.hero;

import at.solmerel.gate.actors.buffs.TimedBuff;

public class ArcherArts {

    public static class OnTheMove extends TimedBuff {
    }
}
