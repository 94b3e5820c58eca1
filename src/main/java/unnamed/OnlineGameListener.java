/*
 * Forwards online-game results to a RestoreResultHandler. A cloud-progress completion maps true to
 * OK and false to ERROR and dispatches that status at once on the calling thread. A cloud load is
 * posted to the game thread, either as a status-only task when the status is not OK or as a
 * payload task carrying the loaded bytes.
 */
package unnamed;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.online.CloudProgress;
import at.solmerel.gate.online.OnlineGames;
import at.solmerel.gate.ui.RestoreResultHandler;

public final class OnlineGameListener implements CloudProgress.Done, OnlineGames.Loaded {
    public final RestoreResultHandler callback;

    public OnlineGameListener(RestoreResultHandler handler)
    {
        callback = handler;
    }

    @Override
    public void onDone(boolean success)
    {
        RestoreResultHandler handler = callback;
        at.solmerel.gate.online.OnlineGames.Status status;
        if (success)
        {
            status = at.solmerel.gate.online.OnlineGames.Status.OK;
        } else
        {
            status = at.solmerel.gate.online.OnlineGames.Status.ERROR;
        }
        // Dispatched directly on the calling thread, unlike onCloudLoaded, which posts its work to
        // the game thread.
        handler.dispatchStatus(status);
    }

    @Override
    public void onCloudLoaded(at.solmerel.gate.online.OnlineGames.Status status, byte data[])
    {
        at.solmerel.gate.online.OnlineGames.Status okStatus = at.solmerel.gate.online.OnlineGames.Status.OK;
        RestoreResultHandler handler = callback;
        // The loaded bytes are forwarded only with an OK status; any other status reaches the
        // handler without data.
        if (status != okStatus)
        {
            Game.runOnGameThread(new StatusTask(handler, status, 0));
            return;
        } else
        {
            Game.runOnGameThread(new PayloadTask(7, data, handler));
            return;
        }
    }
}
