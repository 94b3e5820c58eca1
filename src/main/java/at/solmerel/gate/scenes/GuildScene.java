/*
 * Runs the guild hub screen. onEnter() builds the hub, may stack a reawakening window, and shows a
 * rank promotion notice once. The promotion data lives in static fields of HunterProfile, which
 * this code clears after reading. Pages record the static pageLimit when they are created. When a
 * front page is older than the current limit, onDispose() replaces it by running that page's
 * refresh callback, and it carries over the old page's scroll position, focus and trackedDialogs
 * entry. startGame() prepares slot and mode state and then requests the hero selection scene.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateDelver;
import at.solmerel.gate.Soundtrack;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Reawakening;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.alliance.AllianceHub;
import at.solmerel.gate.ui.ColorVision;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.windows.WndGateRank;
import at.solmerel.gate.windows.WndMessage;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndReawakening;
import at.solmerel.gate.windows.WndTitledMessage;

import unnamed.ActionTask;
import unnamed.StringFormat;

public class GuildScene extends UiScene {

    // the pages this scene opened, so a refreshed page takes its place
    public final java.util.ArrayList<Dialog> trackedDialogs = new java.util.ArrayList<>();
    /**
     * Raising pageLimit marks every page created earlier as outdated for the rebuild in
     * onDispose().
     */
    public static int pageLimit;

    @Override
    public final void onEnter(){
        super.onEnter();
        Document.ADVENTURERS_GUIDE.readPage("Guild");
        Soundtrack.startMusic();
        UiScene.backdrop.drawable = false;
        BadgeStore.load();
        unnamed.ActionTask startAdventure = new unnamed.ActionTask(6,this);
        AllianceHub sanctuary = new AllianceHub(startAdventure);
        layer.addToFront(sanctuary);
        fadeIn();
        // The reawakening window is added only when firstFreeSlot() returns a positive value.
        if (Reawakening.firstFreeSlot() > 0) layer.addToFront(new WndReawakening());
        HunterProfile.Rank rank = HunterProfile.cachedRank;
        if (rank != null){
            // The cached rank and class are cleared as soon as they are read, so the promotion
            // window appears only on the first entry after a promotion.
            HunterProfile.cachedRank = null;
            HeroClass heroClass = HunterProfile.cachedClass;
            // The class line is prefixed only when a class was cached, and it is separated from
            // the rank text by a blank line.
            String c = heroClass == null ? "" : StringFormat.concat(Messages.format(GuildScene.this, "promoted_class", heroClass.title()), "\n\n");
            HunterProfile.cachedClass = null;
            String msg;
            if (rank == HunterProfile.Rank.WORLD) msg = Messages.format(GuildScene.this, "promoted_world");
            else if (rank == HunterProfile.Rank.S) msg = Messages.format(GuildScene.this, "promoted_s");
            else msg = Messages.format(GuildScene.this, "promoted_body", rank.name());
            layer.addToFront(new WndTitledMessage(Icons.get(Icons.BADGES),
                    Messages.format(this, "promoted_title"), StringFormat.concat(c, msg)));
        }
    }

    @Override
    public final void onDispose(){
        super.onDispose();
        Layer layer = this.layer;
        Dialog front = null;
        // The last visible Dialog in child order is taken as the front one.
        for (Node c : layer.children) if (c instanceof Dialog && c.visible) front = (Dialog) c;
        if (!(front instanceof Page)) return;
        Page returnTo = (Page) front;
        Runnable refresh = returnTo.onRefresh;
        // rebuild the front page when it predates the current page limit, keeping scroll and focus
        if (returnTo.pageIndex < pageLimit && refresh != null){
            // Scroll and focus are read before dismiss(), because the old page is gone after that
            // call. With no pane, the scroll position counts as 0.
            float scrollY = returnTo.pane == null ? 0f : returnTo.pane.view3.center.y;
            int focus = returnTo.focusedIndex();
            returnTo.dismiss();
            refresh.run();
            Dialog revealed = null;
            for (Node c : layer.children) if (c instanceof Dialog && c.visible) revealed = (Dialog) c;

            if (revealed instanceof Page) {
                Page revealedPage = (Page) revealed;
                if (revealedPage.pane != null && revealedPage.pane.needsScroll()) revealedPage.pane.scrollTo(0, scrollY);
                // The refreshed dialog takes the old page's trackedDialogs entry only if the old
                // page was tracked.
                if (trackedDialogs.remove(returnTo)) trackedDialogs.add(revealed);
                if (focus >= 0) revealed.setFocusOffset(focus);
            }
        }
    }

    @Override
    public final void onBackPressed(){ GateDelver.switchScene(TitleScene.class, null); }

    public static void startGame(Gate.GameMode mode) {
        int slot = GamesInProgress.currentSlot();
        // A slot of -1 means there is no free slot. A message is shown and no scene change
        // happens.
        if (slot == -1) {
            Game.currentStage.layer.addToFront(new WndMessage(Messages.get(GuildScene.class, "no_slot")));
            return;
        }
        GamesInProgress.selectedClass = null;
        GamesInProgress.selectedSlot  = slot;
        WndGateRank.pendingMode = mode;
        HeroSelectScene.cameFromGuild = true;
        Game.requestScene(HeroSelectScene.class, null);
    }

    public static int rankColor(HunterProfile.Rank rank) {
        // The switch uses ordinals 0 to 5 for specific colors, and every ordinal of 6 or above
        // shares the last color. Each case passes its index and a default color to pickColor.
        switch (rank.ordinal()) {
            case 0:  return ColorVision.pickColor(0, 0xB0B0B0);
            case 1:  return ColorVision.pickColor(1, 0x60C060);
            case 2:  return ColorVision.pickColor(2, 0x60A0FF);
            case 3:  return ColorVision.pickColor(3, 0xC070FF);
            case 4:  return ColorVision.pickColor(4, 0xFF9030);
            case 5:  return ColorVision.pickColor(5, 0xFF4060);
            default: return ColorVision.pickColor(6, 0x70F0FF);
        }
    }

    public static abstract class Page extends WndPage {
        /**
         * pageIndex is captured from the static pageLimit when the page is constructed.
         */
        public final int pageIndex = GuildScene.pageLimit;
        public final Runnable onRefresh;

        public Page(String title, Runnable onRefresh){
            super(title);
            this.onRefresh = onRefresh;
        }
        public final void layoutGold(){
            final int HEADER_HEIGHT = 20;
            final float ICON_SPACING = 2f;
            final float BUTTON_RESERVE = 20f;
            final float GAP = 3f;

            WrappedText gold = UiScene.createText(7, Integer.toString(HunterProfile.guildMarks()));
            gold.setColor(0xFFD060);
            // The right edge leaves 20 units when an info button is present, and otherwise a
            // 4-unit margin. For example, with a pageWidth of 120 and no button, the edge is 116.
            float rightEdge  = infoButton == null ? pageWidth - ICON_SPACING * 2f : pageWidth - BUTTON_RESERVE;
            gold.setPosition(rightEdge - gold.width, (HEADER_HEIGHT - gold.height) / 2f);
            UiScene.align(gold);
            add(gold);

            Visual coin = Icons.get(Icons.COIN_SML);
            coin.posX = gold.posX - coin.getScaledWidth() - ICON_SPACING;
            coin.posY =  (HEADER_HEIGHT - coin.getScaledHeight()) / 2f;
            UiScene.alignVisual(coin);
            add(coin);

            // Continuing the example: gold 12 wide gives posX 104, and a coin 8 wide gives posX
            // 94. goldLeft is then 91 and titleSlot is 71.
            float goldLeft  = coin.posX - GAP;
            float titleSlot = goldLeft - BUTTON_RESERVE;
            // A title wider than the free slot is rebuilt, wrapped to the slot width, and keeps
            // its yellow color.
            if (titleText.width > titleSlot){
                removeNode(titleText);
                titleText.detach();
                titleText = UiScene.createText(7, title);
                titleText.setColor(0xFFFF44);
                titleText.setMaxWidth((int)titleSlot);
                add(titleText);
            }

            float titleX = (pageWidth - titleText.width) / 2f;
            // A centered title that would reach the gold amount is placed by centeredOffset within
            // the title slot instead.
            if (titleX + titleText.width > goldLeft) titleX = StringFormat.centeredOffset(titleSlot, titleText.width, 2f, BUTTON_RESERVE);

            titleText.setPosition(titleX, (HEADER_HEIGHT - titleText.height) / 2f);
            UiScene.align(titleText);
        }
    }

}
