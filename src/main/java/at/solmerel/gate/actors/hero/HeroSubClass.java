/*
 * Lists hero sub-classes, each carrying a numeric code, and builds their localized texts by
 * passing the lower-cased constant name plus a suffix to Interpolator.concat to form the Messages
 * key.
 */
package at.solmerel.gate.actors.hero;

import at.solmerel.gate.messages.Messages;

import java.util.Locale;

import unnamed.Interpolator;

/**
 * Hero sub-classes with their descriptions.
 */
public enum HeroSubClass {

    /**
     * Codes do not follow declaration order; e.g. SHADOW_REAPER is declared last but has code 3.
     */
    NONE(63),
    BREAKER(0),
    BULWARK(1),
    AUGMENTER(2),
    CONJURER(10),
    DEMONOLOGIST(11),
    VIPER(4),
    TRICKSTER(5),
    SKIRMISHER(6),
    SPELLSHOT(7),
    ARMSMASTER(8),
    SHADOW_SOVEREIGN(12),
    SHADOW_REAPER(3);


    // numeric code of the sub-class
    public final int code;

    HeroSubClass(int code) {
        this.code = code;
    }

    // region Description
    public final String messageKey(String suffix) {
        return Interpolator.concat(name().toLowerCase(Locale.ROOT), suffix);
    }
    public final String shortDescription() {
        // NONE skips the Messages lookup.
        return this == NONE ? "" : Messages.get(HeroSubClass.class, messageKey("_short_desc"));
    }
    public final String description() {
        return this == NONE ? "" : Messages.get(HeroSubClass.class, messageKey(""));
    }

    // endregion
}
