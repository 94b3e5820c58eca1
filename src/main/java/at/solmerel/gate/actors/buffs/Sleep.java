/*
 * A neutral buff that gives its target the doze mood and, if the target has a sprite, shows the
 * sleep effect on attach.
 */
package at.solmerel.gate.actors.buffs;

public class Sleep extends Buff implements Hooks.Moody {
    {
        nature = Nature.NEUTRAL;
    }

    @Override
    public final void onAttach() {
        if (target.sprite != null) {
            target.sprite.showSleep();
        }
    }

    @Override
    public final Hooks.Mood mood() {
        return Hooks.Mood.DOZE;
    }
}
