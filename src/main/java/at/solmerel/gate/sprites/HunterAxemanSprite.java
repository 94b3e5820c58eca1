/*
 * Boss sprite using the mobs/armored_axeman sheet at scale 1.
 */
package at.solmerel.gate.sprites;

public class HunterAxemanSprite extends GateBossSprite {

    public HunterAxemanSprite() {
        super();

        setSheetScaled( "mobs/armored_axeman", 1.f );
    }

}
