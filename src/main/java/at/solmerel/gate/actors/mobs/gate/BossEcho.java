/*
 * Stands in for a boss chosen by echoDef: the key picks the sprite path from GateBossDefs, falling
 * back to the skeleton sprite when no definition matches, and picks the boss name from GateBoss
 * messages, which is wrapped in this class's own name format. Its stat scales are set in the
 * constructor before resetStats is called. The key is saved, and a definition marked unique adds
 * the UNIQUE property when loading.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

import unnamed.Interpolator;

public class BossEcho extends GateCreature {

    public String echoDef = "skeleton_captain";

    public BossEcho() {
        super();

        hpScale = 3.0f;
        damageScale = 1.6f;
        accuracyScale = 1.2f;
        bonusScale = 1.4f;

        resetStats();
    }

    @Override
    public final String getSpriteName() {
        GateBossDefs.Def def =
                GateBossDefs.findDef(echoDef);
        return def != null
                ? def.spritePath
                : "mobs/skeleton";
    }

    @Override
    public final String getBaseName() {
        return name();
    }

    @Override
    public final String name() {
        // The message key is "name_" plus echoDef, so the default builds "name_skeleton_captain".
        String name = Messages.get(GateBoss.class, Interpolator.concat("name_", echoDef));
        return Messages.getFor(this, "name", name);
    }

    @Override
    public final void storeInBundle(Bundle b) {
        super.storeInBundle(b);
        b.putString("echo_def", echoDef);
    }

    @Override
    public final void restoreFromBundle(Bundle b) {
        super.restoreFromBundle(b);
        echoDef = b.getString("echo_def");
        GateBossDefs.Def def =
                GateBossDefs.findDef(echoDef);
        // Uniqueness is read from the definition at load time rather than stored in the bundle; an
        // unknown key adds nothing.
        if (def != null
                && def.unique) {
            properties.add(Char.Property.UNIQUE);
        }
    }
}
