package at.solmerel.gate.sprites;

import at.solmerel.gate.Run;
import at.solmerel.gate.effects.MagicMissile;
import at.solmerel.gate.utils.Callback;

public class HunterWizardSprite extends GateBossSprite {

    public HunterWizardSprite() {
        super();

        setSheetScaled( "mobs/wizard", 1.f );
    }
    @Override
    public final void attack(int pos ) {

        // With line of sight, a magic missile flies to the cell and onAttackDone fires on
        // arrival. Otherwise this is a melee attack.
        if (Run.instance.level.hasLineOfSight( pos, ch.pos )) {
            MagicMissile.launch( parent, 11, this, pos, new Callback() {
                @Override
                public void call() {
                    ch.onAttackComplete();
                }
            } );

            playAnimation( ranged, false );
            turnTo( ch.pos, pos );
        } else {
            attack( pos, null );
        }
    }
}
