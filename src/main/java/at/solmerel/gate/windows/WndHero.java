/*
 * Builds a four-page hero window, with pages for hero stats, run and floor details, talents and
 * active buffs, switched by a tab bar at its top. The constructor first fills the three text
 * columns, two through StatsTab and the buff list inline, then takes one shared page height from
 * the tallest column capped by the screen, and only then wraps each column, plus the talent pane,
 * in its own Layer. selectTab shows exactly one layer and records the choice in a static field, so
 * a reopened window returns to the same page. Every scroll pane is kept in pages so setAnchor can
 * reposition them when the dialog moves. HeroCard and BuffRow are cards placed inside columns, and
 * each lays out its own children when asked for its height.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.actors.hero.Prowess;
import at.solmerel.gate.FirstGate;
import at.solmerel.gate.FloorLog;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateAction;
import at.solmerel.gate.GateBreak;
import at.solmerel.gate.GateProfile;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Defiance;
import at.solmerel.gate.guild.Exam;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Wanted;
import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.items.artifacts.SystemWindow;
import at.solmerel.gate.items.quest.RuneShard;
import at.solmerel.gate.levels.DeveloperRoom;
import at.solmerel.gate.levels.GateContract;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.SpillOver;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.quests.GateQuests;
import at.solmerel.gate.quests.WardenCount;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.ui.BuffIcon;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.PageTabs;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.ScrollPane;
import at.solmerel.gate.ui.SkillsPane;
import at.solmerel.gate.ui.StatColumn;
import at.solmerel.gate.ui.StatusPane;
import at.solmerel.gate.ui.TalentButton;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.GateSeed;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.visuals.Swatch;

import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.ActionTask;
import unnamed.BuffSupplier;
import unnamed.Interpolator;
import unnamed.TaskRunner;
import unnamed.TiersInfoAction;

public class WndHero extends Dialog {

    /** Which page was last viewed, kept between openings; index 1 is the run page. */
    public static int selectedTab = 0;

    /** Owns every page of the display; the tab bar swaps them into view. */
    public final Layer[] layers;
    /**
     * Its selected index drives selectTab; the runner passed at construction is the bar's
     * callback.
     */
    public final PageTabs tabs;

    /**
     * Y where every page begins; it is fixed once, in the constructor, before any page is built.
     */
    public final float contentTop;
    /**
     * Height shared by all four pages; buildColumnLayer and buildPerksLayer read it, so it must be
     * set before they run.
     */
    public final float contentHeight;
    /**
     * Every scroll pane made by buildColumnLayer and buildPerksLayer, in build order; setAnchor
     * walks this list.
     */
    public final ArrayList<ScrollPane> pages = new ArrayList<>();

    /**
     * Builds the columns first, because the page height depends on how tall they are, and only
     * then builds the layers that use that height.
     */
    public WndHero() {
        // Icon order fixes tab order and must match the layers array built below: stats, run,
        // talents, buffs.
        Sprite[] tabIcons = {
                Icons.get(Icons.RANKINGS),
                Icons.get(Icons.STAIRS),
                Icons.get(Icons.TALENT),
                Icons.get(Icons.BUFFS)
        };
        // A stale selectedTab is clamped to the last tab, so a stored 7 opens tab 3.
        tabs = new PageTabs(tabIcons, Math.min(selectedTab, tabIcons.length - 1),
                new TaskRunner(11, this));
        // The bar is 18 narrower than the window, leaving room for the close button added next.
        tabs.setBounds(0, 0, Dialog.clampWidth(123) - 18, 16);
        add(tabs);
        addCloseButton(0, Dialog.clampWidth(123), null);

        //pages start just below the tab bar
        contentTop = tabs.getBottom() + 4;

        //each page scrolls on its own; the window height is capped to the screen
        StatColumn stats = new StatsTab(false).buildColumn();
        StatColumn run = new StatsTab(true).buildColumn();
        // Each column is 3 narrower than the window, the same width StatsTab and the talent pane
        // use.
        int columnWidth = Dialog.clampWidth(123) - 3;
        StatColumn buffs = new StatColumn(columnWidth);
        buffs.addHeader(Messages.get(WndHero.class, "buffs_title"));
        boolean anyBuff = false;
        // Rows follow the hero's buff order; each BuffRow is given a fixed height of 18.
        for (Buff buff : Run.instance.hero.buffs()) {
            //buffs with icon id 127 are left out of the list
            if (buff.icon() != 127) {
                buffs.addWidget(new BuffRow(buff), 18);
                anyBuff = true;
            }
        }
        // With nothing shown, the page gets a grey placeholder line instead of staying empty.
        if (!anyBuff) {
            buffs.advance(4);
            buffs.addWrappedText( 7, 0x999999,
                    Messages.get(WndHero.class, "buffs_none"));
        }
        // Bottom padding, matching the padding StatsTab adds to its columns.
        buffs.advance(4);

        // The tallest column sets the height, but it is capped at 85% of the UI view minus the tab
        // area and a margin of 10, and it never drops below 150. If contentTop is 20, the view is
        // 400 high and the tallest column is 420, the cap is 340 - 20 - 10 = 310, so the pages are
        // 310 high.
        contentHeight = Math.max(150,
                Math.min(Math.max(stats.cursorY, Math.max(run.cursorY, buffs.cursorY)),
                        UiScene.uiView.viewHeight * 0.85f - contentTop - 10));

        // Window size is the fixed width by the tabs plus the page height.
        setExtraSize(Dialog.clampWidth(123), (int) (contentTop + contentHeight));

        // Must run after contentHeight is assigned; building these earlier would lay the pages out
        // with a height of zero.
        layers = new Layer[]{
                buildColumnLayer(stats),
                buildColumnLayer(run),
                buildPerksLayer(),
                buildColumnLayer(buffs)
        };
        for (Layer layer : layers) add(layer);
        // Sets every layer's visibility and activity to match the bar's starting tab.
        selectTab(tabs.selected);
    }

    /** Talent page: a hint row above the skills pane. */
    private Layer buildPerksLayer() {
        // Shares the dialog's view, so its children are placed in the same coordinates as the
        // other pages.
        Layer perks = new Layer();
        perks.view = view;

        // The row's action carries its own argument; the text comes from the WndHeroInfo message
        // bundle.
        Widget hint = new WndPage.Row(7, Icons.get(Icons.INFO),
                new TiersInfoAction(2), Messages.get(WndHeroInfo.class, "tiers_row"));
        // The hint takes the first 18 pixels of the page area, and the skills pane gets the rest.
        hint.setBounds(0, contentTop, Dialog.clampWidth(123) - 3, 18);
        perks.add(hint);

        // Shows the hero's skill ranks in upgrade mode, so this page is where talents are spent.
        SkillsPane skills = new SkillsPane(TalentButton.Mode.UPGRADE,
                Run.instance.hero.skillRanks);
        perks.add(skills);
        // The pane starts 3 below the hint and ends at the same bottom as the other pages,
        // contentTop + contentHeight.
        float skillsTop = hint.getBottom() + 3;
        skills.setBounds(0, skillsTop,
                Dialog.clampWidth(123) - 3, contentTop + contentHeight - skillsTop);
        //opens scrolled to the bottom
        skills.scrollTo(0, skills.content.height - skills.height);
        // Registered in pages so setAnchor repositions this pane along with the column pages.
        pages.add(skills);

        return perks;
    }

    /** Title-cased name of the floor page. */
    public static String floorTitle() {
        // Uses the same message key as the run page header, passed through title case.
        return Messages.titleCase(Messages.get(StatsTab.class, "page_floor_t"));
    }

    /**
     * After the dialog moves, each pane's setPosition is called again with its own current
     * coordinates; this covers the talent pane as well as the column pages, since both sit in
     * pages.
     */
    @Override
    public final void setAnchor(int x, int y) {
        super.setAnchor(x, y);
        //re-apply each page's position
        for (ScrollPane page : pages) {
            page.setPosition(page.posX, page.posY);
        }
    }

    /**
     * Pressing the hero-info action while this window is open counts as going back, which closes
     * it.
     */
    @Override
    public final GameAction getBackAction() {
        return GateAction.HERO_INFO;
    }

    /** Wraps one column of rows in its own scroll page. */
    public final Layer buildColumnLayer(StatColumn column) {
        // Like the talent page, the layer shares the dialog's view.
        Layer layer = new Layer();
        layer.view = view;

        // cursorY is where the next row would go, so it equals the total height of the rows added
        // so far.
        column.height = column.cursorY;
        column.setSize(Dialog.clampWidth(123), column.cursorY);

        // Locked with no active scrollbar, so the page itself takes no scroll input.
        PagePane page = new PagePane(column);
        page.locked = true;
        page.scrollbar.active = false;
        layer.add(page);
        // All column pages share the same box under the tabs, whatever their content height.
        page.setBounds(0, contentTop, Dialog.clampWidth(123), contentHeight);
        pages.add(page);
        return layer;
    }

    /**
     * Can be called with any index; the value is stored statically before anything else, so the
     * next window opens on it.
     */
    public final void selectTab(int index) {
        selectedTab = index;
        // Only pushes the index to the bar when it differs, so a call that already matches the bar
        // leaves the bar alone.
        if (tabs.selected != index) {
            tabs.select(index);
        }
        // Exactly one layer ends up visible, and hidden layers are also made inactive.
        for (int i = 0; i < layers.length; i++) {
            boolean shown = i == index;
            layers[i].visible = shown;
            layers[i].active = shown;
        }
        //opening the talent page clears the status pane's talent highlight
        if (index == 2) {
            // Index 2 is the talents page in both the icon list and the layers array.
            StatusPane.skillFlash = 0;
        }
    }

    /** Builds either the hero page or the run page. */
    public class StatsTab {

        /**
         * Each StatsTab fills its own fresh column once, through buildColumn.
         */
        public final StatColumn column = new StatColumn(Dialog.clampWidth(123) - 3);
        /**
         * True builds the run page (floor, quests, seed); false builds the hero page (card, stats,
         * combat).
         */
        public final boolean runTab;

        public StatsTab(boolean runTab) {
            this.runTab = runTab;
        }

        /**
         * Returns the same column it fills, with 4 pixels of bottom padding; calling it twice
         * would add every row twice.
         */
        public final StatColumn buildColumn() {
            if (runTab) {
                column.addHeader(Messages.get(StatsTab.class, "page_floor_t"));

                // The theme row combines the current biome with the run's secondary biome.
                column.addSingle( Messages.get(StatsTab.class, "gate_theme"),
                        SpillOver.buildTitle( Gate.currentBiome(), Run.instance.secondaryBiome) );
                // While the developer room is active, the threat and loot rows use its own
                // messages instead of the game mode's profile keys.
                boolean gate_depth = DeveloperRoom.isActive();
                column.addSingle( Messages.get(StatsTab.class, "gate_threat"),
                        gate_depth ? Messages.get(DeveloperRoom.class, "threat"):
                        Messages.get(Gate.class, GateProfile.profileFor(Run.instance.gameMode).threatKey));
                column.addSingle( Messages.get(StatsTab.class, "gate_loot"),
                        gate_depth ? Messages.get(DeveloperRoom.class, "loot"):
                        Messages.get(Gate.class, GateProfile.profileFor(Run.instance.gameMode).lootKey));
                // Traits are listed in enum order, not the order they were recorded in, and each
                // gets a grey description line under it.
                for (GateTrait event: GateTrait.values() )
                    if ( Run.instance.statistics.gateTraits.contains(event.name()) )
                    {
                        column.addSingle( Messages.get(StatsTab.class, "gate_trait"), event.getName() );
                        column.addPlainText( 6,0x9AA1AD,event.getDescription() );
                    }
                // Every active contract gets a title row plus a grey description, in the same way
                // as the traits.
                for (GateContract cont : GateContract.values() )
                    if ( GateContract.isActive(cont) )
                    {
                        column.addSingle( Messages.get(GateContract.class, "label"), cont.getTitle() );
                        column.addPlainText( 6,0x9AA1AD,cont.getDescription() );
                    }
                //the extra objectives: the standing bounty and the fused rune
                String bounty = GateQuests.isQuestAvailable() && Run.instance.quests.bountyFloor != 0
                        ? (Run.instance.quests.bountyDone
                                ? Messages.get(GateQuests.class, "bounty_line_done")
                                : Run.instance != null && Run.instance.hunt.escaped
                                ? Messages.get(GateQuests.class, "bounty_line_escaped")
                                : Messages.get(GateQuests.class, "bounty_line",
                                        Run.instance.quests.bountyFloor))
                        : null;
                // bounty is null when quests are unavailable or no bounty floor is set; otherwise
                // it checks done first, then escaped, then shows the bounty floor.
                if ( bounty != null )
                {
                    column.addSingle( Messages.get(GateQuests.class, "bounty_label"), bounty );
                    //who the bounty is on, or that the target escaped
                    String who = null;
                    // Same guard as the bounty line. When the bounty is done, the else branch
                    // runs, so the target line is still shown.
                    if ( GateQuests.isQuestAvailable() && Run.instance.quests.bountyFloor != 0 ) {
                        // The escaped branch only applies while the bounty is not done.
                        if ( !Run.instance.quests.bountyDone && Run.instance != null
                                && Run.instance.hunt.escaped ) {
                            // If no notice matches the stored id, the rank name falls back to rank
                            // 5.
                            Wanted.Notice notice = Wanted.findNoticeById(Run.instance.hunt.noticeId);
                            who = Messages.get(Wanted.class, "line_escaped",
                                    Run.instance.hunt.name,
                                    Wanted.getRankName( notice != null ? notice.rank : 5 ));
                        } else {
                            String target = GateQuests.bountyName();
                            Wanted.Notice notice = Wanted.getCurrentNotice();
                            // Without a current notice, the rank letter is one above the game mode
                            // tier, capped at 5: tier 2 gives 3, tier 5 stays 5.
                            who = Messages.get( GateQuests.class, "bounty_who",
                                    target,
                                    notice != null
                                            ? GateCreature.rankLetter(notice.getNextRank())
                                            : GateCreature.rankLetter(Math.min(5,
                                            GateCreature.gameModeTier() + 1)) );
                        }
                    }
                    // Printed in the same grey as the trait descriptions, under the bounty row.
                    column.addPlainText(6, 0x9AA1AD, who);
                }
                // Shown only when there are seal floors. Until the rune is fused, the line counts
                // RuneShard items in the hero's belongings, and the count is 0 when there is no
                // hero or no shard.
                String rune = GateQuests.isQuestAvailable()
                        && Run.instance.quests.sealFloors.length != 0
                        ? (Run.instance.quests.runeFused
                                ? Messages.get(GateQuests.class, "rune_line_done")
                                : Messages.get(GateQuests.class, "rune_line",
                                        Run.instance.hero != null
                                                ? Run.instance.hero.belongings.findItem(RuneShard.class) == null ? 0: Run.instance.hero.belongings.findItem(RuneShard.class).quantity
                                                : 0))
                        : null;
                if ( rune != null )
                {
                    column.addSingle( Messages.get(GateQuests.class, "rune_label"), rune );
                }
                //the warden count, or that it was slain
                String count = !WardenCount.setupLayout() ? null
                        : Messages.get(WardenCount.class,
                                Run.instance.quests.countFate == 3
                                        ? "line_slain"
                                        : Run.instance.quests.countOut > WardenCount.maxIndex()
                                                ? "line_over" : "line",
                                WardenCount.maxIndex(),
                                Run.instance.quests.countOut);
                // count is null when the warden layout is not set up. A fate of 3 picks the slain
                // line, and countOut above maxIndex picks the over line, so maxIndex 4 with
                // countOut 5 reads as over. Every key gets both numbers.
                if ( count != null )
                    column.addSingle( Messages.get(GateQuests.class, "count_label"), count );
                //unlocked places, grouped by floor
                ArrayList<String> newPlaces = Run.instance.statistics.floorLog;
                // Each floor with entries gets a grey heading, then its places. A floor whose
                // place list is empty is skipped and does not count toward anyPlaces.
                column.addHeader(Messages.get(StatsTab.class, "places_head"));
                boolean anyPlaces = false;
                // parseFloorNumbers returns plain Objects, so each entry is cast to Integer; a
                // non-Integer entry would throw here.
                for (Object floorEntry : FloorLog.parseFloorNumbers(newPlaces)) {
                    int floorNum = (Integer) floorEntry;
                    @SuppressWarnings("unchecked")
                    ArrayList<Place> floorPlaces = (ArrayList<Place>) FloorLog.placesAt(
                            floorNum, newPlaces);
                    if (floorPlaces.isEmpty()) continue;
                    anyPlaces = true;
                    // The hero's current depth gets the places_here wording; other floors get the
                    // floor-number wording.
                    String key = floorNum == Run.instance.depth
                            ? "places_here" : "places_floor";
                    column.addPlainText( 6, 0x9AA1AD,
                            Messages.get(StatsTab.class, key,
                                    floorNum));
                    column.addPlaces(floorPlaces);
                }
                // Only when no floor had any places.
                if (!anyPlaces) column.addPlainText( 6, 0x9AA1AD,
                        Messages.get(StatsTab.class, "places_none"));

                //ensure it contain statistic of the run.
                column.addHeader(Messages.get(WndHero.class, "sec_run"));
                // Each stored count is shown under the label key named in its call.
                column.addNumber( Run.instance.statistics.attempts, Messages.get(StatsTab.class, "gold") );
                column.addNumber( Run.instance.statistics.maxDepth, Messages.get(StatsTab.class, "depth") );
                // With both counts above zero they share one row as "traps/potions", so 3 and 2
                // show "3/2". Otherwise only the positive one is shown, and there is no row when
                // both are zero. The seed section after this shows the first case that applies:
                // block count, hold count, suppress count (season shown one lower), a frozen run
                // (replay or daily label), custom seed text, or else the coded seed.
                if (Run.instance.statistics.trapCount > 0 &&
                        Run.instance.statistics.potionsUsed > 0) {
                    column.addSingle(Messages.get(StatsTab.class, "minions_feathers"),
                            Run.instance.statistics.trapCount + "/" +
                                    Run.instance.statistics.potionsUsed);
                } else if (Run.instance.statistics.trapCount > 0) {
                    column.addNumber(Run.instance.statistics.trapCount, Messages.get(StatsTab.class, "minions"));
                } else if (Run.instance.statistics.potionsUsed > 0) {
                    column.addNumber(Run.instance.statistics.potionsUsed, Messages.get(StatsTab.class, "feathers"));
                }
                // Left out entirely when the count is zero.
                if (Run.instance.statistics.chestCount > 0) {
                    column.addNumber(Run.instance.statistics.chestCount, Messages.get(StatsTab.class, "shadows_raised"));
                }

                //which kind of run this is, or its seed
                if ( Gate.blockCount > 0 )
                    column.addSingle(Messages.get(StatsTab.class, "echo"),
                            GateBreak.formatWeekLabel(Gate.blockCount));
                else if ( Gate.holdCount > 0 )
                    column.addSingle(Messages.get(StatsTab.class, "gate_break")
                            , GateBreak.formatWeekLabel(Gate.holdCount));
                else if ( Gate.suppressCount > 0 )
                    column.addSingle(Messages.get(StatsTab.class, "first_gate"),
                            Messages.get(FirstGate.class, "season",
                                    ( Gate.suppressCount - 1)));
                else if ( Gate.freeze )
                    column.addSingle( Messages.get(StatsTab.class, Gate.pendingReset ? "replay_for" : "daily_for"),
                            "_" + Run.instance.seedText + "_" );
                else if ( !Run.instance.seedText.isEmpty() )
                    column.addSingle(Messages.get(StatsTab.class, "custom_seed"),
                                "_" + Run.instance.seedText + "_");
                else
                    column.addSingle(Messages.get(StatsTab.class, "gate_seed"), GateSeed.toCode(Run.instance.seed));
            }else{
                // Monarchs skip the strength and health rows here; their stat-points section
                // further down shows those values instead.
                Hero hero = Run.instance.hero;
                //ensure it contain an outline information of hero
                column.addWidget(new HeroCard(), 0);
                // Small gap between the hero card and the first header.
                column.advance(2);

                //ensure it contain every entries in record about hero with clear display
                boolean monarch = hero.heroClass == HeroClass.MONARCH;
                column.addHeader(Messages.get(WndHero.class, "sec_hero"));
                if (!monarch) {
                    // Difference between total prowess and base strength, shown as a signed bonus:
                    // strength 12 with total 14 gives "12 + 2", with total 10 gives "12 - 2", and
                    // equal values show just the total.
                    int strBonus = Prowess.totalProwess(hero) - hero.strength;
                    if (strBonus > 0)
                        column.addSingle( Messages.get(StatsTab.class, "str"), hero.strength + " + " + strBonus);
                    else if (strBonus < 0)
                        column.addSingle( Messages.get(StatsTab.class, "str"), hero.strength + " - " + -strBonus);
                    else
                        column.addNumber( Prowess.totalProwess(hero), Messages.get(StatsTab.class, "str") );
                    // Shielding is written between current and max HP, so 20 HP with 5 shield and
                    // 30 max reads "20+5/30".
                    if (hero.shielding() > 0) {
                        column.addSingle( Messages.get(StatsTab.class, "health"), hero.hp + "+" +
                                hero.shielding() + "/" + hero.maxHp);
                    } else
                        column.addSingle( Messages.get(StatsTab.class, "health"), hero.hp + "/" +
                                hero.maxHp);
                }
                // Depth is always shown. The feeling row after it needs a level and a feeling that
                // is neither null nor NONE, and its message key is the feeling's name in lower
                // case.
                column.addNumber( Run.instance.depth, Messages.get(WndHero.class, "floor") );
                //the current level's feeling, if any
                if (Run.instance.level != null
                        && Run.instance.level.feeling != null
                        && Run.instance.level.feeling != Level.Feeling.NONE) {
                    column.addPlainText( 6, 0x9AA1AD,
                            Messages.get(GameScene.class, Run.instance.level.feeling.name().toLowerCase()));
                }

                // Current experience over the amount needed for the next level.
                column.addSingle( Messages.get(StatsTab.class, "exp"), hero.xp + "/" +
                        hero.xpToNextLevel() );

                // Attaches a Hunger buff if the hero has none, so opening this page can add the
                // buff.
                Hunger hunger = Buff.getOrAttach(hero, Hunger.class,
                        new BuffSupplier(20));
                // STARVING (450) is the full scale. For example, level 225 shows "50%" and level 100
                // shows "22.22%", with at most two decimals. A level above it shows more than 100%.
                column.addSingle( Messages.get(StatsTab.class, "hunger"),
                        //hunger as a percentage
                        new DecimalFormat("#.##").format( (hunger.hungerLevel() / Hunger.STARVING) * 100) +
                                "%");

                if (monarch)
                {
                    // The army size is 0 when the hero has no ShadowArmy buff; the cap comes from
                    // ShadowArmy.armyCap.
                    ShadowArmy army = hero.buff(ShadowArmy.class);
                    column.addSingle( Messages.get(StatsTab.class, "shadow_army"),
                            (army == null ? 0 : army.shadows.size())
                                    + "/" + ShadowArmy.armyCap(hero));
                    // The record row appears only when refusals, obeys and the stored
                    // system_lapsed setting (default 0) add up to more than zero.
                    if ( Defiance.isUnrestricted() )
                    {
                        int total = Defiance.getRefused() + Defiance.getObeyed() +
                                GameSettings.getInt(0, "system_lapsed");
                        if ( total != 0 ) {
                            column.addSingle( Messages.get(StatsTab.class, "system"),
                                    Messages.get(StatsTab.class, "system_record",
                                            Defiance.getRefused(), Defiance.getObeyed()));
                            // The grey line's message key is built from the current Defiance tier
                            // and the voice_ text.
                            column.addPlainText( 6, 0x9AA1AD,
                                    Messages.get(SystemWindow.class, Interpolator.concat(Defiance.getCurrentTier(), "voice_")));
                        }
                    }
                }
                else if (hero.subClass == HeroSubClass.DEMONOLOGIST
                        || Hero.totalMinionValue() > 0f) {
                    // Shown for demonologists, or for anyone with minions. Remaining dominion is
                    // the effective total minus what minions use.
                    float left = hero.effectiveDominion() - Hero.totalMinionValue();
                    float max = hero.effectiveDominion();
                    // Whole-valued floats print without a decimal, so 3.0 shows "3" and 2.5 shows
                    // "2.5".
                    column.addSingle(Messages.get(StatsTab.class, "dominion"),
                            (left == (int)left ? Integer.toString((int) left) : Float.toString(left)) +
                                    "/" + (max == (int)max ? Integer.toString((int) max) : Float.toString(max)));
                }

                //ensure hunter appraisal records included.
                if ( !Gate.isSpecialMode() ){
                    // Takes the first history entry whose element 6 equals the profile class's
                    // ordinal; with no class, no entry matches.
                    HeroClass heroClass = HunterProfile.getHeroClass();
                    int[] record = null;
                    for ( int[] floors: Exam.getHistory() )
                        if (heroClass != null && floors[6] == heroClass.ordinal()) {
                            record = floors;
                            break;
                        }
                    // Element 1 equal to 1 means passed. The rank from element 0 is clamped to 0
                    // through 5, so 7 shows rank 5 and -1 shows rank 0.
                    if (record != null)
                        column.addSingle(Messages.get(StatsTab.class, "appraisal"),
                                Messages.get(StatsTab.class,
                                        record[1] == 1 ? "appraisal_passed"
                                                : "appraisal_failed",
                                        HunterProfile.Rank.values()[
                                                        Math.max(0, Math.min(record[0], 5))]
                                                .name() ));
                    // Also skipped in special modes, since it sits inside the same check.
                    if ( AllianceGarden.hasTree() ) column.addSingle(
                            Messages.get(StatsTab.class, "world_tree"),
                            Messages.get(StatsTab.class, "world_tree_planted") );
                }

                //a monarch's stat points and the button to spend them
                if (monarch) {
                    // Monarch stats take their labels from WndStatPoints, so they read the same as
                    // in that window.
                    column.addHeader(Messages.get(WndHero.class, "stat_points"));
                    column.addNumber( Prowess.totalProwess(hero), Messages.get(WndStatPoints.class, "row_str"));
                    column.addSingle( Messages.get(WndStatPoints.class, "row_vit"),
                            hero.hp + "/" + hero.maxHp);
                    column.addNumber( hero.agility, Messages.get(WndStatPoints.class, "row_agi"));
                    column.addSingle( Messages.get(WndStatPoints.class, "row_energy"),
                            hero.mana + "/" + hero.maxMana);

                    column.advance(2);
                    // The points line is yellow only while there are points to spend.
                    WrappedText available = UiScene.createText( 7,
                            Messages.get(WndHero.class, "points_left", hero.statPoints));
                    if (hero.statPoints > 0) available.setColor(0xFFFF44);
                    // The button stays disabled at zero points. It opens WndStatPoints with a
                    // fresh four-entry array and a task bound to this window.
                    RedButton spend = new RedButton( 7,
                            Messages.get(WndHero.class, "points_spend")) {
                        @Override
                        public final void onTap() {
                            GameScene.show(new WndStatPoints(
                                    new int[4],
                                    new ActionTask(26, WndHero.this)));
                        }
                    };
                    spend.setEnabled(hero.statPoints > 0);
                    // The button is as wide as its label plus 8, and right-aligned in the column
                    // at the current cursor.
                    float buttonWidth = spend.measureWidth() + 8;
                    spend.setBounds(column.columnWidth - buttonWidth, column.cursorY,
                            buttonWidth, 15);
                    column.add(spend);
                    // The text may run up to 6 pixels left of the button, and it is centred within
                    // the button's 15-pixel height.
                    available.setMaxWidth((int) (spend.posX - 6));
                    available.setPosition(2,
                            Interpolator.centerOffset(15, available.height, 2, column.cursorY));
                    UiScene.align(available);
                    column.add(available);
                    // These widgets are added directly, not through the column's helpers, so the
                    // cursor is moved by hand: 15 for the button plus a 2 gap.
                    column.cursorY += 17;
                }

                //combat values against a plain mob
                column.addHeader(Messages.get(WndHero.class, "sec_combat"));
                // An empty anonymous Mob gives a plain target, so accuracy and evasion are
                // measured without any enemy-specific changes.
                Mob dummyEnemy = new Mob() {};
                column.addNumber(hero.attackSkill(dummyEnemy),
                        Messages.get(StatsTab.class, "accuracy"));
                column.addNumber(hero.defenseSkill(dummyEnemy),
                        Messages.get(StatsTab.class, "evasion"));
                // Average damage is rounded to the nearest whole number.
                column.addNumber(Math.round(hero.averageDamage()),
                        Messages.get(StatsTab.class, "damage"));
                // The armor row shows the rating together with the reduction that
                // Char.armorReduction works out for it.
                int armor = hero.defenseRating();
                column.addSingle( Messages.get(StatsTab.class, "armor"),
                        Messages.get(StatsTab.class, "armor_value", armor, Char.armorReduction(armor)));
            }
            //bottom padding
            column.advance(4);
            return column;
        }
    }

    /** Hero card: portrait, name, title and exp bar; tapping opens the class info. */
    public class HeroCard extends PageCard {

        /**
         * Placed in a 16-pixel slot at the card's left edge, centred vertically on the card.
         */
        public final Sprite portrait;
        public final WrappedText title;
        public final WrappedText subtitle;
        /**
         * Dark full-width track under the experience bar; it shares the bar's position.
         */
        public final Swatch hpBar;
        /**
         * Filled part of the experience track; its width is worked out in contentHeight.
         */
        public final Swatch xpBar;
        /**
         * Info icon on the right edge, showing that a tap opens the class info.
         */
        public final Sprite infoIcon;

        public HeroCard() {
            super();
            Hero hero = Run.instance.hero;
            // Badge and subtitle both use the class colour from WndHeroInfo.
            setBadge(WndHeroInfo.classColor(hero.heroClass));
            // Portrait chosen from the hero's class and subclass together.
            portrait = HeroSprite.createClassIcon(
                    HeroSprite.subClassIndex(hero.heroClass, hero.subClass), hero.heroClass);
            add(portrait);
            title = UiScene.createText( 8,
                    Messages.titleCase(hero.heroClass.title()));
            title.setColor(0xFFFF44);
            add(title);

            String line;
            // A non-empty hero title joins level and title in one line; otherwise only the level
            // is shown.
            if ( hero.heroTitle() != null && !hero.heroTitle().isEmpty() )
                line = Messages.get(StatsTab.class, "title", hero.level, Messages.titleCase(hero.heroTitle()));
            else
                line = Messages.get(WndHero.class, "level", hero.level);
            subtitle = UiScene.createText( 6, line);
            subtitle.setColor( WndHeroInfo.classColor(hero.heroClass));
            add(subtitle);

            // Both swatches start 1 by 3; contentHeight sets their real size and position.
            hpBar = new Swatch( 1, 3, 0xFF2A2430);
            add(hpBar);
            xpBar = new Swatch( 1, 3, 0xFF60A0FF);
            add(xpBar);

            infoIcon = Icons.get(Icons.INFO);
            add(infoIcon);
        }

        /**
         * In the game scene the info window opens through GameScene.show; on any other stage it
         * goes straight to the front of that stage's layer.
         */
        @Override
        public final void onTap() {
            Hero hero = Run.instance.hero;
            WndHeroInfo info = new WndHeroInfo(hero.heroClass);
            Stage stage = Game.currentStage;
            //outside the game scene the window goes straight onto the stage
            if (stage instanceof GameScene) GameScene.show(info);
            else stage.layer.addToFront(info);
        }

        @Override
        public final boolean isRanking() { return true; }

        /**
         * Lays out every child between left and right from top, and returns the card's bottom
         * edge.
         */
        @Override
        public final float contentHeight(float left, float top, float right) {
            final float PORTRAIT = 16;
            // Text starts 4 pixels right of the portrait slot and stops 3 pixels left of the info
            // icon.
            float textLeft = left + PORTRAIT + 4;
            float infoRight = right - infoIcon.width() - 3;
            float textWidth = infoRight - textLeft;

            // Title is laid out first, because the subtitle and bars are placed under its bottom
            // edge.
            Interpolator.layoutText(title, (int) textWidth, top, 1, textLeft);
            UiScene.align(title);

            subtitle.setMaxWidth((int) textWidth);
            subtitle.setPosition(textLeft, title.getBottom() + 3);
            UiScene.align(subtitle);

            Hero hero = Run.instance.hero;
            // Track and bar sit 3 below the subtitle, both 3 high.
            hpBar.posX = textLeft;
            hpBar.posY = subtitle.getBottom() + 3;
            hpBar.width = textWidth;
            hpBar.height = 3;
            xpBar.posX = textLeft;
            xpBar.posY = hpBar.posY;
            // The ratio is clamped to 0..1, and the divisor is at least 1, so a zero requirement
            // cannot divide by zero. With 30 of 120 xp, the bar fills a quarter of textWidth.
            xpBar.width = Math.max(0, Math.min(1,
                    ((float) hero.xp) / Math.max(1, hero.xpToNextLevel())) * textWidth);
            xpBar.height = 3;

            float textBottom = hpBar.posY + 3;
            // The card is as tall as the taller of the text block and the portrait.
            float bottom = Math.max(textBottom, top + portrait.height());
            // Horizontal centring uses the 16-pixel portrait slot; vertical centring uses the
            // whole card height.
            portrait.posX = Interpolator.centerX(portrait, PORTRAIT, 2, left);
            portrait.posY = Interpolator.centerY(portrait, bottom - top, 2, top);
            UiScene.alignVisual(portrait);
            infoIcon.posX = right - infoIcon.width();
            // Right-aligned and centred vertically the same way as the portrait.
            infoIcon.posY = Interpolator.centerY(infoIcon, bottom - top, 2, top);
            UiScene.alignVisual(infoIcon);
            // This bottom edge tells the card how tall it is.
            return bottom;
        }
    }

    /** One active buff: icon and name, with its short status text on the right. */
    public static class BuffRow extends PageCard {

        /**
         * Buff this row shows; a tap opens its info window.
         */
        public final Buff buff;
        public final BuffIcon icon;
        public final WrappedText nameText;
        /**
         * Null when the buff's value text is null or empty, so layout checks it before use.
         */
        public WrappedText descText;

        /**
         * Text and icon are fixed here; a later change to the buff's name or value does not update
         * the row.
         */
        public BuffRow(Buff buff) {
            super();
            this.buff = buff;
            icon = new BuffIcon(buff, true);
            add(icon);

            nameText = UiScene.createText( 7, Messages.titleCase(buff.name()));
            add(nameText);

            // Short value text shown right-aligned in grey.
            String desc = buff.valueText();
            if (desc != null && !desc.isEmpty()) {
                descText = UiScene.createText( 7, desc);
                descText.setColor(0xAAAAAA);
                add(descText);
            }
        }

        /**
         * Shown through GameScene.show, which needs the game scene to be current.
         */
        @Override
        public final void onTap() {
            GameScene.show(new WndInfoBuff(buff));
        }

        @Override
        public final boolean isRanking() { return true; }

        /**
         * Centres everything on the row's own posY and height rather than on top, and returns posY
         * + height, so the row keeps the height it was given.
         */
        @Override
        public final float contentHeight(float left, float top, float right) {
            float mid = posY + height / 2;
            icon.posX = left;
            icon.posY = mid - icon.height() / 2;
            UiScene.alignVisual(icon);

            // The name ends 4 pixels left of the value text, or at the right edge when there is no
            // value text.
            float textRight = right;
            if (descText != null) {
                descText.setPosition(right - descText.width, mid - descText.height / 2);
                UiScene.align(descText);
                textRight = descText.posX - 4;
            }

            // With left 0, right 120, a 16-wide icon and a 30-wide value, the value sits at 90,
            // and the name starts at 20 with a width of 86 - 0 - 16 - 4 = 66.
            nameText.setMaxWidth((int) (textRight - left - icon.width() - 4));
            nameText.setPosition(left + icon.width() + 4, mid - nameText.height / 2);
            UiScene.align(nameText);
            return posY + height;
        }
    }

}
