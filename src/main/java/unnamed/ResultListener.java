/*
 * Serves two roles, chosen by the constructor. As an OnlineGames.Result it forwards statuses to
 * the game thread. As a PageTabs.Listener it swaps a WndEnergizeItem for a new one. Each method
 * casts target and extra to the types its own constructor stored.
 */
package unnamed;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.online.OnlineGames;
import at.solmerel.gate.ui.PageTabs;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.windows.WndEnergizeItem;

import java.util.LinkedHashMap;

public final class ResultListener implements OnlineGames.Result, PageTabs.Listener {
   public final Object target;
   public final boolean flag;
   public final Object extra;

   public ResultListener(OnlineGames.Result target, boolean flag, LinkedHashMap extra) {
      this.target = target;
      this.flag = flag;
      this.extra = extra;
   }

   public ResultListener(WndEnergizeItem target, Item extra, boolean flag) {
      this.target = target;
      this.extra = extra;
      this.flag = flag;
   }

   @Override
   public void dispatchStatus(OnlineGames.Status status) {
      // Each status is wrapped with the target result, flag and map in a ProgressCallback and run
      // on the game thread, not on the thread that delivered it.
      Game.runOnGameThread(new ProgressCallback((OnlineGames.Result)this.target, status, this.flag, (LinkedHashMap)this.extra));
   }

   @Override
   public void onSelected(int index) {
      WndEnergizeItem window = (WndEnergizeItem)this.target;
      Item item = (Item)this.extra;
      // The old window is cleared and hidden before the replacement opens with the same item and
      // flag. Index 1 selects the alternate mode and any other index the normal one.
      window.pickerPending = false;
      window.hide();
      Stage stage = Game.currentStage;
      boolean alternate = index == 1;
      WndEnergizeItem next = new WndEnergizeItem(item, this.flag, alternate);
      stage.layer.addToFront(next);
   }
}
