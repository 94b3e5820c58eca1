/*
 * Builds the window where a player picks the kind of gate run to start, and then starts it. The
 * no-argument constructor stacks cards into a scrolling column: an optional breakthrough card,
 * four shared cards (daily, first gate, weekly gate break, echo), one card per saved locked-gate
 * key, and one license card per game mode. Each card is a GateCard whose constructor works out its
 * name, rules, lock reason and status. Tapping an available license card with no custom seed opens
 * WndGateOffer; tapping any other available card makes it selectedCard. update() then waits
 * briefly, sets the global Gate flags for that kind, dismisses the window and calls startRun. The
 * static pendingMode and the GateBreak.onBreakSaved callback are shared with code outside the
 * window.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.FirstGate;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateBreak;
import at.solmerel.gate.GateOffer;
import at.solmerel.gate.GateProfile;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.RankUnlocks;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunSnapshot;
import at.solmerel.gate.WorldbreakerEcho;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.Breakthrough;
import at.solmerel.gate.guild.Exam;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.LockedGates;
import at.solmerel.gate.guild.RogueHunter;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.WorldApi;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.scenes.IntroScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.ActionIndicator;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.Palette;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.ColorMath;
import at.solmerel.gate.utils.GateSeed;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Stage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import unnamed.BundleWriter;
import unnamed.Interpolator;
import unnamed.RankComparator;
import unnamed.RecordState;
import unnamed.BundleArray;
import unnamed.TaskRunner;
import unnamed.WorkCallback;

public class WndGateRank extends WndPage {
   /**
    * Set once update() has sent the lookup of last week's gate-break result for a daily card, so
    * it is sent at most once per window and waitTimer starts counting.
    */
   public boolean requested;
   /**
    * Seconds spent waiting for that lookup; update() goes on once this reaches 3, whether or not
    * an answer came.
    */
   public float waitTimer;
   /**
    * When true, update() stops waiting for the pending lookup and starts the run at once.
    */
   public boolean skipWait;
   /**
    * The gate-break card built when no gate-break run is saved; cleared in dismiss().
    */
   public WndGateRank.GateCard breakCard;
   /**
    * Callback this window put into GateBreak.onBreakSaved; dismiss() compares against it so a
    * callback from a newer window is left in place.
    */
   public WorkCallback breakRefresh;
   /**
    * One-shot preselected mode: the no-argument constructor reads it and sets it back to null.
    */
   public static Gate.GameMode pendingMode;
   /**
    * Card the player committed to; while non-null, other cards ignore taps and update() drives the
    * start.
    */
   public GateCard selectedCard;
   /**
    * Seconds since a card was selected; the start logic runs only after this passes 0.2.
    */
   public float refreshTimer;
   /**
    * Set by update() when a class is selected; dismiss() then keeps the flags update() just set
    * instead of resetting them.
    */
   public boolean inRun = false;
   /**
    * Mode to open WndGateOffer for on the next update(); cleared after use.
    */
   public Gate.GameMode offerMode;

   /**
    * Formats milliseconds as hours:minutes:seconds, with hours not wrapped at 24, so 90000000 ms
    * gives 25:00:00 and 3723000 ms gives 01:02:03. Anything above 30 hours prints the fixed capped
    * text.
    */
   public static String formatDuration(long ms) {
      if (ms > 108000000L) {
         return "30:00:00+";
      } else {
         long h = ms / 3600000L;
         long m = ms % 3600000L / 60000L;
         long s = ms % 60000L / 1000L;
         return String.format(Locale.ROOT, "%02d:%02d:%02d", h, m, s);
      }
   }

   public WndGateRank() {
      super(Messages.titled(Messages.get(WndGateRank.class, "title")));
      // Reads and clears pendingMode so only this window opens with that mode highlighted.
      Gate.GameMode preselect = pendingMode;
      pendingMode = null;
      RankUnlocks.fetchRanks();
      Column col = new Column(this.contentWidth);
      Breakthrough.Open breakOpen = Breakthrough.load();
      GateSettings.Text seed = GateSettings.customSeed;
      GateCard preCard = null;
      // An open breakthrough gets its own section at the top.
      if (breakOpen != null) {
         col.addHeading(Messages.get(Breakthrough.class, "head"));
         Gate.GameMode breakMode = breakOpen.getGameMode();
         // The breakthrough is playable only while it has not expired, its mode is unlocked and no
         // custom seed is set.
         boolean canPlay = !breakOpen.isExpired() && RankUnlocks.isUnlocked(breakOpen.getGameMode()) && seed.get().isEmpty();
         col.addWidget(new WndGateRank.GateCard(Kind.RED, breakMode, 0, canPlay, null, breakOpen), 0.0F);
      }

      col.addHeading(Messages.get(WndGateRank.class, "head_shared"));
      col.addWidget(this.buildDailyCard(), 0.0F);
      col.addWidget(this.buildFirstGateCard(), 0.0F);
      col.addWidget(this.buildBreakCard(), 0.0F);
      col.addWidget(this.buildEchoCard(), 0.0F);
      ArrayList<LockedGates.Key> keys = LockedGates.loadKeys();
      if (!keys.isEmpty()) {
         col.addHeading(Messages.get(LockedGates.class, "head"));

         for(int i = 0; i < keys.size(); ++i) {
            LockedGates.Key key = keys.get(i);
            Gate.GameMode mode = key.getMode();
            HeroClass selected = GamesInProgress.selectedClass;
            // Each locked key is playable only if the selected class has access at the key's
            // level.
            boolean playable = HunterProfile.hasLevelAccess(key.level, selected);
            col.addWidget(new WndGateRank.GateCard(Kind.LOCKED, mode, 0, playable, key, null), 0.0F);
         }
      }

      col.addHeading(Messages.get(WndGateRank.class, "head_license"));

      ArrayList<Gate.GameMode> modes = new ArrayList<>(Arrays.asList(Gate.GameMode.values()));
      // License cards follow the order given by RankComparator, not declaration order.
      Collections.sort(modes, new RankComparator(14));
      for(Gate.GameMode mode : modes) {
         boolean available = RankUnlocks.isUnlocked(mode);
         GateCard card = new GateCard(Kind.RANK, mode, 0, available);
         // The preselected mode is highlighted only when its card is available; preCard then
         // drives both the scroll and the queued offer.
         if (mode == preselect && card.available) {
            card.badgeIndex = 15911244;
            card.resetFrame();
            card.setStatus(15911244, Messages.get(WndGateRank.class, "board_pick"));
            preCard = card;
         }

         col.addWidget(card, 0.0F);
      }

      // The column height is taken from the layout cursor so that setContent sees the full height
      // of the added widgets.
      col.height = col.cursorY;
      this.setContent(col, 24.0F);
      // Scrolls only when the content overflows, placing the highlighted card 8 units below the
      // top edge.
      if (preCard != null && this.pane.needsScroll()) {
         this.pane.scrollTo(0.0F, preCard.posY - 8.0F);
      }

      // The offer popup is queued for update() only when no custom seed is set, the same rule
      // onTap() applies to license cards.
      if (preCard != null && seed.get().isEmpty()) {
         this.offerMode = preselect;
      }
   }

   /**
    * Shows a single card of the given kind. Any kind other than DAILY, GATE_BREAK or ECHO,
    * including RANK, LOCKED and RED, falls through to the first-gate title and card.
    */
   public WndGateRank(Kind focus) {
      super(Messages.titled(Messages.get(WndGateRank.class, focus == Kind.DAILY ? "daily_title" : (focus == Kind.GATE_BREAK ? "break_title" : (focus == Kind.ECHO ? "echo_title" : "first_gate_title")))));
      Column col = new Column(this.contentWidth);
      col.addWidget(focus == Kind.DAILY ? this.buildDailyCard() : (focus == Kind.GATE_BREAK ? this.buildBreakCard() : (focus == Kind.ECHO ? this.buildEchoCard() : this.buildFirstGateCard())), 0.0F);
      col.height = col.cursorY;
      this.setContent(col, 24.0F);
   }

   /**
    * Works out which day the daily card offers and in which mode. untilTomorrow above a full day
    * means the stored daily lies ahead of the clock ("past"). A value above zero means the last
    * daily was started less than 24 hours ago, so that day is replayed. Otherwise today's day
    * boundary is used. Example: lastDaily 2 hours ago gives untilTomorrow = 22 h, so replay is
    * true, past is false, and the status shows 22:00:00.
    */
   public final GateCard buildDailyCard() {
      long untilTomorrow = timeUntilDailyReset();
      boolean past = untilTomorrow > 86400000L;
      boolean running = isKindRunning(Kind.DAILY);
      boolean replay = untilTomorrow > 0L;
      // A replay reuses the stored day start. Otherwise the frame time is truncated to a multiple
      // of one day and raised to at least the fixed floor.
      long start = replay ? GateSettings.lastDaily.get() : Math.max(Game.lastFrameTime - Game.lastFrameTime % 86400000L, 1709078400000L);
      // Weighted pick of the day's rank, limited to the ranks opened at that time
      int opened = RankUnlocks.rankAt(RankUnlocks.loadRanks(), start);
      // every opened rank is as likely as the others
      int[] weights = new int[Math.max(1, opened + 1)];
      java.util.Arrays.fill(weights, 1);
      // Clamps the top weight index into the array; e.g. opened = 2 gives weights length 3, top 2
      // and total 3.
      int top = Math.min(weights.length - 1, Math.max(0, opened));
      int total = 0;
      for(int i = 0; i <= top; ++i) {
         total += weights[i];
      }

      // The same seed formula is used in update(), so both pick the same biome for this day.
      long seed = start + GateSeed.TOTAL_SEEDS;
      int roll = GateProfile.hashIndex(total, seed, null);
      int level = 0;
      // Cumulative walk over the weights: with weights [1,1,1] a roll of 2 passes two entries and
      // gives level 2.
      while(roll >= weights[level]) {
         roll -= weights[level];
         ++level;
      }

      // Takes the first mode whose level matches; CRANK is kept when none matches.
      Gate.GameMode mode = Gate.GameMode.CRANK;
      for(Gate.GameMode candidate : Gate.GameMode.values()) {
         if (HunterProfile.modeLevel(candidate) == level) {
            mode = candidate;
            break;
         }
      }

      // A daily can be started only when its day is not ahead of the clock and no daily run is
      // saved.
      GateCard card = new GateCard(Kind.DAILY, mode, 0, !past && !running);
      if (!past) {
         GateBiome[] biomes = GateProfile.biomesFor(mode);
         GateBiome biome = biomes[GateProfile.hashIndex(biomes.length, seed, mode)];
         // Week index of the day, minus one, is the previous gate-break week.
         int week = GateBreak.weekIndexAt(start) - 1;
         Boolean any = GateBreak.getOutcome(week);
         // If last week's break failed (outcome false) in the same biome as today's daily, the
         // card warns about it; an unknown outcome (null) adds nothing.
         if (any != null && !any && GateBreak.getBiomeForWeek(week) == biome) {
            card.setExtraText(14712960, Messages.get(WndGateRank.class, "daily_swarm"));
         }
      }

      // Replays store dayStamp 0 because update() reads lastDaily for them; fresh days keep start,
      // which update() saves as last_daily.
      card.isPastDay = replay;
      card.dayStamp = replay ? 0L : start;
      if (past) {
         // Days ahead are rounded up by adding one to the whole-day count; e.g. 1.5 days ahead
         // shows 2.
         card.setStatus(14712960, Messages.get(WndGateRank.class, "daily_future", new Object[]{untilTomorrow / 86400000L + 1L}));
      } else if (running) {
         card.setStatus(14712960, Messages.get(WndGateRank.class, "daily_running"));
      } else if (replay) {
         card.setStatus(14729312, Messages.get(WndGateRank.class, "daily_replay", new Object[]{formatDuration(untilTomorrow)}));
         // Ticking makes GateCard.update() refresh the replay countdown once a second.
         card.ticking = true;
      } else {
         card.setStatus(8446080, Messages.get(WndGateRank.class, "daily_open"));
      }

      return card;
   }

   /**
    * Milliseconds left in the 24-hour window after the stored daily day. It is positive while a
    * replay is possible and zero or negative once the window has passed.
    */
   public static long timeUntilDailyReset() {
      return GateSettings.lastDaily.get() + 86400000L - Game.lastFrameTime;
   }

   /**
    * The echo card for the current week. It is unlocked only when that week's sovereign is
    * unlocked, and its mode is the first whose level equals the week's echo rank, or SRANK when
    * none does. The week goes into the card's index for the name, rules and status.
    */
   public final GateCard buildEchoCard() {
      int week = GateBreak.weekIndexAt(Game.lastFrameTime);
      boolean crowned = WorldbreakerEcho.sovereignFor(week).isUnlocked();
      boolean running = isKindRunning(Kind.ECHO);
      int tier = WorldbreakerEcho.echoRank(week);
      Gate.GameMode mode = Gate.GameMode.SRANK;
      for(Gate.GameMode candidate : Gate.GameMode.values()) {
         if (HunterProfile.modeLevel(candidate) == tier) {
            mode = candidate;
            break;
         }
      }

      // Available only when unlocked and no echo run is saved.
      GateCard card = new GateCard(Kind.ECHO, mode, week, crowned && !running);
      if (!crowned) {
         card.setStatus(14712960, Messages.get(WndGateRank.class, "echo_locked", new Object[]{WorldbreakerEcho.sovereignFor(week).getName()}));
         return card;
      } else if (running) {
         card.setStatus(14712960, Messages.get(WndGateRank.class, "echo_running"));
         return card;
      } else {
         // An open echo card refreshes its deadline text once a second through GateCard.update().
         card.ticking = true;
         card.setEchoStatus();
         return card;
      }
   }

   /**
    * The first-gate card always uses ERANK. It is eligible only when a class is selected and that
    * class is listed in FirstGate.heroClasses, so no selected class means not eligible.
    */
   public final GateCard buildFirstGateCard() {
      HeroClass cls = GamesInProgress.selectedClass;
      boolean eligible = false;
      if (cls != null) {
         for(HeroClass c : FirstGate.heroClasses) {
            if (c == cls) {
               eligible = true;
               break;
            }
         }
      }

      boolean running = isKindRunning(Kind.FIRST_GATE);
      GateCard card = new GateCard(Kind.FIRST_GATE, Gate.GameMode.ERANK, 0, eligible && !running);
      if (!eligible) {
         card.setStatus(14712960, Messages.get(WndGateRank.class, "first_gate_class"));
      } else if (running) {
         card.setStatus(14712960, Messages.get(WndGateRank.class, "first_gate_running"));
      } else {
         // Best result and attempt count are stored per class and default to 0. Zero tries shows
         // the new-player text, a best of at least 22 shows the cleared text with the tries, and
         // anything else shows both numbers; e.g. best 15 and tries 4 passes 15 and 4.
         int best = GameSettings.getInt(0, FirstGate.keyFor(cls, "best"));
         int tries = GameSettings.getInt(0, FirstGate.keyFor(cls, "tries"));
         String line;
         if (tries == 0) {
            line = Messages.get(WndGateRank.class, "first_gate_new");
         } else if (best >= 22) {
            line = Messages.get(WndGateRank.class, "first_gate_cleared", new Object[]{tries});
         } else {
            line = Messages.get(WndGateRank.class, "first_gate_best", new Object[]{best, tries});
         }

         card.setStatus(8446080, line);
      }

      return card;
   }

   /**
    * The gate-break card uses the week's mode and stays available whenever no gate-break run is
    * saved. Its extra line reports last week's outcome: true shows the mark or sealed text, false
    * names the biome that broke, and null adds nothing.
    */
   public final GateCard buildBreakCard() {
      int week = GateBreak.weekIndexAt(Game.lastFrameTime);
      boolean running = isKindRunning(Kind.GATE_BREAK);
      GateCard card = new GateCard(Kind.GATE_BREAK, GateBreak.getModeForWeek(week), week, !running);
      if (running) {
         card.setStatus(14712960, Messages.get(WndGateRank.class, "break_running"));
      } else {
         card.ticking = true;
         card.setBreakStatus();
      }

      int last = week - 1;
      Boolean lastOutcome = GateBreak.getOutcome(last);
      if (lastOutcome != null && lastOutcome.booleanValue()) {
         String key = GateBreak.hasMark(last) ? "break_last_mark" : "break_last_sealed";
         card.setExtraText(8438015, Messages.get(WndGateRank.class, key));
      } else if (lastOutcome != null) {
         card.setExtraText(14712960, Messages.get(WndGateRank.class, "break_last_broke", new Object[]{GateBreak.getBiomeForWeek(last).themeName()}));
      }

      // Only an open card is kept and wired to the saved-result callback, and a throttled request
      // for fresh results is sent. The callback is created with tag 1, while update() uses tag 0
      // for its daily lookup.
      if (!running) {
         this.breakCard = card;
         GateBreak.onBreakSaved = this.breakRefresh = new WorkCallback(this, 1);
         GateBreak.sendThrottledRequest();
      }

      return card;
   }

   /**
    * Deadline text: zero or less shows that the break is over; 48 hours or more shows whole days,
    * truncated, so 3.5 days shows 3; below that, formatDuration is used, e.g. 47:00:00.
    */
   public static String breakTimeText(long msLeft) {
      if (msLeft <= 0L) {
         return Messages.get(WndGateRank.class, "break_over");
      } else {
         return msLeft >= 172800000L ? Messages.get(WndGateRank.class, "break_days", new Object[]{msLeft / 86400000L}) : Messages.get(WndGateRank.class, "break_time", new Object[]{formatDuration(msLeft)});
      }
   }

   @Override
   public final void dismiss() {
      // Unless update() is handing over to a run, the global Gate flags and the current
      // breakthrough are cleared when the window closes.
      super.dismiss();
      if (!this.inRun) {
         Gate.resetFlags();
         Breakthrough.current = null;
      }

      this.breakCard = null;
      // The global callback is cleared only while it is still this window's own, so a callback set
      // by another window survives.
      if (this.breakRefresh != null && GateBreak.onBreakSaved == this.breakRefresh) {
         GateBreak.onBreakSaved = null;
      }

   }

   /**
    * Checks every saved run for one of the given kind: DAILY reads a flag, while GATE_BREAK, ECHO
    * and FIRST_GATE need a positive counter. Any other kind (RANK, LOCKED, RED) falls through to
    * the first-gate check.
    */
   public static boolean isKindRunning(Kind wanted) {
      ArrayList<RunSnapshot> saved = GamesInProgress.loadAll();

      for(RunSnapshot s : saved) {
         if (wanted == Kind.DAILY ? s.daily : (wanted == Kind.GATE_BREAK ? s.gateBreak > 0 : (wanted == Kind.ECHO ? s.echo > 0 : s.firstGate > 0))) {
            return true;
         }
      }

      return false;
   }

   /**
    * Does nothing when no class is selected. Otherwise it resets the run's hero and action
    * indicator, sets a descending trip, and asks for the intro scene the first time and the
    * interlevel scene after that.
    */
   public static void startRun(Gate.GameMode mode) {
      if (GamesInProgress.selectedClass != null) {
         Run.instance.gameMode = mode;
         Run.instance.hero = null;
         ActionIndicator.currentAction = null;
         if (ActionIndicator.instance != null) {
            ActionIndicator.instance.dirty = true;
         }

         InterlevelScene.trip = InterlevelScene.Trip.DESCEND;
         GateSettings.Flag introAvailable = GateSettings.intro;
         if (introAvailable.get()) {
            // The intro flag is cleared before the scene change, so the intro plays only once.
            introAvailable.set(false);
            Game.requestScene(IntroScene.class, null);
         } else {
            Game.requestScene(InterlevelScene.class, null);
         }

      }
   }

   @Override
   public final synchronized void update() {
      super.update();
      if (this.selectedCard != null) {
         this.refreshTimer += Game.frameDelta;
         if (this.refreshTimer > 0.2F) {
            long day;
            // Replays use the stored daily day; fresh days use the card's own dayStamp.
            if (this.selectedCard.isPastDay) {
               day = GateSettings.lastDaily.get();
            } else {
               day = this.selectedCard.dayStamp;
            }

            if (!this.requested && this.selectedCard.kind == Kind.DAILY) {
               Gate.GameMode mode = this.selectedCard.mode;
               GateBiome[] biomes = GateProfile.biomesFor(mode);
               // The same biome formula as buildDailyCard, so this check matches the swarm note
               // shown on the card.
               GateBiome daily = biomes[GateProfile.hashIndex(biomes.length, GateSeed.TOTAL_SEEDS + day, mode)];
               int week = GateBreak.weekIndexAt(day) - 1;
               // The daily shares last week's gate-break biome: fetch that week's result before starting
               if (week >= 0 && GateBreak.getOutcome(week) == null && GateBreak.getBiomeForWeek(week) == daily) {
                  this.requested = true;
                  WorkCallback done = new WorkCallback(this, 0);

                  try {
                     TaskRunner callback = new TaskRunner(2, done);
                     RecordState task = WorldApi.newActivity("gate-break/last");
                     WorldApi.prepare(task);
                     WorldApi.send(task, callback);
                  } catch (Exception e) {
                     Game.reportError(e);
                     done.run();
                  }
               }
            }

            // Wait up to three seconds for the answer
            if (this.requested && !this.skipWait && (this.waitTimer += Game.frameDelta) < 3.0F) {
               return;
            }

            // With no selected class, nothing is set and the window just closes below.
            this.inRun = GamesInProgress.selectedClass != null;
            if (this.inRun) {
               boolean frozen = this.selectedCard.kind == Kind.DAILY;
               // Every kind writes every flag, using zero, false or null when the flag does not
               // apply, so values from an earlier selection are always overwritten. Only
               // gate-break and echo pass the card's week index as a count.
               Gate.freeze = frozen;
               Gate.pendingReset = frozen && this.selectedCard.isPastDay;
               Gate.suppressCount = this.selectedCard.kind == Kind.FIRST_GATE ? 2 : 0;
               Gate.holdCount = this.selectedCard.kind == Kind.GATE_BREAK ? this.selectedCard.index : 0;
               Gate.quickMode = this.selectedCard.kind == Kind.LOCKED;
               LockedGates.currentKey = this.selectedCard.lockedKey;
               Breakthrough.current = this.selectedCard.kind == Kind.RED ? this.selectedCard.breakOpen : null;
               Gate.blockCount = this.selectedCard.kind == Kind.ECHO ? this.selectedCard.index : 0;
               // Only a fresh daily saves its day; a replay keeps the old one, so the 24-hour
               // replay window counts from the day first played.
               if (frozen && !this.selectedCard.isPastDay) {
                  GameSettings.putLong("last_daily", this.selectedCard.dayStamp);
               }
            }

            // dismiss() runs before startRun() and sees inRun already set, so it keeps the flags
            // just written.
            this.dismiss();
            if (!this.inRun) {
               return;
            }

            this.refreshTimer = 0.0F;
            startRun(this.selectedCard.mode);
         }
      }

      // The queued offer is opened once and then cleared, so later frames do not open it again.
      if (this.offerMode != null) {
         Stage stage = Game.currentStage;
         WndGateOffer popup = new WndGateOffer(this.offerMode);
         stage.layer.addToFront(popup);
         this.offerMode = null;
      }

   }

   /**
    * A card for one run option. As an inner class it reads and sets the window's selectedCard. For
    * LOCKED and RED cards the constructor uses lockedKey and breakOpen, so those cards need them
    * to be non-null.
    */
   public class GateCard extends PageCard {
      public final Kind kind;
      public final Gate.GameMode mode;
      public final int index;
      public final boolean available;
      public final LockedGates.Key lockedKey;
      public final Breakthrough.Open breakOpen;
      public final Sprite icon;
      public final WrappedText nameText;
      public WrappedText statusText;
      public final WrappedText rulesText;
      public WrappedText extraText;
      public WrappedText trailText;
      public WrappedText lockedText;
      public boolean isPastDay;
      public long dayStamp;
      public boolean ticking;
      public float countdown;

      public GateCard(Kind kind, Gate.GameMode mode, int index, boolean available) {
         this(kind, mode, index, available, null, null);
      }

      /**
       * Builds the icon, name, rules and optional trail, lock, extra and status texts. Unavailable
       * cards get a badge and icon at alpha 0.4 and dimmer text colors.
       */
      public GateCard(Kind kind, Gate.GameMode mode, int index, boolean available, LockedGates.Key lockedKey, Breakthrough.Open breakOpen) {
         this.kind = kind;
         this.mode = mode;
         this.index = index;
         this.available = available;
         this.lockedKey = lockedKey;
         this.breakOpen = breakOpen;
         int tier = HunterProfile.modeLevel(mode);
         int base = HunterProfile.colorFor(tier);
         float fade = available ? 1.0F : 0.4F;
         this.setBadge(ColorMath.withAlpha(fade, 0, base));
         if (kind == Kind.DAILY) {
            this.icon = Icons.get(Icons.CALENDAR);
            // The calendar icon uses the stretch scales while a replay window is open and the
            // squash scales otherwise.
            Palette.applyScale(this.icon, WndGateRank.timeUntilDailyReset() > 0L ? Palette.STRETCH_SCALES : Palette.SQUASH_SCALES);
         } else {
            this.icon = Icons.get(mode.icon);
         }

         this.icon.alpha = fade;
         this.add(this.icon);
         String name;
         if (kind == Kind.DAILY) {
            name = Messages.get(WndGateRank.class, "daily_name", new Object[]{mode.toString()});
         } else if (kind == Kind.FIRST_GATE) {
            name = Messages.get(WndGateRank.class, "first_gate_name", new Object[]{1});
         } else if (kind == Kind.GATE_BREAK) {
            name = Messages.get(WndGateRank.class, "break_name", new Object[]{mode.toString()});
         } else if (kind == Kind.LOCKED) {
            name = Messages.get(LockedGates.class, "name", new Object[]{lockedKey.biome.themeName(), mode.toString()});
         } else if (kind == Kind.RED) {
            name = Messages.get(Breakthrough.class, "name", new Object[]{breakOpen.biome.themeName(), breakOpen.getGameMode().toString()});
         } else if (kind == Kind.ECHO) {
            // For echo cards, index is the week whose sovereign names the card.
            name = Messages.get(WndGateRank.class, "echo_name", new Object[]{WorldbreakerEcho.sovereignFor(index).getName()});
         } else {
            name = Messages.get(WndGateRank.class, "gate", new Object[]{mode.toString()});
         }

         this.nameText = UiScene.createText(8, name);
         this.nameText.setColor(available ? 16777028 : 10066329);
         this.add(this.nameText);
         String rules;
         if (kind == Kind.DAILY) {
            rules = Messages.get(WndGateRank.class, "daily_rules");
         } else if (kind == Kind.FIRST_GATE) {
            rules = Messages.get(WndGateRank.class, "first_gate_rules");
         } else if (kind == Kind.GATE_BREAK) {
            rules = Messages.get(WndGateRank.class, "break_rules", new Object[]{GateBreak.getBiomeForWeek(index).themeName()});
         } else if (kind == Kind.LOCKED) {
            rules = Messages.get(LockedGates.class, "rules", new Object[]{LockedGates.traitFor(lockedKey.biome).getName(), LockedGates.describeHoard(lockedKey.level, lockedKey.biome)});
         } else if (kind == Kind.RED) {
            // An expired breakthrough shows the broken text; with one attempt left, the singular
            // rules key is used.
            if (breakOpen.isExpired()) {
               rules = Messages.get(Breakthrough.class, "broken", new Object[]{3});
            } else {
               int left = breakOpen.remaining;
               String key = left == 1 ? "rules_last" : "rules";
               rules = Messages.get(Breakthrough.class, key, new Object[]{left});
            }
         } else if (kind == Kind.ECHO) {
            // With no stored biome, the echo rank mode is found the same way as in buildEchoCard,
            // and a biome is hashed from the week.
            GateBiome boss = WorldbreakerEcho.sovereignFor(index).biome;
            if (boss == null) {
               // No boss biome stored yet: derive one from the week
               int echoTier = WorldbreakerEcho.echoRank(index);
               Gate.GameMode echoMode = Gate.GameMode.SRANK;
               for(Gate.GameMode candidate : Gate.GameMode.values()) {
                  if (HunterProfile.modeLevel(candidate) == echoTier) {
                     echoMode = candidate;
                     break;
                  }
               }

               GateBiome[] biomes = GateProfile.biomesFor(echoMode);
               boss = biomes[GateProfile.hashIndex(biomes.length, index * 1000003L + 16288511036928L, echoMode)];
            }

            rules = Messages.get(WndGateRank.class, "echo_rules", new Object[]{boss.themeName(), mode.toString()});
         } else {
            // License card rules come from the message key "summary_" plus the mode's key.
            rules = Messages.get(WndGateRank.class, "summary_".concat(mode.key));
         }

         this.rulesText = UiScene.createText(6, rules);
         this.rulesText.setColor(available ? 13684944 : 7829367);
         this.add(this.rulesText);
         // The trail note marks the license whose tier equals the rogue hunter's trail.
         if (kind == Kind.RANK && RogueHunter.getTrail() == tier) {
            this.trailText = UiScene.createText(6, Messages.get(WndGateRank.class, "kael_trail"));
            this.trailText.setColor(14704736);
            this.trailText.setAlpha(available ? 1.0F : 0.6F);
            this.add(this.trailText);
         }

         if (!available && kind == Kind.RED && !breakOpen.isExpired()) {
            this.lockedText = UiScene.createText(6, Messages.get(WndGateRank.class, "locked"));
            this.lockedText.setColor(14712960);
            this.add(this.lockedText);
         }

         if (!available && kind == Kind.LOCKED) {
            this.lockedText = UiScene.createText(6, Messages.get(WndGateRank.class, "locked"));
            this.lockedText.setColor(14712960);
            this.add(this.lockedText);
         }

         // Chooses why an unavailable license is sealed. A class without access, or a tier already
         // within the maximum rank, gets the generic text below. Missing rank data gives the
         // unknown text. A tier beyond the next one names the tier before it. The next tier gives
         // the community-progress text when it also follows the community-opened rank, or the
         // personal text otherwise. Either may then get an own-unlock wait added.
         if (!available && kind == Kind.RANK) {
            HeroClass cls = GamesInProgress.selectedClass;
            boolean classOk = HunterProfile.hasLevelAccess(tier, cls);
            String reason;
            if (classOk) {
               long now = RankUnlocks.now();
               int opened = RankUnlocks.rankAt(RankUnlocks.loadRanks(), now);
               int maxRank = RankUnlocks.getMaxRank();
               if (tier <= maxRank) {
                  reason = null;
               } else if (RankUnlocks.loadRanks() == null) {
                  reason = Messages.get(RankUnlocks.class, "sealed_unknown");
               } else if (tier != maxRank + 1) {
                  reason = Messages.get(RankUnlocks.class, "sealed_far", new Object[]{RankUnlocks.modeName(tier - 1)});
               } else {
                  if (tier == opened + 1) {
                     // Tiers of 6 and above all show the WORLD rank name.
                     String rankName = (tier >= 6 ? HunterProfile.Rank.WORLD : HunterProfile.Rank.values()[tier]).displayName();
                     BundleWriter ranks = RankUnlocks.loadRanks();
                     int needed = 3;

                     try {
                        needed = ranks.getInt("needed");
                     } catch (Exception ignored) {
                     }

                     // The goal is at least 1 and the hunter count is capped at it; e.g. needed 0
                     // becomes 1, and 5 hunters with need 3 shows 3.
                     int need = Math.max(1, needed);
                     String openedName = RankUnlocks.modeName(opened);
                     int hunters = 0;

                     try {
                        hunters = ranks.getInt("hunters");
                     } catch (Exception ignored) {
                     }

                     reason = Messages.get(RankUnlocks.class, "sealed_next", new Object[]{need, openedName, rankName, Math.min(need, hunters)});
                  } else {
                     reason = Messages.get(RankUnlocks.class, "sealed_next_own", new Object[]{RankUnlocks.modeName(tier - 1)});
                  }

                  BundleWriter state = RankUnlocks.loadRanks();
                  BundleWriter own = state == null ? null : state.getObject("own");
                  long nextAt = 0L;
                  // A personal unlock time counts only when present and non-null, and only while
                  // the current maximum rank is within the stored ceiling, capped at 6.
                  if (own != null && !own.isNull("nextAt") && own.map.containsKey("nextAt")) {
                     int maxNow = RankUnlocks.getMaxRank();
                     int ceiling = 0;

                     try {
                        ceiling = own.getInt("ceiling");
                     } catch (Exception ignored) {
                     }

                     if (maxNow <= Math.min(6, ceiling)) {
                        nextAt = own.getLong("nextAt");
                     }
                  }

                  long current = RankUnlocks.now();
                  if (nextAt > current) {
                     // Round the wait up to whole hours, shown as days from 48 hours on
                     long hours = Math.max(1L, (nextAt - current + 3599999L) / 3600000L);
                     String countdown = hours >= 48L ? Messages.get(RankUnlocks.class, "days", new Object[]{(hours + 23L) / 24L}) : Messages.get(RankUnlocks.class, "hours", new Object[]{hours});
                     reason = Interpolator.join(reason, " ", Messages.get(RankUnlocks.class, "own_wait", new Object[]{countdown}));
                  }
               }
            } else {
               reason = null;
            }

            if (reason == null) {
               // Without another reason, a class lacking access names that class; otherwise the
               // generic locked text is used.
               if (!classOk && cls != null) {
                  reason = Messages.get(WndGateRank.class, "locked_class", new Object[]{cls.title()});
               } else {
                  reason = Messages.get(WndGateRank.class, "locked");
               }
            }

            this.lockedText = UiScene.createText(6, reason);
            this.lockedText.setColor(14712960);
            this.add(this.lockedText);
         }

         // For an available license within the maximum rank, tells who opened it. A tier above the
         // community-opened rank was opened by the player's own unlock. Otherwise the rank row
         // with the same tier is found, and if a hunter opened it, the text names the player,
         // "me", or the unknown text for a missing or empty name. Rows without a rank read as -1
         // and match no tier.
         if (kind == Kind.RANK) {
            String bought = null;
            if (available && tier <= RankUnlocks.getMaxRank()) {
               long now = RankUnlocks.now();
               if (tier > RankUnlocks.rankAt(RankUnlocks.loadRanks(), now)) {
                  bought = Messages.get(RankUnlocks.class, "opened_own");
               } else {
                  BundleWriter buyer = null;
                  BundleWriter ranks = RankUnlocks.loadRanks();
                  BundleArray rows = ranks == null ? null : ranks.optArray("ranks");
                  if (rows != null) {
                     for(int i = 0; i < rows.length(); ++i) {
                        BundleWriter row = rows.optObject(i);
                        if (row != null) {
                           int rk = -1;

                           try {
                              rk = row.getInt("rank");
                           } catch (Exception ignored) {
                           }

                           if (rk == tier) {
                              buyer = row;
                              break;
                           }
                        }
                     }
                  }

                  if (buyer != null) {
                     boolean human = false;

                     try {
                        human = buyer.getBoolean("byHunter");
                     } catch (Exception ignored) {
                     }

                     if (human) {
                        boolean me = false;

                        try {
                           me = buyer.getBoolean("me");
                        } catch (Exception ignored) {
                        }

                        if (me) {
                           bought = Messages.get(RankUnlocks.class, "opened_me");
                        } else {
                           String player = buyer.isNull("playerName") ? "" : buyer.optString("playerName", "");
                           String who = player.isEmpty() ? Messages.get(RankUnlocks.class, "unknown") : player;
                           bought = Messages.get(RankUnlocks.class, "opened_by", new Object[]{who});
                        }
                     }
                  }
               }
            }

            // An available license above the maximum rank shows the exam note instead of an
            // opener.
            if (available && tier > RankUnlocks.getMaxRank()) {
               this.setExtraText(14729312, Messages.get(RankUnlocks.class, "sealed_exam"));
            } else if (bought != null) {
               this.setExtraText(16765024, bought);
            }
         }

         HeroClass exCls = GamesInProgress.selectedClass;
         // Exam status shows only on the license directly above the class's current rank, when
         // enough points exist. A pending rank comes first, then a remaining wait, and last the
         // trait offer if one can be made.
         if (available && kind == Kind.RANK && tier == HunterProfile.getClassRank(exCls).ordinal() + 1 && Exam.hasEnoughPoints(exCls)) {
            GateTrait pick = Exam.getTrait(tier);
            HunterProfile.Rank pk = Exam.getPendingRank(exCls);
            if (pk != null) {
               this.setStatus(12623968, Messages.get(Exam.class, "rank_hurdle", new Object[]{pk.displayName(), HunterProfile.missingLicenses(pk)}));
            } else if (Exam.getWaitRemaining(exCls) > 0) {
               this.setStatus(12623968, Messages.get(Exam.class, "rank_wait", new Object[]{Exam.getWaitRemaining(exCls)}));
            } else if (GateOffer.canOffer(mode)) {
               this.setStatus(16765024, Messages.get(Exam.class, "rank_line", new Object[]{pick == null ? "-" : pick.getName()}));
            }
         }

      }

      @Override
      public final float contentHeight(float left, float top, float right) {
         float bottom = PageCard.layoutRow(this.icon, this.nameText, left, top, right);
         int width = (int)(right - left);
         WrappedText[] all = new WrappedText[]{this.rulesText, this.trailText, this.lockedText, this.statusText, this.extraText};

         for(WrappedText t : all) {
            if (t != null) {
               Interpolator.place(t, width, bottom, 3.0F, left);
               UiScene.align(t);
               bottom = t.getBottom();
            }
         }

         return bottom;
      }

      @Override
      public final boolean isRanking() {
         return this.available && WndGateRank.this.selectedCard == null;
      }

      @Override
      public final void onTap() {
         if (this.available && WndGateRank.this.selectedCard == null) {
            if (this.kind == Kind.RANK && GateSettings.customSeed.get().isEmpty()) {
               Stage stage = Game.currentStage;
               WndGateOffer popup = new WndGateOffer(this.mode);
               stage.layer.addToFront(popup);
            } else {
               WndGateRank.this.selectedCard = this;
               frame.setBrightness(1.3F);
            }
         }

      }

      @Override
      public final void onReleased() {
         if (WndGateRank.this.selectedCard != this) {
            this.resetFrame();
         }

      }

      /**
       * Reuses one status text, so the once-a-second refreshes change it in place instead of
       * adding new children.
       */
      public final void setStatus(int color, String text) {
         if (this.statusText == null) {
            this.statusText = UiScene.createText(6, text);
            this.add(this.statusText);
         } else {
            this.statusText.setText(text);
         }

         this.statusText.setColor(color);
      }

      /**
       * Creates and adds a new extra text on each call.
       */
      public final void setExtraText(int color, String text) {
         this.extraText = UiScene.createText(6, text);
         this.extraText.setColor(color);
         this.add(this.extraText);
      }

      /**
       * Reads the week's echo record, where missing fields count as 0 or false. With no tries it
       * shows the new text with the deadline; otherwise it shows best, tries and deadline under
       * the felled or best key.
       */
      public final void setEchoStatus() {
         int w = this.index;
         BundleWriter r = WorldbreakerEcho.loadEchoes(w);
         int tries = 0;

         try {
            tries = r.getInt("tries");
         } catch (Exception ignored) {
         }

         // The week's window closes four days after the week starts
         String left = WndGateRank.breakTimeText((w + 1) * 604800000L + 345600000L - Game.lastFrameTime);
         if (tries == 0) {
            this.setStatus(8446080, Messages.get(WndGateRank.class, "echo_new", new Object[]{left}));
         } else {
            r = WorldbreakerEcho.loadEchoes(w);
            boolean killed = false;

            try {
               killed = r.getBoolean("felled");
            } catch (Exception ignored) {
            }

            String key = killed ? "echo_felled" : "echo_best";
            r = WorldbreakerEcho.loadEchoes(w);
            int best = 0;

            try {
               best = r.getInt("best");
            } catch (Exception ignored) {
            }

            this.setStatus(8446080, Messages.get(WndGateRank.class, key, new Object[]{best, tries, left}));
         }
      }

      /**
       * With no stored state for the week, shows the total clears and the deadline. Otherwise it
       * shows the player's clears against the goal, plus total and deadline, in the reached color
       * when "reached" is true; missing fields count as 0 or false.
       */
      public final void setBreakStatus() {
         int w = this.index;
         BundleWriter result = GateBreak.getStateForWeek(w);
         int total = GateBreak.getClears(w);
         String left = WndGateRank.breakTimeText((w + 1) * 604800000L + 345600000L - Game.lastFrameTime);
         if (result == null) {
            this.setStatus(14729312, Messages.get(WndGateRank.class, "break_unknown", new Object[]{total, left}));
         } else {
            boolean reached = false;

            try {
               reached = result.getBoolean("reached");
            } catch (Exception ignored) {
            }

            if (reached) {
               int clears = 0;

               try {
                  clears = result.getInt("clears");
               } catch (Exception ignored) {
               }

               int goal = 0;

               try {
                  goal = result.getInt("goal");
               } catch (Exception ignored) {
               }

               this.setStatus(8446080, Messages.get(WndGateRank.class, "break_reached", new Object[]{clears, goal, total, left}));
            } else {
               int clears = 0;

               try {
                  clears = result.getInt("clears");
               } catch (Exception ignored) {
               }

               int goal = 0;

               try {
                  goal = result.getInt("goal");
               } catch (Exception ignored) {
               }

               this.setStatus(14729312, Messages.get(WndGateRank.class, "break_count", new Object[]{clears, goal, total, left}));
            }
         }
      }

      @Override
      public final void update() {
         super.update();
         if (this.ticking && this.kind == Kind.ECHO) {
            this.countdown -= Game.frameDelta;
            if (this.countdown <= 0.0F) {
               this.countdown = 1.0F;
               this.setEchoStatus();
            }
         } else if (this.ticking && this.kind == Kind.GATE_BREAK) {
            this.countdown -= Game.frameDelta;
            if (this.countdown <= 0.0F) {
               this.countdown = 1.0F;
               this.setBreakStatus();
            }
         } else if (this.ticking) {
            this.countdown -= Game.frameDelta;
            if (this.countdown <= 0.0F) {
               this.countdown = 1.0F;
               long rem = WndGateRank.timeUntilDailyReset();
               if (rem > 0L) {
                  this.statusText.setText(Messages.get(WndGateRank.class, "daily_replay", new Object[]{WndGateRank.formatDuration(rem)}));
               } else {
                  this.ticking = false;
               }
            }
         }

      }
   }

   /**
    * Card kinds: RANK is a license card, RED a breakthrough card and LOCKED a locked-gate key; the
    * others are the shared cards.
    */
   public enum Kind {
      RANK,
      DAILY,
      FIRST_GATE,
      GATE_BREAK,
      LOCKED,
      RED,
      ECHO;
   }
}
