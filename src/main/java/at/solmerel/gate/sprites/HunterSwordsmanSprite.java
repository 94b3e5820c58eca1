/*
 * Boss sprite using the mobs/swordsman sheet at scale 1.
 */
package at.solmerel.gate.sprites;

public class HunterSwordsmanSprite extends GateBossSprite {

    public HunterSwordsmanSprite() {
        super();

        setSheetScaled( "mobs/swordsman", 1.f );
    }

}
