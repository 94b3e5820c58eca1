/*
 * Boss sprite using the mobs/soldier sheet at scale 1.
 */
package at.solmerel.gate.sprites;

public class HunterRecruitSprite extends GateBossSprite {

    public HunterRecruitSprite() {
        super();

        setSheetScaled( "mobs/soldier", 1.f );
    }

}
