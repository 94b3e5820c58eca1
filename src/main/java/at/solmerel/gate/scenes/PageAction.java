/*
 * Runs one of three actions for a run result page, chosen by kind. Kind 0 rebuilds the page's
 * column. Kind 1 passes the summary's share code to GateCode.share. Any other kind fills a
 * RunCard.Facts from the summary and exports it as a card.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.GateCode;
import at.solmerel.gate.RunSummary;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.windows.WndMessage;

public final class PageAction implements Runnable {
   public final int kind; public final RunResultScene.Page page;

   public PageAction(RunResultScene.Page page, int kind) { this.kind = kind; this.page = page; }

    @Override
   public final void run() { switch (kind) {
   case 0: {page.buildColumn(); break;}
   case 1: {RunSummary result = page.summary;
// A message window with the "copied" text and the share code appears only when share returns
// false.
if (!GateCode.share(result.shareCode)) {
    Stage stage = Game.currentStage;
    String text = Messages.get(GateCode.class, "copied", new Object[]{result.shareCode});
    WndMessage wnd = new WndMessage(text);
    stage.layer.addToFront(wnd);
}
break;}
   default: {RunSummary result = page.summary;
            // Facts starts from the stored record, and then each field is overwritten from the
            // summary. The seed field is set last, from describe, which receives the record and
            // the victory flag.
            RunCard.Facts facts = RunCard.Facts.fromRecord(result.record);
            facts.heroClass = result.heroClass;
            facts.heroVariant = result.gold;
            facts.heroLevel = result.score;
            facts.heroName = result.heroName;
            facts.won = result.victory;
            facts.lost = result.hardMode;
            facts.relaxed = result.daily;
            facts.floor = result.healthLeft;
            facts.mode = result.mode;
            facts.biome = result.theme;
            facts.biomeDepth = result.spillTheme;
            facts.enemies = result.heroLevel;
            facts.gold = result.stepsTaken;
            facts.turns = result.timeSpent;
            facts.seed = RunCard.Facts.describe(result.record, result.victory);
            RunCard.exportCard(facts);
   }}}
}
