/*
 * Supplies a fixed color value while the vault pendant has charges left, and -1 otherwise.
 */
package unnamed;

import at.solmerel.gate.guild.HunterProfile;

import java.util.function.IntSupplier;

public final class HunterGlowColorSupplier implements IntSupplier {
  @Override
  public final int getAsInt() {
    if (HunterProfile.vaultPendantCharges() > 0) {
      return 10477690;
    }
    return -1;
  }
}
