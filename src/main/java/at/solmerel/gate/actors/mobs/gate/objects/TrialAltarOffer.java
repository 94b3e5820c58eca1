/*
 * Callback that, when run, builds a yes/no offering window for one altar offer and shows it on the
 * game scene. The constructor only stores the altar, the offer index and the hero. The icon and
 * all text are built each time call runs, and the flavor line is formatted from the altar's
 * offerings key with offerIndex as its argument.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.ObjectSprite;
import at.solmerel.gate.utils.Callback;

import unnamed.Interpolator;

public final class TrialAltarOffer implements Callback {
    public final TrialAltar altar;
    public final int offerIndex;
    public final Hero hero;

    public TrialAltarOffer(final TrialAltar altar, final int offerIndex, final Hero hero) {
        this.altar = altar;
        this.offerIndex = offerIndex;
        this.hero = hero;
    }

    @Override
    public final void call() {
        // Each call creates a new sprite and hands it to the window.
        final ObjectSprite icon = new ObjectSprite();
        icon.setFrame(29);
        final String iconName = Messages.nameOf(altar.name());
        final String flavor = Messages.format(TrialAltar.class,
                Interpolator.keyFor(altar.offerings, "offer_"), offerIndex);

        final String[] options = new String[]{
                Messages.format(TrialAltar.class, "yes"),
                Messages.format(TrialAltar.class, "no")};

        final TrialAltar.OfferingWindow ui = new TrialAltar.OfferingWindow(altar, icon, iconName, flavor,
                options, hero, offerIndex);
        GameScene.show(ui);
    }
}
