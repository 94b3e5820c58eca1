/*
 * Boss sprite using the mobs/lancer sheet at scale 1.5.
 */
package at.solmerel.gate.sprites;

public class HunterLancerSprite extends GateBossSprite {

    public HunterLancerSprite() {
        super();

        setSheetScaled( "mobs/lancer", 1.5f );
    }

}
