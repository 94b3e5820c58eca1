/*
 * Handles the answer to a cloud identity check on the game thread and moves CloudIdentity to its
 * next state. Answers are ignored unless their request id matches the current check generation and
 * a check is still pending. A missing or invalid cloud record clears the last pushed name and
 * finishes; any other failed request marks the identity unverified. A valid record either finishes
 * at once, applies cloud progress, or asks the player to choose between the cloud name and the
 * local one.
 */
package at.solmerel.gate.online;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.windows.WndOptions;
import at.solmerel.gate.windows.WndPlayGames;

import java.nio.charset.StandardCharsets;

import unnamed.BundleWriter;

public final class IdentityCallback2 implements Callback {
    public final int requestId;
    public final OnlineGames.Status status;
    public final byte[] data;

    public IdentityCallback2(int requestId, OnlineGames.Status status, byte[] data) {
        this.requestId = requestId;
        this.status = status;
        this.data = data;
    }

    @Override
    public final void call() {
        BundleWriter verified = null;
        if (requestId != CloudIdentity.checkGeneration
                || !(CloudIdentity.state == CloudIdentity.State.CHECKING
                || CloudIdentity.state == CloudIdentity.State.UNVERIFIED)) {
            /* stale result or no check pending */
        } else if (status == OnlineGames.Status.NONE) {
            CloudIdentity.lastPushedName = "";
            CloudIdentity.finishRestore();
        } else if (status != OnlineGames.Status.OK) {
            CloudIdentity.setState(CloudIdentity.State.UNVERIFIED);
        } else {
            try {
                // A payload that fails to parse leaves verified null, which is then judged by
                // WorldApi.isValid.
                verified = new BundleWriter(new String(data, StandardCharsets.UTF_8));
            } catch (Exception e) {
                verified = null;
            }
            if (!WorldApi.isValid(verified)) {
                CloudIdentity.lastPushedName = "";
                CloudIdentity.finishRestore();
            } else if (verified != null
                    && WorldApi.localPlayerId().equalsIgnoreCase(
                    verified.optString("playerId", ""))) {
                // The record belongs to this player (ids compared ignoring case), so nothing needs
                // restoring.
                CloudIdentity.lastPushedName = WorldApi.nameOf(verified);
                CloudIdentity.finishRestore();
            } else if (WorldApi.hasProgress(verified)) {
                CloudIdentity.lastPushedName = WorldApi.nameOf(verified);
                // Another player's record with progress is applied without asking.
                CloudIdentity.applyCloudProgress(verified, true);
            } else if (WorldApi.pendingName(verified).isEmpty()) {
                CloudIdentity.lastPushedName = WorldApi.nameOf(verified);
                CloudIdentity.finishRestore();
            } else {
                CloudIdentity.lastPushedName = WorldApi.nameOf(verified);
                // ASKING lasts until the player chooses; if no stage is present the chooser is
                // never shown and the state is left as ASKING.
                CloudIdentity.setState(CloudIdentity.State.ASKING);
                final String pendingName = WorldApi.pendingName(verified);
                final String localName = WorldApi.localName();
                // verified is reassigned above, so the anonymous window needs this final copy to
                // capture it.
                final BundleWriter cloudWorld = verified;
                WndOptions chooser =
                        new WndOptions(Icons.get(Icons.BADGES),
                                Messages.get(WndPlayGames.class, "choose_title"),
                                Messages.get(WndPlayGames.class, "choose_body", pendingName, localName),
                                Messages.get(WndPlayGames.class, "choose_cloud", pendingName),
                                Messages.get(WndPlayGames.class, "choose_local", localName)) {
                            @Override
                            public void onSelect(int index) {
                                // Option 0 is the cloud button, listed first in the constructor,
                                // so it applies the cloud record; the local button keeps local
                                // data.
                                if (index == 0) {
                                    CloudIdentity.applyCloudProgress(cloudWorld, true);
                                } else {
                                    CloudIdentity.finishRestore();
                                }
                            }
                        };
                Stage stage =
                        Game.currentStage;
                if (stage != null) {
                    stage.layer.addToFront(chooser);
                }
            }
        }
    }
}
