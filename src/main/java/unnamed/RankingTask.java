/*
 * Performs one of two actions on a ranking window's record, chosen by action. Action 0 shares the
 * record's game code and shows a copied message window when share returns false. Any other value
 * fills a RunCard.Facts from the record and from the current run's statistics, then exports it as
 * a card.
 */
package unnamed;

import at.solmerel.gate.GateCode;
import at.solmerel.gate.Rankings;
import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.RunCard;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.windows.WndMessage;
import at.solmerel.gate.windows.WndRanking;

public final class RankingTask implements Runnable {
  public final int action;
  public final WndRanking ranking;

  public RankingTask(WndRanking ranking, int n) {
    this.action = n;
    this.ranking = ranking;
  }

  @Override
  public final void run() {
    WndRanking ranking = this.ranking;
    switch (this.action) {
      case 0:
        Rankings.Record record = ranking.entry;
        if (!GateCode.share(record.gameCode)) {
          // The record's game code is passed as the format argument of the copied message.
          Object[] args = new Object[] {record.gameCode};
          String msg = Messages.get(GateCode.class, "copied", args);

          Stage currentStage = Game.currentStage;
          WndMessage wnd = new WndMessage(msg);
          currentStage.layer.addToFront(wnd);
        }
        break;

      default:
        Rankings.Record rec = ranking.entry;
        // Facts start from fromRecord, and the fields below are then overwritten explicitly.
        RunCard.Facts f = RunCard.Facts.fromRecord(rec);
        f.heroClass = rec.heroClass;
        f.heroVariant = rec.subClass;
        f.heroLevel = rec.heroLevel;
        // Uses the current run hero's title when a hero exists, and otherwise the title-cased
        // class title from the record.
        f.heroName = Run.instance.hero != null ? Run.instance.hero.heroTitle() : Messages.titleCase(rec.heroClass.title());
        f.won = rec.win;
        f.lost = rec.lost();
        f.relaxed = rec.relaxed;
        f.floor = rec.depth;
        f.mode = rec.mode;
        f.biome = rec.biome;
        f.biomeDepth = rec.secondaryBiome;
        // Enemies, gold and turns come from Run.instance statistics rather than from the record.
        // Gold takes the attempts count, and turns rounds the total time to the nearest whole
        // number.
        f.enemies = Run.instance.statistics.enemiesSlain;
        f.gold = Run.instance.statistics.attempts;
        f.turns = Math.round(Run.instance.statistics.getTotalTime());
        f.seed = RunCard.Facts.describe(rec, rec.win);
        RunCard.exportCard(f);
        break;
    }
  }
}
