/*
 * Reacts to a finished hunter animation in one of two ways, chosen by kind.
 */
package unnamed;

import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.sprites.TitleHunter;
import at.solmerel.gate.visuals.Flipbook;

public final class TitleHunterListener implements Flipbook.Listener {
    public final int kind;
    public final TitleHunter hunter;

    public TitleHunterListener(TitleHunter hunter, int kind) {
        this.kind = kind;
        this.hunter = hunter;
    }

    @Override
    public final void onFinished(Flipbook.Animation animation) {
        switch (kind) {
            case 0 -> {
                // ready makes this one-shot: it is cleared before bodyAnim starts, so later
                // finishes do nothing until ready is set again; archers also restart
                // swatchExtendTimer at 0.
                if (hunter.ready) {
                    hunter.ready = false;
                    hunter.body.playAnimation(hunter.bodyAnim, true);
                    if (hunter.heroClass == HeroClass.ARCHER)
                        hunter.swatchExtendTimer = 0;
                }
            }
            default -> {
                // Only the wake animation ending while flashing starts spawning, with a 0.4 timer
                // and the doze animation.
                if (animation == hunter.wakeAnim && hunter.flashing) {
                    hunter.spawning = true;
                    hunter.spawnTimer = 0.4f;
                    hunter.dozeBook.playAnimation(hunter.dozeAnim, false);
                }
            }
        }
    }
}
