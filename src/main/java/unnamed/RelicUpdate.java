/*
 * Performs one relic action when run, chosen by kind: 0 forges, repairs or toggles equipping, and
 * any other kind inlays the relic when Survivors.Kind.ICE_ELF is available. Each action checks its
 * conditions, spends trophies or guild marks through HunterProfile and records the result as
 * GameSettings flags and durability keyed by the relic.
 */
package unnamed;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.alliance.RelicList;

import java.util.Locale;

public final class RelicUpdate implements Runnable {
    public final int kind;
    public final Relic relic;

    public RelicUpdate(Relic relic, int kind) {
        this.kind = kind;
        this.relic = relic;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                final Trophy.Type forgeFor = relic.trophy;
                // An unowned relic is forged only if unlocked, taking two trophies of its type and
                // that type's points plus 20 marks; durability then starts at the slot cost.
                if (!relic.isOwned()) {
                    if (relic.isUnlocked()) {
                        HunterProfile.removeTrophies(forgeFor, 2);
                        HunterProfile.spendGuildMarks(forgeFor.points + 20);
                        GameSettings.putBoolean(relic.settingKey("owned"), true);
                        final String durKey = relic.settingKey("dur");
                        // putInt takes the value first and the key second.
                        GameSettings.putInt(relic.getSlotCost(), durKey);
                        Badges.grantBadge(Badge.RELIC_FORGED);
                        Badges.incrementCounter(1, "relics");
                    }
                } else if (RelicList.isUpgradable(relic)) {
                    // A repair refills durability to the slot cost only when it has dropped below
                    // it and the balance covers the price.
                    if (relic.isOwned() && relic.getDurability() < relic.getSlotCost() && HunterProfile.guildMarks() >= relic.getPrice()) {
                        HunterProfile.spendGuildMarks(relic.getPrice());
                        final String durKey = relic.settingKey("dur");
                        GameSettings.putInt(relic.getSlotCost(), durKey);
                    }
                }
                else if (relic.isOwned() && relic.getDurability() > 0) {
                    if (relic.isEquipped())
                        GameSettings.putBoolean(relic.settingKey("eq"), false);
                    else if (Relic.countEquipped() < Relic.companionSlots())
                        GameSettings.putBoolean(relic.settingKey("eq"), true);
                }
                else
                    GameSettings.putBoolean(relic.settingKey("eq"), false);
            }
            default -> {
                // An inlay costs 40 marks and raises durability by one; a relic already inlaid is
                // refused, so it happens once per relic.
                if (Survivors.Kind.ICE_ELF.isAvailable() && relic.isOwned() && !Survivors.isRelicInlaid(relic) && HunterProfile.guildMarks() >= 40) {
                    HunterProfile.spendGuildMarks(40);
                    GameSettings.putBoolean("survivor_inlay_r_".concat(relic.name().toLowerCase(Locale.ROOT)), true);
                    final String durKey = Interpolator.concat("relic_", relic.name().toLowerCase(Locale.ROOT), "_dur");
                    GameSettings.putInt(relic.getDurability() + 1, durKey);
                }
            }
        }
    }
}
