/*
 * Runnable that closes the window held as payload and follows up by mode: mode 0 replaces a
 * promotion window with a new one, and mode 1 applies the upgrade window's target item with its
 * choice. Other modes do nothing.
 */
package unnamed;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.scrolls.ScrollOfUpgrade;
import at.solmerel.gate.items.spells.MagicalInfusion;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndPromotion;
import at.solmerel.gate.windows.WndUpgrade;

public final class WindowActionRunnable implements Runnable {
  /** Operating mode for this instance. */
  public final int mode;
  /** Primary payload object. */
  public final Object payload;

  @Override
  public final void run() {
    switch (mode) {
    case 0: {
      ((WndPromotion) this.payload).hide();
      WndPage.showDialog(new WndPromotion());

      break;
    }
    case 1: {
      WndUpgrade upgrade = (WndUpgrade) this.payload;
      upgrade.hide();
      Item item = upgrade.target;
      Class type = item.getClass();
      // An exact class match, so subclasses of either item type take neither branch and are not
      // applied.
      if (type == ScrollOfUpgrade.class) {
        ((ScrollOfUpgrade) item).applyUpgrade(upgrade.choice);
      } else if (type == MagicalInfusion.class) {
        ((MagicalInfusion) item).applyInfusion();
      }

      break;
    }
    }
  }

  public WindowActionRunnable(int mode, Object payload) {
    this.mode = mode;
    this.payload = payload;
  }
}
