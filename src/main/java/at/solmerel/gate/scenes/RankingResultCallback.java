/*
 * Holds a first result until a second request answers, then passes both to the page's
 * showFirstGate. It does this only if that scene is still the current stage, so a response
 * arriving after the player leaves is ignored.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.online.WorldApi;

import unnamed.BundleWriter;

public final class RankingResultCallback implements WorldApi.Callback {
   public final WorldRankingScene scene; public final BundleWriter result;
   public RankingResultCallback(WorldRankingScene scene, BundleWriter result) { this.scene = scene; this.result = result; }
   @Override
   public final void onResult(BundleWriter response) {
                  if (Game.currentStage == this.scene) {
                     this.scene.page.showFirstGate(this.result, response);
                  }
   }
}
