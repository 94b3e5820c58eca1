/*
 * Tracks the player's standing after refusing the system, kept in settings. Standing is capped by
 * the refusal count and maps to a tier through ascending thresholds. The tier also drives two
 * badge and title unlocks.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.persistence.GameSettings;

public final class Defiance {

    private Defiance() {}
    /**
     * The standing needed for tiers 1, 2 and 3. tierCount is therefore 3.
     */
    public static final int[] unrestrictedFlags = {3, 9, 18};
    public static final int tierCount = unrestrictedFlags.length;
    /**
     * These arrays have four entries, one for each tier from 0 to tierCount.
     */
    public static final float[] multipliers = {1f, 1.1f, 1.2f, 1.35f};
    public static final float[] increments = {0f, 0.01f, 0.02f, 0.03f};
    public static boolean isUnrestricted() {
        return !Gate.hasModifiers();
    }
    public static int getObeyed() {
        return GameSettings.getInt(0, "system_obeyed");
    }
    public static int getRefused() {
        return GameSettings.getInt(0, "system_refused");
    }
    public static void awardBadges() {
        // The dutiful badge needs at least 25 obeyed orders with zero standing. The unbound badge
        // needs the top tier.
        if (getObeyed() >= 25 && getStanding() == 0) {
            Badges.grantBadge(Badge.SYSTEM_DUTIFUL);
            Titles.unlock("system_dutiful");
        }
        if (tierFor(getStanding()) >= tierCount) {
            Badges.grantBadge(Badge.SYSTEM_UNBOUND);
            Titles.unlock("system_unbound");
        }
    }

    public static int getStanding() {
        // Standing is clamped to 0..refused, so it can never exceed the stored refusal count.
        return Math.max(0, Math.min(getRefused(), GameSettings.getInt(0, "system_standing")));
    }
    public static int getCurrentTier() {
        // Special modes always report tier 0.
        if (Gate.isSpecialMode()) return 0;
        return tierFor(getStanding());
    }

    /**
     * Counts thresholds reached in order and stops at the first one missed. For example, a
     * standing of 10 gives tier 2.
     */
    public static int tierFor(int standing) {
        int t = 0;
        for (int i = 0; i < Defiance.unrestrictedFlags.length; i++) {
            if (standing >= Defiance.unrestrictedFlags[i]) t++;
            else break;
        }
        return t;
    }
}
