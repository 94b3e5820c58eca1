/*
 * Yields an RGB color each time getAsInt is called: kind 0 reads the target as a ShadowArmy.Shadow
 * and any other kind as a RescueLedger.Entry, and the color is HunterProfile.rankColors at the
 * target's rank, or a fixed gray per kind when grayed.
 */
package unnamed;

import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.RescueLedger;

import java.util.function.IntSupplier;

public final class ColorSupplier implements IntSupplier {

    public final Object target;
    public final int kind;
    public final boolean grayed;

    public ColorSupplier(int kind, Object target, boolean grayed) {
        this.kind = kind;
        this.grayed = grayed;
        this.target = target;
    }

    @Override
    public final int getAsInt() {
        var ranks = HunterProfile.rankColors;
        var t = target;
        var g = grayed;

        return switch (kind) {
            case 0 -> {
                var sh = (ShadowArmy.Shadow) t;
                // The rank is read at each call, so it must be a valid index into rankColors.
                yield g ? 0x9AB8D8 : ranks[sh.rank];
            }
            default -> {
                var ra = (RescueLedger.Entry) t;
                yield g ? 0x444444 : ranks[ra.rank];
            }
        };
    }
}
