/*
 * Drunk, it identifies itself and shields the hero from gases for a grade-scaled span; shattered,
 * it empties every gas from the cell and its neighbours.
 */
package at.solmerel.gate.items.potions;

import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.buffs.BlobImmunity;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.Run;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

public class PotionOfPurity extends Draught {

    @Override
    public final void applyToHero(Hero hero){
        identify(true);
        // Immunity to gases lasts 12 turns at grade 0, 20 at grade 1 and 30 at grade 2.
        Buff.attachWithAmountScaled(hero, BlobImmunity.class, 20*gradeDurationMultiplier());
        GLog.positive(Messages.forItem(this, "protected"));
    }

    @Override
    public final boolean affectCell(int cell){
        // clears every gas on the cell and the cells around it
        boolean cleared=false;
        // Each blob on the level is checked at every offset, so a cell holding several gases has
        // each of them cleared.
        for(Blob blob:Run.instance.level.blobs.values()){
            for(int n:Nav.neighbourOffsetsWithSelf){
                int c=cell+n;
                // The bounds check drops offsets that fall off the map, as when a cell near the
                // start of the level plus a negative offset goes below 0.
                if(c>=0 && c<Run.instance.level.length && blob.cellVolume(c)>0){
                    blob.clearCell(c);
                    cleared=true;
                }
            }
        }
        if(cleared) GLog.info(Messages.forItem(this, "freshness"));
        // The shatter always reports an effect; the message only appears when some gas was
        // actually removed.
        return true;
    }
}
