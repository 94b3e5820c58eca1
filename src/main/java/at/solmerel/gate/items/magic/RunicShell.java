/*
 * Shields an allied summon on the target cell with a Barrier whose size depends on the spell
 * level, and adds Block at level 2 and above. description reports the flat and health-based parts
 * of that shield alongside the mana cost.
 */
package at.solmerel.gate.items.magic;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Barrier;
import at.solmerel.gate.actors.buffs.Block;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.minions.Minion;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.wands.WandOfLivingEarth;
import at.solmerel.gate.items.wands.WandOfWarding;
import at.solmerel.gate.messages.Messages;

import unnamed.Amount;
import unnamed.SpawnSupplier;

public class RunicShell extends DemonologistSpell {

    {
        image = 4107;
    }

    @Override
    public final void applyEffect( Sightline sightline ) {

        Char ch = Turns.occupancy.getAt(sightline.visibleTarget);

        if (ch instanceof Minion || ch instanceof WandOfLivingEarth.Guardian || ch instanceof WandOfWarding.Sentry) {

            Sample.INSTANCE.playDefault(Assets.Sounds.bowShotSound);


            // Level 1 gives a flat 25. Level 2 gives 25 plus a quarter of current hp, so 35 for 40
            // hp. Other levels give 5 plus that quarter, using integer division.
            Buff.getOrAttach(ch, Barrier.class, new SpawnSupplier(2)).setShield(this.level == 1 ? 25 : this.level == 2 ? 25 + ( ch.hp / 4 ) : 5 + (ch.hp / 4));

            if (this.level >= 2) Buff.attachScaled(ch, Block.class, new Amount(25), 12f);

            ch.sprite.burst(-1, 2 + this.level / 2);
        }

    }

    @Override
    public final int getManaCost() {
        switch (level) {
            case 1: return 15;
            case 2: return 20;
            case 0:
            default: return 3;
        }
    }

    @Override
    public final String description() {

        return Messages.get(this,"desc", this.level == 1 || this.level == 2 ? 25 : 5, this.level == 1 ? 0 : 25, getManaCost());
    }
}
