package at.solmerel.gate.items.potions;

import at.solmerel.gate.actors.blobs.ConfusionGas;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Levitation;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

public class PotionOfLevitation extends Draught {

    { baseValue=40; }

    @Override
    public final void applyToHero(Hero hero){
        identify(true);
        // Floats for 12 turns at grade 0, 20 at grade 1 and 30 at grade 2.
        Buff.attachWithAmountScaled(hero, Levitation.class, 20*gradeDurationMultiplier());
        GLog.positive(Messages.forItem(this, "float"));
    }

    @Override
    public final boolean affectCell(int cell){
        // shattered, it lets out a gas that makes those in it reel
        spreadBlobAround(cell, Math.round(100*gradeDurationMultiplier()), ConfusionGas.class);
        playSoundIfVisible(cell);
        return true;
    }
}
