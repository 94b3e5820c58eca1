/*
 * Acts as both a WorldApi callback and a tab listener. onResult casts target to WorldRankingScene,
 * and onSelected casts it to RunResultScene.Page, so the creator must pass the type matching its
 * use. For kind 0, three response arrays are merged into one sorted column of cards. Other kinds
 * check for entries and may chain a second request through RankingResultCallback. Both paths
 * ignore responses once the scene is no longer the current stage.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.WorldApi;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.PageTabs;
import at.solmerel.gate.windows.WndPage;

import java.util.ArrayList;

import unnamed.BundleArray;
import unnamed.BundleWriter;
import unnamed.Comparators;

// kind 0 shows the first-clear board, any other kind loads the falls for the current season.
public final class WorldRankingListener implements WorldApi.Callback, PageTabs.Listener {
   public final int kind; public final Object target;
   public WorldRankingListener(int kind, Object target) { this.kind = kind; this.target = target; }
   @Override
   public void onResult(BundleWriter result) { WorldRankingScene scene = (WorldRankingScene)this.target;
     switch (kind) {
     case 0: {
            if (Game.currentStage == scene) {
                WorldRankingScene.Page page = scene.page;
                // When showErrorIfMissing returns true for "firsts", nothing further is built
                // here.
                if (!page.showErrorIfMissing(result, "firsts")) {
                    BundleArray arc = result.getArray("firsts");
                    ArrayList<BundleWriter> entries = new ArrayList<>();

                    int i;
                    for (i = 0; i < arc.list.size(); i++) {
                        entries.add(arc.getObject(i));
                    }

                    BundleArray feats = result.optArray("firstGate");

                    // Both extra arrays are optional. A missing array or a null element is
                    // skipped.
                    for (i = 0; feats != null && i < feats.list.size(); i++) {
                        BundleWriter fc = feats.optObject(i);
                        if (fc != null) {
                            // Each extra entry is rebuilt from its string form, so the tag is put
                            // on a new object.
                            BundleWriter byteString = new BundleWriter(fc.toString());
                            byteString.put("first_gate_season", "feat");
                            entries.add(byteString);
                        }
                    }

                    BundleArray roleIndex = result.optArray("unlocks");

                    for (i = 0; roleIndex != null && i < roleIndex.list.size(); i++) {
                        BundleWriter frame = roleIndex.optObject(i);
                        if (frame != null) {
                            BundleWriter tempFinally = new BundleWriter(frame.toString());
                            tempFinally.put("rank_opened", "feat");
                            entries.add(tempFinally);
                        }
                    }

                    // Entries from all three sources are sorted together with Comparators(16).
                    entries.sort(new Comparators(16));
                    String ranking = WorldApi.playerName();
                    WndPage.Column col = new WndPage.Column(page.contentWidth);
                    // An empty list gets a single placeholder card, and the loop below adds
                    // nothing.
                    if (entries.isEmpty()) {
                        col.addWidget(
                            new WorldRankingScene.StateCard(new ItemSprite(43, null), Messages.get(WorldRankingScene.class, "no_firsts"), null, -1),
                            0.0F
                        );
                    }

                    for (BundleWriter factory : entries) {
                        boolean isMine = false;

                        try {
                            // A missing or unreadable "mine" value throws, and the empty catch
                            // leaves isMine false.
                            isMine = factory.getBoolean("mine");
                        } catch (Exception e) {
                        }

                        // An entry also counts as mine when the local player name is non-empty and
                        // equals the entry's name, ignoring case.
                        if (isMine || !ranking.isEmpty() && WorldApi.playerNameOf(factory).equalsIgnoreCase(ranking)) {
                            isMine = true;
                        }

                        col.addWidget(new WorldRankingScene.FirstCard(factory, isMine), 0.0F);
                    }

                    page.showColumn(col);
                }
            }
            return;
     }
     default: {
            if (Game.currentStage == scene) {
                // A null result, or one without "entries", goes straight to showFirstGate with
                // null as the second argument. Otherwise the falls for the current season are
                // requested, and the callback combines both responses.
                if (result != null && result.map.containsKey("entries")) {
                    int season = WorldRankingScene.season;
                    RankingResultCallback callback = new RankingResultCallback(scene, result);
                    WorldApi.request(WorldApi.endpoint("first-gate/falls?season=" + season), callback);
                } else {
                    scene.page.showFirstGate(result, null);
                }
            }
            return;
     }
     }
   }
   @Override
   public void onSelected(int index) { final RunResultScene.Page page = (RunResultScene.Page)this.target;

        // The selected index is stored before the rebuild.
        page.tab = index;
        page.buildColumn(); }
}
