package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.messages.Messages;

public class GateBossPowers {

    public static String describePower(GateBoss b, String stem) {
        // defId must name a registered def, or findDef returns null.
        String id = GateBossDefs.findDef(b.defId).key;
        // Prefer a text specific to this boss's def, else the generic one.
        String perDef = Messages.getOrNull(GateBoss.class, stem + "_" + id);
        if (perDef != null) return perDef;
        return Messages.get(GateBoss.class, stem);
    }
}
