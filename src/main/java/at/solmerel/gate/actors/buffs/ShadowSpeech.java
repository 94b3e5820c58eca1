/*
 * Logs a highlighted line for a shadow of rank 4 or above, picking the message by voice, occasion
 * and a random variant from 1 to 3.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

public final class ShadowSpeech {

    public enum Voice {
        BEAST, UNDEAD, INFERNAL, CONSTRUCT, PERSON
    }

    public enum Occasion {
        CALLED, TRIAL, BOSS
    }

    private ShadowSpeech() {
    }

    public static void say(ShadowArmy.Shadow shadow, Occasion occasion) {
        if (shadow == null || shadow.rank < 4) {
            return;
        }

        // E.g. voice CONSTRUCT, occasion CALLED and variant 2 give key "construct_called_2",
        // filled with the shadow's displayName.
        int variant = ThreadLocalRandom.current().nextInt(3) + 1;
        String voice = voiceOf(shadow).name().toLowerCase(Locale.ROOT);
        String occ = occasion.name().toLowerCase(Locale.ROOT);
        String line = Messages.get(
                ShadowSpeech.class,
                voice + "_" + occ + "_" + variant,
                shadow.displayName());

        GLog.highlight(line);
    }

    public static Voice voiceOf(ShadowArmy.Shadow shadow) {
        Mob mob = shadow.getMob();
        if (mob == null) return Voice.PERSON;

        // Checked in this order, so a mob that is both CONSTRUCT and INFERNAL speaks as CONSTRUCT;
        // a null mob speaks as PERSON.
        if (Char.hasProperty(mob, Char.Property.CONSTRUCT))
            return Voice.CONSTRUCT;
        if (Char.hasProperty(mob, Char.Property.INFERNAL))
            return Voice.INFERNAL;
        if (Char.hasProperty(mob, Char.Property.RISEN))
            return Voice.UNDEAD;
        if (Char.hasProperty(mob, Char.Property.ANIMAL) ||
                Char.hasProperty(mob, Char.Property.BEAST)) {
            return Voice.BEAST;
        }
        return Voice.PERSON;
    }

}
