/*
 * Builds a window that shows one recorded run. The constructor first tries to load the record's
 * saved game into the shared Run.instance. Whether a hero comes back decides the body: either a
 * grey error text or a tab strip whose selection calls showTab. The star toggle flips the record's
 * favorite flag, saves the rankings and restyles its icon. showTab tears down the previous body
 * and fills a new StatColumn or SkillsPane from Run.instance and the record. The two nested cards
 * stack their texts and return the bottom they reach from contentHeight.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.FloorLog;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateCode;
import at.solmerel.gate.GateProfile;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Rankings;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.levels.biomes.SpillOver;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.RunCard;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.ui.BadgesList;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.ui.InventorySlot;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.PageTabs;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.SkillsPane;
import at.solmerel.gate.ui.StatColumn;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.ui.TalentButton;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.GateSeed;
import at.solmerel.gate.utils.Numbers;
import at.solmerel.gate.visuals.Sprite;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.RankingTask;
import unnamed.StringFormat;
import unnamed.TaskRunner;

/**
 * Shows a recorded run: a star toggle, the hero and score cards, and
 * tabbed pages for stats, the gate, items, badges, talents and floors.
 */
public class WndRanking extends WndPage {

    /**
     * These indices follow the order of the icons array passed to PageTabs. Index 0, the rankings
     * icon, has no constant and falls to the default stats branch in showTab.
     */
    private static final int TAB_GATE = 1;
    private static final int TAB_ITEMS = 2;
    private static final int TAB_AWARDS = 3;
    private static final int TAB_TALENTS = 4;
    private static final int TAB_FLOORS = 5;

    /**
     * True only when the record's game data loaded and left a hero in Run.instance. It decides
     * whether any tab body is built, and which name HeroCard shows.
     */
    public final boolean hasHero;
    public final Rankings.Record entry;

    /**
     * Kept apart from the page pane because showTab adds a SkillsPane as a direct child. It is
     * removed and detached before the next tab is built.
     */
    public SkillsPane talentsPane;

    /**
     * The y where each tab body begins, three pixels under the tab strip. It is set in the
     * constructor before the first showTab call, and stays zero when no hero loaded.
     */
    public float tabsBottom;

    /**
     * Every tab reads Run.instance rather than the record, so loading happens before anything is
     * built. The header cards are built in both cases, but after a failed load the constructor
     * returns early and never calls showTab.
     */
    public WndRanking(Rankings.Record rec) {
        super(Messages.get(WndRanking.class, "title"));
        new ArrayList<>();
        entry = rec;

        boolean hasHero = false;
        // Loading is skipped when the record has no game data or when a GameScene is the current
        // stage. In both cases hasHero stays false.
        if ((rec.gameData != null) && !(Game.currentStage instanceof GameScene)) {
            try {
                Rankings.INSTANCE.loadGameData(rec);
                hasHero = (Run.instance.hero != null);
            } catch (Exception e) {
                hasHero = false;
            }
        }
        this.hasHero = hasHero;

        // star toggle
        Speck speck = new Speck();
        speck.freeze();
        Widget starToggle = new IconButton(speck) {
            @Override
            public final void onTap() {
                Rankings rankings = Rankings.INSTANCE;
                // rec and entry are the same object, so the entry.favorite check a few lines down
                // sees the value just flipped.
                rec.favorite = !rec.favorite;
                rankings.save();
                rankings.save();
                Speck s = speck;
                // This is the same reset-then-style sequence used at construction. Favorites get
                // the 0xFFD040 tint at 0.6, and others are dimmed to brightness 0.45.
                s.reset();
                if (entry.favorite) {
                    s.setTintRgb(0.6f, 0xFFD040);
                } else {
                    s.setBrightness(0.45f);
                }
            }
        };
        // The star sits in the top-right corner: a 20×20 box whose left edge is pageWidth - 20, so
        // its right edge meets the page edge.
        starToggle.setBounds(pageWidth - 20f, 0f, 20f, 20f);
        add(starToggle);
        speck.reset();
        if (entry.favorite) {
            speck.setTintRgb(0.6f, 0xFFD040);
        } else {
            speck.setBrightness(0.45f);
        }

        // ── header: the run identity ────────────────────────────────
        PageCard resumeCard = new HeroCard();
        PageCard scoreCard = new ScoreCard();
        // Height is passed as 0. The score card is placed from resumeCard.getBottom(), two pixels
        // lower, and the body starts three pixels under the score card.
        resumeCard.setBounds(contentX, 24f, contentWidth, 0f);
        add(resumeCard);
        scoreCard.setBounds(contentX, resumeCard.getBottom() + 2f, contentWidth, 0f);
        add(scoreCard);

        float bodyTop = scoreCard.getBottom() + 3f;
        // Without a hero no tab could read Run.instance. Only a grey text goes under the cards,
        // and the early return leaves the tabs and tabsBottom unset.
        if (!hasHero) {
            WrappedText error = UiScene.createText(6, Messages.get(WndRanking.class, "error"));
            error.setMaxWidth(contentWidth);
            error.setColor(0x9A9AA8);
            error.setPosition(contentX, bodyTop);
            add(error);
            return;
        }

        // segmented pages
        Sprite[] icons = {
                Icons.get(Icons.RANKINGS),
                Icons.get(Icons.STAIRS),
                Icons.get(Icons.BACKPACK),
                Icons.get(Icons.BADGES),
                Icons.get(Icons.TALENT),
                Icons.get(Icons.CHANGES)};
        // Tab 0 starts selected, matching the showTab(0) call at the end of the constructor.
        Widget tabs = new PageTabs(icons, 0, new TaskRunner(13, this));
        tabs.setBounds(contentX, bodyTop, contentWidth, 16f);
        add(tabs);

        tabsBottom = tabs.getBottom() + 3f;
        showTab(0);
    }

    // ── fills the body with the chosen tab ─────────
    public final void showTab(int tab) {
        if (pane != null) {
            removeNode(pane);
            pane.detach();
            pane = null;
        }
        if (talentsPane != null) {
            removeNode(talentsPane);
            talentsPane.detach();
            talentsPane = null;
        }

        Widget content;
        Rankings.Record rec = entry;
        // seedText stays null unless the gate tab shows a numeric or custom seed. Only then is a
        // copy button built.
        String seedText = null;
        int columnWidth = contentWidth;
        switch (tab) {
            case TAB_FLOORS: {
                StatColumn column = new StatColumn(columnWidth);

                // floor log, per floor
                ArrayList<String> log = Run.instance.statistics.floorLog;
                // Each floor number from parseFloorNumbers gets a heading line and then its
                // places. An empty result shows a single grey "none" line.
                ArrayList<Integer> floors = FloorLog.parseFloorNumbers(log);
                if (floors.isEmpty()) {
                    column.addPlainText(
                            6, 0x9A9AA8, Messages.get(FloorsTab.class, "none"));
                }
                for(Integer floor : floors) {
                    StringBuilder places = new StringBuilder();
                    int f = floor.intValue();
                    for(String entry : log) {
                        // Each entry is read as floor|kind|rest. A missing pipe, a pipe at
                        // position 0, or a prefix that is not an integer leaves entryFloor at -1.
                        int pipe = entry.indexOf("|");
                        int entryFloor = -1;
                        if (pipe > 0) {
                            try {
                                entryFloor = Integer.parseInt(entry.substring(0, pipe));
                            } catch (NumberFormatException ignored) {}
                        }
                        // Entries marked "|PLACE|" are left out of the heading text and shown by
                        // addPlaces below. For example, "3|ITEM|sword" on floor 3 adds a message
                        // found by StringFormat.cardKey from "kind_" and "item", with "sword" as
                        // its argument.
                        if (entryFloor == f && !entry.contains("|PLACE|")) {
                            // The split limit of 3 keeps any later pipes inside parts[2], so
                            // "3|NOTE|a|b" passes "a|b" as the argument. Entries with fewer than
                            // three fields add nothing.
                            String[] parts = entry.split(Pattern.quote("|"), 3);
                            if (parts.length >= 3) {
                                // A comma goes only between entries, never before the first.
                                if (places.length() > 0) {
                                    places.append(", ");
                                }
                                places.append(Messages.get(
                                        FloorLog.class,
                                        StringFormat.cardKey("kind_", parts[1].toLowerCase(Locale.ROOT)),
                                        parts[2]));
                            }
                        }
                    }

                    String label = places.toString();
                    // A floor with no matching non-place entry uses the "floor_places" message
                    // with just the number. Otherwise the "floor" message gets the number and the
                    // joined list.
                    if (label.isEmpty()) {
                        column.addPlainText(
                                7, 0xBBBBBB,
                                Messages.get(FloorsTab.class, "floor_places", floor));
                    } else {
                        column.addPlainText(
                                7, 0xBBBBBB,
                                Messages.get(FloorsTab.class, "floor", floor, label));
                    }
                    column.addPlaces(FloorLog.placesAt(f, log));
                }
                content = column;
                // cursorY is the column's running bottom after all rows, so it becomes the content
                // height.
                content.height = column.cursorY;
                break;
            }
            case TAB_TALENTS: {
                // Shows the loaded hero's skill ranks in INFO mode. The end of showTab lays this
                // pane out directly instead of passing it to setContent.
                content = new SkillsPane(TalentButton.Mode.INFO, Run.instance.hero.skillRanks);
                break;
            }
            case TAB_GATE: {
                StatColumn column = new StatColumn(columnWidth);

                // gate report
                column.addHeader(Messages.get(StatsTab.class, "sec_gate"));
                // The profile for the record's mode supplies the threat and loot message keys and
                // the roll count shown as gate size.
                GateProfile gameMode = GateProfile.profileFor(rec.mode);
                column.addSingle(
                        Messages.get(StatsTab.class, "gate_theme"), rec.biome != null
                                ? SpillOver.buildTitle(rec.biome, rec.secondaryBiome)
                                : Messages.get(StatsTab.class, "unknown"));
                column.addSingle(
                        Messages.get(StatsTab.class, "gate_threat"), Messages.get(Gate.class, gameMode.threatKey));
                column.addSingle(
                        Messages.get(StatsTab.class, "gate_loot"), Messages.get(Gate.class, gameMode.lootKey));
                column.addNumber(
                        gameMode.rollCount(), Messages.get(StatsTab.class, "gate_size"));
                StringBuilder traitList = new StringBuilder();
                // Traits are listed in GateTrait declaration order, matched by enum name against
                // the stored statistics. The row is omitted when none match.
                for(GateTrait trait : GateTrait.values()) {
                    if (Run.instance.statistics.gateTraits.contains(trait.name())) {
                        traitList.append(traitList.length() > 0 ? ", " : "");
                        traitList.append(trait.getName());
                    }
                }
                if (traitList.length() > 0) {
                    column.addSingle(Messages.get(StatsTab.class, "gate_traits"), traitList.toString());
                }
                column.addSingle(
                        Messages.get(StatsTab.class, "mode"), rec.mode != null
                                ? rec.mode.name().replace("RANK", "")
                                : Messages.get(StatsTab.class, "unknown"));
                column.addNumber(rec.score, Messages.get(StatsTab.class, "score"));

                // seed and sharing
                if (rec.daily) {
                    String key = Gate.pendingReset ? "replay_for" : "daily_for";
                    column.addSingle(
                            Messages.get(StatsTab.class, key), "_" + Run.instance.seedText + "_");
                } else if (rec.customSeed == null || rec.customSeed.isEmpty()) {
                    seedText = GateSeed.toText(Run.instance.seed);
                    column.addSingle(Messages.get(StatsTab.class, "seed"), seedText);
                } else {
                    column.addSingle(
                            Messages.get(StatsTab.class, "custom_seed"), "_" + rec.customSeed + "_");
                    if (rec.evenStart) {
                        column.addSingle(
                                Messages.get(StatsTab.class, "start"), Messages.get(StatsTab.class, "even_start"));
                    }
                    seedText = rec.customSeed;
                }
                if (seedText != null) {
                    // A final copy so the anonymous button and its dialog can capture the seed.
                    final String seed = seedText;
                    StyledButton copy = new RedButton(
                            7, Messages.get(StatsTab.class, "copy_seed")) {
                        @Override
                        public final void onTap() {
                            Game.currentStage.layer.addToFront(
                                    new WndOptions(null, Messages.capitalize(Messages.get(StatsTab.class, "copy_seed")), Messages.get(StatsTab.class, "copy_seed_desc"), new String[] {
                                            Messages.get(StatsTab.class, "copy_seed_copy"), Messages.get(StatsTab.class, "copy_seed_cancel")}) {
                                        @Override
                                        public final void onSelect(int index) {
                                            // Index 0 is the first option, copy, which stores the
                                            // seed in GateSettings.customSeed. Cancel changes
                                            // nothing.
                                            if (index == 0) {
                                                GateSettings.customSeed.set(seed);
                                            }
                                        }
                                    });
                        }
                    };
                    copy.compact = true;
                    column.advance(3f);
                    // The button is at least 16 pixels wide, wider if its own required width is
                    // larger.
                    column.addWidget(copy, Math.max(16f, copy.reqWidth()));
                }
                // The code-share row appears only when the record carries share data. The
                // display-share row below is always added. RankingTask gets this window with 0 or
                // 1 respectively.
                if (rec.shareData != null) {
                    column.advance(3f);
                    column.addRow(
                            Messages.get(GateCode.class, "share"), Icons.get(Icons.COPY), new RankingTask(this, 0));
                }
                column.advance(3f);
                column.addRow(
                        Messages.get(RunCard.class, "share"), Icons.get(Icons.DISPLAY), new RankingTask(this, 1));

                content = column;
                content.height = column.cursorY;
                break;
            }
            case TAB_AWARDS: {
                StatColumn column = new StatColumn(columnWidth);
                // earned starts empty, so a record without game data still gets a badge list, with
                // nothing marked as earned.
                HashSet<Badge> earned = new HashSet<>();
                Bundle bundle = rec.gameData;
                if (bundle != null) {
                    @SuppressWarnings("unchecked")
                    HashSet<Badge> loaded = BadgeStore.loadEarned(bundle.getBundle("awards"));
                    earned = loaded;
                }

                BadgesList badges = new BadgesList(earned);
                // The list is placed at the current cursorY, and its content height is then added
                // to cursorY. That sum also becomes the column height.
                badges.setBounds(
                        0f, column.cursorY, columnWidth, badges.getContentHeight());
                column.add(badges);
                column.height = column.cursorY = badges.getContentHeight() + column.cursorY;

                content = column;
                break;
            }
            default: {
                // Reached for tab 0 and any index that matches none of the constants.
                content = new StatColumn(columnWidth);

                Hero hero = Run.instance.hero;
                StatColumn column;
                column = (StatColumn) content;

                column.addHeader(Messages.get(StatsTab.class, "sec_hero"));
                column.addSingle(
                        Messages.get(StatsTab.class, "health"), hero.hp + "/" + hero.maxHp);
                column.addNumber(
                        hero.strength, Messages.get(StatsTab.class, "str"));

                column.addHeader(Messages.get(StatsTab.class, "sec_progress"));
                column.addNumber(
                        Run.instance.statistics.maxDepth, Messages.get(StatsTab.class, "depth"));
                column.addNumber(
                        Run.instance.statistics.attempts, Messages.get(StatsTab.class, "gold"));
                column.addNumber(
                        Run.instance.statistics.enemiesSlain, Messages.get(StatsTab.class, "enemies"));
                column.addNumber(
                        Run.instance.statistics.itemsCrafted, Messages.get(StatsTab.class, "alchemy"));
                // When both counters are positive they share one "a/b" row. When only one is
                // positive it gets its own row, and when both are zero neither is shown.
                if (Run.instance.statistics.trapCount > 0 && Run.instance.statistics.potionsUsed > 0) {
                    column.addSingle(Messages.get(StatsTab.class, "minions_feathers"),
                            Run.instance.statistics.trapCount
                                    + "/" + Run.instance.statistics.potionsUsed);
                } else if (Run.instance.statistics.trapCount > 0) {
                    column.addNumber(
                            Run.instance.statistics.trapCount, Messages.get(StatsTab.class, "minions"));
                } else if (Run.instance.statistics.potionsUsed > 0) {
                    column.addNumber(
                            Run.instance.statistics.potionsUsed, Messages.get(StatsTab.class, "feathers"));
                }
                if (Run.instance.statistics.chestCount > 0) {
                    column.addNumber(Run.instance.statistics.chestCount,
                            Messages.get(StatsTab.class, "shadows_raised"));
                }

                column.addHeader(Messages.get(StatsTab.class, "sec_time"));
                column.addNumber((int) Run.instance.statistics.elapsedBase,
                        Messages.get(StatsTab.class, "duration"));
                // realtime is split as a count of seconds. For example, 3725 gives 1 hour, 2
                // minutes and 5 seconds, shown as "1:02:05". 125 gives "2:05": no hour part, and
                // minutes are zero-padded only when hours are shown.
                long time = Run.instance.statistics.realtime;
                long hours = time / 3600;
                long minutes = (time / 60) % 60;
                long seconds = time % 60;
                column.addSingle(
                        Messages.get(StatsTab.class, "realduration"), (hours > 0 ? hours + ":" : "")
                                + (hours > 0 && minutes < 10 ? "0" : "")
                                + minutes + ":"
                                + (seconds < 10 ? "0" : "") + seconds);

                column.height = column.cursorY;
                break;
            }
            case TAB_ITEMS: {
                StatColumn column = new StatColumn(columnWidth);

                Hero hero = Run.instance.hero;

                column.addHeader(Messages.get(ItemsTab.class, "equipment"));
                ArrayList<Item> equipped = new ArrayList<>();
                // Equipment is taken in a fixed order: main weapon, armor, artifact, accessory,
                // bracelet, second weapon.
                Item[] armors = {
                        hero.belongings.getMainWeapon(),
                        hero.belongings.getArmor(),
                        hero.belongings.getArtifact(),
                        hero.belongings.getAccessory(),
                        hero.belongings.getBracelet(),
                        hero.belongings.getSecondWeapon()};
                // Empty slots are dropped, so the grid closes up instead of leaving gaps.
                for(Item item : armors) {
                    if (item != null) {
                        equipped.add(item);
                    }
                }
                layoutItems(column, equipped);

                column.addHeader(Messages.get(ItemsTab.class, "quickslots"));
                ArrayList<Item> quick = new ArrayList<>();
                // Quickslots 0 through 11 are scanned in order, and empty ones are skipped.
                for(int i = 0; i < 12; i++) {
                    Item item = Run.instance.quickSlot.item(i);
                    if (item != null) {
                        quick.add(item);
                    }
                }
                layoutItems(column, quick);

                column.height = column.cursorY;
                content = column;
                break;
            }
        }

        // the talents pane is laid out directly instead of through the page pane
        if (content instanceof SkillsPane) {
            talentsPane = (SkillsPane) content;
            add(talentsPane);
            talentsPane.setBounds(contentX, tabsBottom, columnWidth, pageHeight - tabsBottom - 2f);
        } else {
            setContent(content, tabsBottom);
        }
    }

    /** lays a run's items into a grid of inventory slots */
    public final void layoutItems(StatColumn column, ArrayList<Item> items) {
        int slotPitch = 26;
        int columns = Math.max(1, (contentWidth + 2) / slotPitch);
        for(int index = 0; index < items.size(); index++) {
            final Item item = items.get(index);
            // Tapping a slot opens WndInfoItem for its own item, captured as a final local on each
            // iteration.
            Widget slot = new InventorySlot(item) {
                @Override
                public final void onTap() {
                    Game.currentStage.layer.addToFront(new WndInfoItem(item));
                }
            };
            slot.setBounds(
                    (index % columns) * slotPitch,
                    column.cursorY + (index / columns) * slotPitch, 24f, 24f);
            column.add(slot);
        }
        int rows = Math.max(1, (items.size() + columns - 1) / columns);
        column.cursorY += rows * slotPitch + 2;
    }

    /**
     * Shows the record's score, with a grey footer underneath. The relaxed note takes precedence
     * over the custom-seed note, and with neither the footer text is empty.
     */
    public class ScoreCard extends PageCard {

        public final WrappedText scoreLabel;
        public final WrappedText scoreValue;
        public final WrappedText footerText;

        {
            setBadge(0xFFD040);
            scoreLabel = UiScene.createText(7, Messages.get(StatsTab.class, "score"));
            scoreLabel.setColor(0xAAAAAA);
            add(scoreLabel);
            scoreValue = UiScene.createText(9, Numbers.format(entry.score));
            scoreValue.setColor(0xFFFF44);
            add(scoreValue);

            String footer = null;
            if (entry.relaxed) {
                footer = Messages.get(WndGateMarks.class, "relaxed");
            } else if (entry.customSeed != null && !entry.customSeed.isEmpty()) {
                footer = Messages.get(StatsTab.class, "custom_seed");
            }
            footerText = UiScene.createText(6, footer == null ? "" : footer);
            footerText.setColor(0x9A9AA8);
            add(footerText);
        }

        @Override
        public final float contentHeight(float x, float y, float width) {
            scoreLabel.setPosition(x, y + 2f);
            scoreValue.setPosition(width - scoreValue.width, y + 1f);
            // The footer wraps at width - x.
            footerText.setMaxWidth((int) (width - x));
            footerText.setPosition(
                    x, Math.max(scoreLabel.getBottom(), scoreValue.getBottom()) + 1f);
            UiScene.align(scoreLabel);
            UiScene.align(scoreValue);
            UiScene.align(footerText);

            // an empty footer adds no height
            return footerText.content.isEmpty()
                    ? Math.max(scoreLabel.getBottom(), scoreValue.getBottom())
                    : footerText.getBottom();
        }
    }

    /**
     * Shows a class portrait in a 16-pixel column, with the name, subtitle, summary and note
     * stacked to its right. The badge and subtitle share the class colour.
     */
    public class HeroCard extends PageCard {

        private static final int PORTRAIT = 16;

        public final Sprite heroSprite;
        public final WrappedText nameText;
        public final WrappedText subtitleText;
        public final WrappedText summaryText;
        public final WrappedText noteText;

        {
            Rankings.Record resume = entry;
            setBadge(WndHeroInfo.classColor(resume.heroClass));
            heroSprite = HeroSprite.createClassIcon(resume.subClass, resume.heroClass);
            add(heroSprite);
            // the loaded hero's name when available, otherwise the class name
            String title = hasHero && Run.instance.hero != null
                    ? Run.instance.hero.name()
                    : resume.heroClass.title();
            nameText = UiScene.createText(8, Messages.capitalize(title));
            nameText.setColor(0xFFFF44);
            add(nameText);
            subtitleText = UiScene.createText(6, Messages.get(StatsTab.class, "title", resume.name,
                    Messages.capitalize(resume.heroClass.title())));
            subtitleText.setColor(WndHeroInfo.classColor(resume.heroClass));
            add(subtitleText);
            summaryText = UiScene.createText(6, resume.desc());
            summaryText.setColor(0xBBBBBB);
            add(summaryText);
            String note = resume.note;
            // A null note becomes empty text.
            noteText = UiScene.createText(6, note == null ? "" : note);
            noteText.setColor(0x8A9399);
            add(noteText);
        }

        @Override
        public final float contentHeight(float x, float y, float width) {
            // Text starts four pixels past the portrait column. For example, x = 4 and width = 120
            // give textX 24 and textWidth 96.
            float textX = x + PORTRAIT + 4f;
            int textWidth = (int) (width - textX);

            StringFormat.placeText(nameText, textWidth, y, 1f, textX);
            subtitleText.setMaxWidth(textWidth);
            subtitleText.setPosition(textX, nameText.getBottom() + 2f);
            summaryText.setMaxWidth(textWidth);
            summaryText.setPosition(textX, subtitleText.getBottom() + 2f);
            noteText.setMaxWidth(textWidth);
            noteText.setPosition(textX, summaryText.getBottom() + 1f);
            UiScene.align(nameText);
            UiScene.align(subtitleText);
            UiScene.align(summaryText);
            UiScene.align(noteText);

            float block = noteText.getBottom();
            // The returned height is the larger of the text bottom and y plus the sprite's scaled
            // height, so a short text block still leaves room for the portrait.
            float portrait = Math.max(block, y + heroSprite.getScaledHeight());
            // The sprite's x comes from StringFormat.alignX with the portrait width, a 2-pixel
            // margin and x. Its y is two pixels below the card top.
            heroSprite.posX = StringFormat.alignX(heroSprite, PORTRAIT, 2f, x);
            heroSprite.posY = y + 2f;
            UiScene.align(heroSprite);

            return portrait;
        }
    }

    /**
     * These empty classes serve only as Messages.get keys in this window, so each tab's strings
     * are looked up under its own class.
     */
    public static class ItemsTab {}

    public static class StatsTab {}

    public static class FloorsTab {}
}
