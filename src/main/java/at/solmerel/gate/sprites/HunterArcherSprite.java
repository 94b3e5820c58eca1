package at.solmerel.gate.sprites;

import at.solmerel.gate.Run;
import at.solmerel.gate.items.weapon.missiles.darts.Dart;
import at.solmerel.gate.utils.Callback;

public class HunterArcherSprite extends GateBossSprite {

    public HunterArcherSprite() {
        super();
        setSheetScaled( "mobs/archer", 1.0f );
    }

    @Override
    public final void attack(int pos ) {

        // With line of sight, a dart flies to the cell and onAttackDone fires when it lands.
        // Otherwise this falls back to a melee attack.
        if (Run.instance.level.hasLineOfSight( pos, ch.pos )) {
            MissileSprite missile = parent.obtain( MissileSprite.class );
            missile.launchAtCell( this, pos, new Dart(), new Callback() {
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
