/*
 * Fixed-size list of six hunter classes; the knight, recruit and guild captain are not among them.
 */
package at.solmerel.gate.actors.mobs.gate;

import java.util.Arrays;
import java.util.List;

public class HunterParty {

    public static final List<Class<? extends GateHunter>> hunterClasses = Arrays.asList(
            HunterSwordsman.class, HunterLancer.class, HunterAxeman.class,
            HunterArcher.class, HunterWizard.class, HunterPriest.class
    );


}
