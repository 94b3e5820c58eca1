/*
 * An options window for a mason golem. The first option runs the golem's inherited interaction and
 * stops the hero; the second turns the golem against the hero and spends a hero turn.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Run;
import at.solmerel.gate.windows.WndOptions;

class WndMasonGolem extends WndOptions {
    public final MasonGolem golem;

    public WndMasonGolem(String title, String message, String[] options, MasonGolem golem) {
        super(null, title, message, options);
        this.golem = golem;
    }

    @Override
    public final void onSelect(int index) {
        // A choice does nothing if the golem is dead or turned, or if the hero is missing or no
        // longer adjacent.
        if (!golem.isAlive() || golem.turned || Run.instance.hero == null
                || !Run.instance.level.adjacent(golem.pos, Run.instance.hero.pos)) return;
        if (index == 0) {
            MasonGolem.interactAsBase(golem, Run.instance.hero);
            Run.instance.hero.stopActing();
        } else if (index == 1) {
            golem.turnAgainst(Run.instance.hero);
            Run.instance.hero.spendAndNext(1f);
        }
    }
}
