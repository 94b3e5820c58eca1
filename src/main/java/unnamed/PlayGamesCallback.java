/*
 * Handles the steps of an online sign-in and save flow for one request id. An auth code is posted
 * to the player endpoint with a new callback that carries the same id, and that callback's result
 * clears the pending flag, records verification and applies the response. Status and cloud-load
 * callbacks are routed to the UI and to the game thread.
 */
package unnamed;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.IdentityCallback2;
import at.solmerel.gate.online.OnlineGames;
import at.solmerel.gate.online.WorldApi;
import at.solmerel.gate.ui.PlayGamesPanel;
import at.solmerel.gate.windows.WndPlayGames;

public final class PlayGamesCallback implements OnlineGames.Loaded, OnlineGames.Result, WorldApi.Callback
{
  public final int requestId;

  public PlayGamesCallback(int requestId)
  {
    this.requestId = requestId;
  }

  @Override
  public void dispatchStatus(OnlineGames.Status status) {
    if (status == OnlineGames.Status.OK)
      PlayGamesPanel.showMessage(Messages.get(WndPlayGames.class, "backup_ok"));
    else
      PlayGamesPanel.showStatus(status, this.requestId);
  }

  public void onAuthCode(String authCode)
  {
    int id = this.requestId;
    if (authCode == null) {
      // Without an auth code nothing is posted, so the pending flag is cleared here instead of by
      // a reply.
      WorldApi.requestPending.set(false);
      WorldApi.reportFailure(id);
    } else {
      BundleWriter b = WorldApi.newRequest(WorldApi.session());
      b.put(authCode, "serverAuthCode");
      WorldApi.post("player", b, new PlayGamesCallback(id));
    }
  }

  @Override
  public void onResult(BundleWriter bundleWriter)
  {
    WorldApi.requestPending.set(false);
    boolean verified = false;
    if (bundleWriter != null)
    {
      try {
        verified = bundleWriter.getBoolean("verified");
      }
      catch (Exception e) {
        // a missing or unreadable flag counts as not verified
      }

      if (verified)
      {
        // Only a true flag is written and flushed; a false or missing flag leaves any earlier
        // stored value unchanged.
        WorldApi.settings().put("play_games_verified", true);
        WorldApi.settings().flush();
      }
    }

    // A null reply, or one that applyResponse rejects, ends in reportFailure with this request id.
    if ((bundleWriter != null) && (WorldApi.applyResponse(bundleWriter))) {
      return;
    }
    WorldApi.reportFailure(this.requestId);
  }

  @Override
  public void onCloudLoaded(OnlineGames.Status status, byte[] data) {
    // Cloud data is handed to the game thread rather than handled on the calling thread.
    Game.runOnGameThread(new IdentityCallback2(this.requestId, status, data));
  }
}
