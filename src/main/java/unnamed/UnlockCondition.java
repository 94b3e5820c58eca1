/*
 * A numbered yes/no check on run mode, profile currencies, survivor orders or garden state. Each
 * instance fixes one condition, which is evaluated again on every call. Ids outside 0 to 17 are
 * always true, and id 8 is always false.
 */
package unnamed;

import at.solmerel.gate.Gate;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Run;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Seer;
import at.solmerel.gate.guild.SurvivorRite;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.persistence.GameSettings;

import java.util.function.BooleanSupplier;

public final class UnlockCondition implements BooleanSupplier {

    public final int conditionId;

    public UnlockCondition(int conditionId) {
        this.conditionId = conditionId;
    }

    @Override
    public final boolean getAsBoolean() {
        return switch (conditionId) {
            case 0 -> GateSettings.isRankedRun();
            case 1 -> GateSettings.isARankRun();
            case 2 -> Run.instance.gameMode == Gate.GameMode.BRANK;
            case 3 -> Run.instance.gameMode == Gate.GameMode.CRANK;
            case 4 -> Run.instance.gameMode == Gate.GameMode.DRANK;
            case 5 -> Run.instance.gameMode == Gate.GameMode.ERANK;
            // Needs at least one vault feather and at least one vault core.
            case 6 -> HunterProfile.vaultFeathers() >= 1 && HunterProfile.vaultCores() >= 1;
            // The same as condition 6, but the pendant must also have zero charges.
            case 7 -> HunterProfile.vaultFeathers() >= 1 && HunterProfile.vaultCores() >= 1 && HunterProfile.vaultPendantCharges() == 0;
            case 8 -> false;
            case 9 -> HunterProfile.guildMarks() >= AllianceGarden.bedCost();
            // Passes only when the saved darts order value is zero or less and at least 30 marks
            // are held.
            case 10 -> GameSettings.getInt(0, "survivor_order_darts") <= 0 && HunterProfile.guildMarks() >= 30;
            case 11 -> GameSettings.getInt(0, "survivor_order_lens") <= 0 && HunterProfile.guildMarks() >= Seer.getRiteLength();
            // The mark threshold is 70 when the boar unlock is held and 45 otherwise.
            case 12 -> GameSettings.getInt(0, "survivor_order_boar") <= 0 && HunterProfile.guildMarks() >= (Survivors.hasBoarSurvivorUnlock() ? 70 : 45);
            // Hexward orders are capped at 3 once the dark elf rite is done and at 2 otherwise;
            // for example, with the rite done and 2 orders, 2 < 3 holds, so 35 marks pass.
            case 13 -> Survivors.getHexwardOrders() < (SurvivorRite.isDone(Survivors.Kind.DARK_ELF) ? 3 : 2) && HunterProfile.guildMarks() >= 35;
            case 14 -> HunterProfile.trophyCount(Trophy.Type.FROST_HEART) >= 1;
            case 15 -> HunterProfile.guildMarks() >= 15;
            // Conditions 16 and 17 are exact opposites on whether the garden has a tree.
            case 16 -> AllianceGarden.hasTree();
            case 17 -> !AllianceGarden.hasTree();
            default -> true;
        };
    }
}
