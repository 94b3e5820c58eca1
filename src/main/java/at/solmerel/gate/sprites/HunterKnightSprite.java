/*
 * Boss sprite using the mobs/knight sheet at scale 1.
 */
package at.solmerel.gate.sprites;

public class HunterKnightSprite extends GateBossSprite {

    public HunterKnightSprite() {
        super();

        setSheetScaled( "mobs/knight", 1.f );
    }

}
