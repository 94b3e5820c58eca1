/*
 * Applies the per-floor setup that runs once the hero has been placed on a level, in a fixed
 * order. Developer rooms and breakthrough levels return early after clearing the hero's errand.
 * Otherwise it first keeps the climate and pulse buffs in step with the current world rule and
 * fires any pending mob-count event. Then it handles the trip kind held in InterlevelScene.trip,
 * and on real arrivals it queues story windows and log lines. After that it places items stored
 * for this depth, makes the first-floor announcements, spawns companions, and refreshes the
 * turmoil and treasure-sense state. All state is read from and written to Run.instance, plus the
 * static GateRecords.biome, which is saved here for the next arrival to compare against.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Badges;
import at.solmerel.gate.FirstGate;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateBreak;
import at.solmerel.gate.Run;
import at.solmerel.gate.WorldbreakerEcho;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.GateClimate;
import at.solmerel.gate.actors.buffs.GateTurmoil;
import at.solmerel.gate.actors.buffs.WorldPulse;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Loadout;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.objects.GateCore;
import at.solmerel.gate.actors.mobs.npcs.Examiner;
import at.solmerel.gate.actors.mobs.npcs.LedgerHunter;
import at.solmerel.gate.actors.mobs.npcs.survivors.Survivor;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.guild.Breakthrough;
import at.solmerel.gate.guild.Exam;
import at.solmerel.gate.guild.GateEvents;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.RescueLedger;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.guild.SurvivorRite;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.guild.Wanted;
import at.solmerel.gate.guild.Wardenless;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.scrolls.ScrollOfTeleportation;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.journal.GateRecords;
import at.solmerel.gate.journal.Tips;
import at.solmerel.gate.levels.BreakthroughLevel;
import at.solmerel.gate.levels.DeveloperRoom;
import at.solmerel.gate.levels.DoubleGateLevel;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.SecretRealmLevel;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.biomes.SpillOver;
import at.solmerel.gate.levels.biomes.worlds.WorldRule;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.online.WorldApi;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.quests.GateQuests;
import at.solmerel.gate.quests.WardenCount;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;
import at.solmerel.gate.windows.WndStory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import unnamed.BundleArray;
import unnamed.BundleWriter;
import unnamed.Dispatcher;
import unnamed.FloorComparator;
import unnamed.ObjectFactory;
import unnamed.PulseFactory;
import unnamed.BuffFactory;

/**
 * Static-only holder; the private constructor keeps it from being instantiated.
 */
final class FloorArrival {
    private FloorArrival() {}

    /**
     * Reads the hero and level from Run.instance. Several blocks test them for null, but the
     * mob-count step dereferences the level, and the trip switch and the errand cancel dereference
     * the hero without a check. So both must be set before this is called on any ordinary floor.
     */
    public static void handleFloorArrival() {

        // Developer rooms skip every step below; only the hero's queued errand is cleared.
        if (Run.instance.level instanceof DeveloperRoom) {
            Run.instance.hero.cancelErrand();
            return;
        }

        if (Run.instance.level instanceof BreakthroughLevel) {
            // The defense buff is attached only while the square is not held and no Defense buff
            // is present, so re-entering with one already running does not restart it. The early
            // return means none of the climate, pulse, story, item or companion steps run on a
            // breakthrough level.
            if (!Run.instance.quests.squareHeld && Run.instance.hero.buff(Breakthrough.Defense.class) == null) {
                Buff.getOrAttach(Run.instance.hero, Breakthrough.Defense.class, new ObjectFactory(18));
                GLog.warning(Messages.get(Breakthrough.class, "defense_start", 3));
                GameScene.flash(-2136993776);
            }
            Run.instance.hero.cancelErrand();
            return;
        }

        if (Run.instance.hero != null) {
            // The weather ordinal selects the case: 0 removes any climate buff, 1 means hot, and
            // any other ordinal means a non-hot climate.
            int climateType = WorldRule.current().getWeather().ordinal();
            GateClimate housed = Run.instance.hero.buff(GateClimate.class);
            if (climateType == 0) {
                if (housed != null) housed.detach();
            } else {
                boolean hot = climateType == 1;
                // getOrAttach would hand back the existing buff, so a buff with the wrong heat is
                // detached first to force a fresh one. For example, a buff with heat true and
                // weather ordinal 2 gives hot false, so the buff is dropped and a new one with
                // heat false is attached.
                if (housed != null && housed.heat != hot) housed.detach();
                Buff.getOrAttach(Run.instance.hero, GateClimate.class, new BuffFactory(1)).heat = hot;
            }
        }

        if (Run.instance.hero != null) {
            Hero hero = Run.instance.hero;
            if (!WorldRule.current().hasPulse()) {
                Buff.detachAll(hero, WorldPulse.class);
            } else {
                WorldPulse pulse = Buff.getOrAttach(hero, WorldPulse.class, new PulseFactory(2));
                // The pulse remembers the floor it belongs to. Arriving again on the same depth
                // and branch keeps its count, spot and flag, while any other floor clears them and
                // records the new floor.
                if (pulse.depth != Run.instance.depth || pulse.branch != Run.instance.branch) {
                    pulse.count = 0;
                    pulse.spot = -1;
                    pulse.flag = false;
                    pulse.depth = Run.instance.depth;
                    pulse.branch = Run.instance.branch;
                }
            }
        }

        // level.mobCount works as a one-shot event code: 1 starts an outbreak, 3 starts a
        // haunting, and any other nonzero value starts nothing. It is reset to 0 at the end of
        // this block so the event cannot fire again on a later arrival.
        if (Run.instance.level.mobCount != 0 && Run.instance.hero != null) {
            int trigger = Run.instance.level.mobCount;
            if (trigger == 1) {

                GateEvents.Outbreak stamp = Buff.getOrAttach(Run.instance.hero,
                        GateEvents.Outbreak.class, new BuffFactory(2));
                stamp.depth = Run.instance.depth;
                stamp.remaining = 150;
                stamp.spawnCountdown = 6;
                GLog.warning(Messages.get(GateEvents.class, "outbreak_start"));
                GameScene.flash(-2130763744);

                // A ledger hunter can answer at most once per run, because help.answered is set
                // once one spawns. This never happens in special mode.
                if (!Gate.isSpecialMode() && Run.instance.level != null && !Run.instance.help.answered) {
                    // entry answered longest ago; on a tie a priority entry wins
                    RescueLedger.Entry ward = null;
                    for (RescueLedger.Entry ledgerEntry : RescueLedger.loadLedger()) {
                        // Only entries with status 0 or 2 that have not expired take part. For
                        // example, with lastAnswered values 7, 3 and 3, where only the third is a
                        // priority entry, the third is picked.
                        if (ledgerEntry.status != 0 && ledgerEntry.status != 2) continue;
                        if (ledgerEntry.isExpired()) continue;
                        if (ward == null
                                || ledgerEntry.lastAnswered < ward.lastAnswered
                                || (ledgerEntry.lastAnswered == ward.lastAnswered && ledgerEntry.isMira() && !ward.isMira())) {
                            ward = ledgerEntry;
                        }
                    }
                    // This is a 50 percent roll. If the roll fails or no free cell is found,
                    // nothing is recorded, so a later outbreak in the same run can try again.
                    if (ward != null && Random.nextInt(100) < 50) {
                        int lair = RescueLedger.findFreeCell(Run.instance.hero);
                        if (lair != -1) {
                            Run.instance.help.answered = true;
                            // The entry's answer count and lastAnswered, set to the total number
                            // of runs so far, are saved before the hunter is bound. Later
                            // selections then prefer entries that were answered less recently.
                            ward.answers++;
                            ward.lastAnswered = HunterProfile.totalRuns();
                            RescueLedger.updateEntry(ward);
                            LedgerHunter hunter = new LedgerHunter();
                            hunter.bindEntry(ward, false);
                            hunter.placeAt(lair);
                            GameScene.addMob(hunter);
                            ScrollOfTeleportation.appear(hunter);
                            Achievements.unlockAchievement("ledger_answered");
                            GLog.positive(Messages.get(RescueLedger.class, ward.withTitleSuffix("answer"),
                                    ward.name, ward.calling.getLabel(), GateCreature.rankLetter(ward.rank)));
                        }
                    }
                }
            } else if (trigger == 3) {

                GateEvents.Haunting stamp = Buff.getOrAttach(Run.instance.hero,
                        GateEvents.Haunting.class, new BuffFactory(3));
                stamp.depth = Run.instance.depth;
                stamp.toSpawn = 5;
                stamp.spawnCountdown = 3;
                GLog.warning(Messages.get(GateEvents.class, "haunting_start"));
                GameScene.flash(-2141159169);
            }
            Run.instance.level.mobCount = 0;
        }

        // Each trip kind gets its own arrival effect. Trips not listed here, including CONTINUE
        // and RESURRECT, fall to the default and do nothing.
        switch (InterlevelScene.trip) {
            default:
                break;
            case CURSED_WAND:
                // Arrivals by cursed wand and by descent both queue NO_MONSTERS_SLAIN if the hero
                // is alive and the run still qualifies. The contains check keeps the badge from
                // being added or announced twice.
                if (Run.instance.hero.isAlive() && Run.instance.statistics.qualifiedForNoKilling) {
                    if (!BadgeStore.pendingBadges.contains(Badge.NO_MONSTERS_SLAIN)) {
                        BadgeStore.pendingBadges.add(Badge.NO_MONSTERS_SLAIN);
                        Badges.announceBadge(Badge.NO_MONSTERS_SLAIN);
                    }
                }
                break;
            case RETURN:
                ScrollOfTeleportation.appear(Run.instance.hero);
                break;
            case FALL:
                GateVfx.playOnChar(Run.instance.hero);
                // the fall is over once the hero lands (Gait drops him at once while it lasts)
                at.solmerel.gate.levels.features.Chasm.heroLand();
                break;
            // As the last case, DESCEND needs no break.
            case DESCEND:
                if (Run.instance.hero.isAlive()
                        && Run.instance.statistics.qualifiedForNoKilling
                        && !BadgeStore.pendingBadges.contains(Badge.NO_MONSTERS_SLAIN)) {
                    BadgeStore.pendingBadges.add(Badge.NO_MONSTERS_SLAIN);
                    Badges.announceBadge(Badge.NO_MONSTERS_SLAIN);
                }
        }
        // Everything in this block runs only for real arrivals, meaning every trip kind except
        // CONTINUE and RESURRECT.
        if (InterlevelScene.trip != InterlevelScene.Trip.CONTINUE
                && InterlevelScene.trip != InterlevelScene.Trip.RESURRECT) {
            Level snapshot = Run.instance.level;
            ArrayList<String> toShow = new ArrayList<>();
            // Story keys for the run's opening floor, depth 1 of the main branch, are collected
            // here.
            if (Run.instance.branch == 0 && Run.instance.depth == 1) {
                int tier = HunterProfile.modeLevel(Run.instance.gameMode);
                // The tier indexes into the letter string, so tier 2 gives "Rank_c". A negative
                // tier adds no key, and a tier of 7 or more would make charAt throw.
                if (tier >= 0) toShow.add("Rank_" + "edcbasw".charAt(tier));
                if (Gate.hasBiomePair()) toShow.add("Spill_over");
                GateBiome picked = Run.instance.biome;
                if (picked != null) toShow.add("World_" + picked.theme);
                if (Run.instance.statistics.gateTraits.contains("RED_GATE")) {
                    toShow.add("Red_gate");
                }
            }
            if (Run.instance.branch == 0 && Run.instance.depth == 1 && InterlevelScene.trip == InterlevelScene.Trip.DESCEND) {
                // Descending into depth 1 clears the remembered biome, so a biome left over from
                // an earlier run is not taken as a seam crossing.
                GateRecords.biome = null;
            }
            // dreaming is the biome saved by the previous arrival. It is set only when a biome
            // pair is active and that biome differs from the current one, which marks a crossing
            // into the other biome. For example, a previous biome A and a current biome B give
            // dreaming A and queue B's world story.
            GateBiome dreaming = Gate.hasBiomePair() && GateRecords.biome != null
                    && GateRecords.biome != GateBiome.current() ? GateRecords.biome : null;
            boolean firstIntoSeam = dreaming != null;
            if (dreaming != null) {
                toShow.add("World_" + GateBiome.current().theme);
            }
            if (snapshot instanceof DoubleGateLevel) toShow.add("Double_gate");
            if (snapshot instanceof SecretRealmLevel) {
                toShow.add("Realm_"
                        + ((SecretRealmLevel) snapshot).realm.toLowerCase(Locale.ROOT));
            }
            // The collected keys are passed on even when the list is empty.
            WndStory.showUnread(toShow);

            // Arrival notes apply only to main-branch descents in a run that has a biome.
            boolean crossing = InterlevelScene.trip == InterlevelScene.Trip.DESCEND
                    && Run.instance.branch == 0 && Run.instance.biome != null;
            if (crossing) {
                String group = Gate.biomeFor(Run.instance.depth).theme;
                String note = null;
                // Depth 1 draws an arrive note with intRange(1, 3), the first floor past the seam
                // draws one with intRange(2, 3), and other floors draw a deeper note with
                // intRange(1, 2) at the first floor of each biome segment. For example, with
                // biomeLength 5, depth 6 gives 6 % 5 == 1, so the deeper note is used. getOrNull
                // may return null, and then nothing is logged.
                if (Run.instance.depth == 1) {
                    note = Messages.getOrNull(GateRecords.class,
                            "arrive_" + group + "_" + Random.intRange(1, 3));
                } else if (firstIntoSeam && Run.instance.depth == Run.instance.statistics.seamDepth) {
                    note = Messages.getOrNull(GateRecords.class,
                            "arrive_" + group + "_" + Random.intRange(2, 3));
                } else if (Gate.biomeLength() > 0
                        && Run.instance.depth % Gate.biomeLength() == 1) {
                    note = Messages.getOrNull(GateRecords.class,
                            "deeper_" + group + "_" + Random.intRange(1, 2));
                }
                if (note != null) {
                    GLog.story(note);
                }
                // Intro lines for depth 1: the wardenless sovereign, the world rule name, the
                // biome pair, and each active trait.
                if (Run.instance.depth == 1) {
                    if (Wardenless.isActiveHere()) {
                        GLog.info(Messages.get(GateRecords.class, "wardenless_line",
                                Wardenless.findSovereign(Gate.biomeFor(Run.instance.depth)).getName()));
                    }
                    String writtenRule = WorldRule.current().getDisplayName();
                    if (writtenRule != null) GLog.info(writtenRule);
                    if (Gate.hasBiomePair()) {
                        GLog.info(Messages.get(GateRecords.class, "spill_line",
                                Run.instance.biome.themeName(), Run.instance.secondaryBiome.themeName()));
                    }
                    // Iterating the enum's values() logs traits in declaration order, not in the
                    // order stored in gateTraits.
                    for (GateTrait bearing : GateTrait.values()) {
                        if (Run.instance.statistics.gateTraits.contains(bearing.name())) {
                            GLog.info(Messages.get(GateRecords.class, "trait_line",
                                    bearing.getName(), bearing.getDescription()));
                        }
                    }
                }
            }

            if (dreaming != null) {
                GateBiome home = GateBiome.current();
                // lastCrossing holds only on branch 0 at the recorded seam depth, and only when
                // arriving by descent or by falling.
                boolean lastCrossing = Run.instance.branch == 0 && Run.instance.depth == Run.instance.statistics.seamDepth
                        && (InterlevelScene.trip == InterlevelScene.Trip.DESCEND
                        || InterlevelScene.trip == InterlevelScene.Trip.FALL);
                GLog.info(Messages.get(GateRecords.class, "seam_line",
                        dreaming.themeName(), home.themeName()));
                if (lastCrossing) {
                    GateBiome[] matched = null;
                    // Pairs are matched in either order, but the message key always follows the
                    // stored order of the pair. For a pair {X, Y}, arriving with dreaming Y and
                    // home X still builds the key seam_X_Y from the two keys.
                    for (GateBiome[] entry : SpillOver.pairs) {
                        if ((entry[0] == dreaming && entry[1] == home)
                                || (entry[0] == home && entry[1] == dreaming)) {
                            matched = entry;
                            break;
                        }
                    }
                    String area;
                    if (matched == null) {
                        area = null;
                    } else {
                        area = Messages.get(SpillOver.class,
                                "seam_" + matched[0].key + "_" + matched[1].key);
                    }
                    if (area != null) {
                        GLog.story(area);
                    }
                    // The last-hall line also needs quick mode to be off and the depth to be at
                    // least five times biomeLength.
                    if (!Gate.quickMode && Run.instance.depth >= Gate.biomeLength() * 5) {
                        GLog.story(Messages.get(GateRecords.class, "seam_last_hall"));
                    }

                    if (Wardenless.isActiveHere()) {
                        GLog.info(Messages.get(GateRecords.class, "wardenless_line",
                                Wardenless.findSovereign(home).getName()));
                    }
                }
                WorldRule lawBearing = WorldRule.current();
                // A named rule is announced by its full display name on the last crossing and by
                // its brief description otherwise. A rule with no name gets the seam_no_rule line.
                if (lawBearing.name != null) {
                    String lead = lastCrossing ? lawBearing.getDisplayName()
                            : Messages.get(GateRecords.class, "seam_rule",
                            lawBearing.briefDescription());
                    GLog.info(lead);
                } else {
                    GLog.info(Messages.get(GateRecords.class, "seam_no_rule"));
                }
            }

            for (Mob mob : snapshot.mobs) {
                // The core tip call is made once for every GateCore found among the level's mobs.
                if (mob instanceof GateCore) Tips.CORE.show(null);
            }

            int wearing = Run.instance.depth;

            // The shared fall data is consulted only when suppressCount is 2.
            if (Gate.suppressCount > 0 && Gate.suppressCount == 2) {

                if (wearing == 1) {
                    Dispatcher pot =
                            new Dispatcher(12);
                    // The fetch is started only on depth 1. The counts below are read from
                    // FirstGate.loadFalls.
                    WorldApi.fetch(WorldApi.endpoint("first-gate/falls?season=2"), pot);
                }
                int deadHere = 0;
                BundleWriter potSheet = FirstGate.loadFalls();
                if (potSheet != null) {
                    BundleArray path = potSheet.getArray("floors");
                    ArrayList<BundleWriter> ranked = new ArrayList<>();
                    // A missing array ends the loop at once. Floors whose "n" is missing,
                    // unreadable (read as 0) or not positive are dropped before ranking.
                    for (int i = 0; path != null && i < path.list.size(); i++) {
                        BundleWriter cairn = path.getObject(i);
                        if (cairn != null) {
                            int n = 0;
                            try { n = cairn.getInt("n"); } catch (Exception ignored) {}
                            if (n > 0) ranked.add(cairn);
                        }
                    }
                    ranked.sort(new FloorComparator(3));

                    // only the first five ranked floors are checked
                    for (int i = 0; i < Math.min(5, ranked.size()); i++) {
                        int floor = 0;
                        try { floor = ranked.get(i).getInt("floor"); } catch (Exception ignored) {}
                        // If the current floor is ranked sixth or lower, deadHere stays 0 and no
                        // warning is logged.
                        if (floor == wearing) {
                            try { deadHere = ranked.get(i).getInt("n"); } catch (Exception ignored) {}
                            break;
                        }
                    }
                }
                if (deadHere > 0) {
                    // A single fall uses the singular line; larger counts pass the number into the
                    // plural line.
                    GLog.warning(deadHere == 1
                            ? Messages.get(FirstGate.class, "fell_one")
                            : Messages.get(FirstGate.class, "fell_many", deadHere));
                    String cause = "";
                    String sign = "";
                    BundleWriter lastSheet = FirstGate.loadFalls();
                    BundleArray trail = lastSheet == null ? null : lastSheet.getArray("floors");
                    // The killer list is looked up in the full unranked floor list, matching the
                    // first entry for this floor.
                    for (int i = 0; trail != null && i < trail.list.size(); i++) {
                        BundleWriter sign2 = trail.getObject(i);
                        if (sign2 == null) continue;
                        int floor = 0;
                        try { floor = sign2.getInt("floor"); } catch (Exception ignored) {}
                        if (floor == wearing) {
                            sign = FirstGate.killersText(sign2.getArray("killers"));
                            break;
                        }
                    }
                    if (!sign.isEmpty()) {
                        GLog.story(Messages.get(FirstGate.class, "feared_here", sign));
                    } else {
                        // no killers recorded for this floor: fall back to the overall list
                        BundleWriter pronoun = FirstGate.loadFalls();
                        cause = FirstGate.killersText(pronoun == null ? null : pronoun.getArray("killers"));
                        if (!cause.isEmpty()) {
                            GLog.story(Messages.get(FirstGate.class, "feared", cause));
                        }
                    }
                }
            }

            // The weekly break state is shown on depth 1 only when holdCount is positive. A null
            // state gives the unknown line.
            if (Gate.holdCount > 0 && wearing == 1) {
                BundleWriter st = GateBreak.getStateForWeek(Gate.holdCount);
                if (st == null) {
                    GLog.warning(Messages.get(GateBreak.class, "arrive_unknown"));
                } else {
                    boolean reached = false;
                    // Values that cannot be read default to false or 0. For example, clears 3 and
                    // goal 10, not reached, log the warning line with 3 and 10.
                    try { reached = st.getBoolean("reached"); } catch (Exception ignored) {}
                    if (reached) {
                        int n = 0; try { n = st.getInt("clears"); } catch (Exception ignored) {}
                        int goal = 0; try { goal = st.getInt("goal"); } catch (Exception ignored) {}
                        GLog.positive(Messages.get(GateBreak.class, "arrive_reached", n, goal));
                    } else {
                        int n = 0; try { n = st.getInt("clears"); } catch (Exception ignored) {}
                        int goal = 0; try { goal = st.getInt("goal"); } catch (Exception ignored) {}
                        GLog.warning(Messages.get(GateBreak.class, "arrive", n, goal));
                    }
                }
            }

            // An echo is looked up only when blockCount is positive, and it is announced only on
            // depth 1.
            Sovereign echo = (Gate.blockCount > 0)
                    ? WorldbreakerEcho.sovereignFor(Gate.blockCount) : null;
            if (echo != null && wearing == 1) {
                GLog.warning(Messages.get(WorldbreakerEcho.class, "arrive", echo.getName()));
            }

            // The bounty reminder appears only on the bounty floor itself, and only while the
            // bounty is set, not done and not escaped.
            if (GateQuests.isQuestAvailable()
                    && Run.instance.quests.bountyFloor != 0 && !Run.instance.quests.bountyDone
                    && !(Run.instance != null && Run.instance.hunt.escaped)
                    && Run.instance.depth == Run.instance.quests.bountyFloor) {
                GLog.highlight(Messages.get(GateQuests.class, "bounty_here", GateQuests.bountyName()));
            }
        }
        // The arrival test is computed again so the examiner block further down, outside the story
        // block, can use it.
        boolean crossedDown = InterlevelScene.trip != InterlevelScene.Trip.CONTINUE
                && InterlevelScene.trip != InterlevelScene.Trip.RESURRECT;
        // The current biome, or null in a run without one, is saved here so the next arrival can
        // detect a seam crossing by comparing against it.
        GateRecords.biome = Run.instance.biome == null ? null : GateBiome.current();

        // Items are keyed by depth, and each placed item is removed from the stored list so it
        // never drops twice. An item with no free cell (randomDropCell -1) is not placed.
        ArrayList<Item> items =
                Run.instance.droppedItems.get(Run.instance.depth);
        if (items != null) {
            // An explicit iterator is used so placed items can be removed while looping.
            for (Iterator<Item> it = items.iterator(); it.hasNext();) {
                Item droppedItem = it.next();
                int pos = Run.instance.level.randomDropCell(droppedItem);
                // no free cell: the item stays stored for a later arrival
                if (pos == -1) continue;
                // Draughts shatter at the cell, seeds are planted, and every other item is dropped
                // as a heap.
                if (droppedItem instanceof Draught) {
                    ((Draught) droppedItem).shatterAt(pos);
                } else if (droppedItem instanceof Plant.Seed) {
                    Run.instance.level.placeSeed((Plant.Seed) droppedItem, pos);
                } else {
                    Run.instance.level.drop(pos, droppedItem);
                }
                it.remove();
            }
            // Depths whose lists are now empty are removed, so the map keeps only depths that
            // still hold pending items.
            if (items.isEmpty()) Run.instance.droppedItems.remove(Run.instance.depth);
        }

        // The hero's queued errand is cleared on every arrival that reaches this point.
        Run.instance.hero.cancelErrand();

        // bountyAnnounced is set further down, so these first-floor announcements appear once per
        // run even if depth 1 is entered again.
        if (Run.instance.depth == 1
                && GateQuests.isQuestAvailable()
                && !Run.instance.quests.bountyAnnounced) {
            if (GateTrait.isActive(GateTrait.RED_GATE)) {
                GLog.warning(Messages.get(GateQuests.class, "red_gate"));
                GameScene.flash(-2136993776);
            }
            if (!Run.instance.statistics.gateTraits.isEmpty()) {
                StringBuilder felt = new StringBuilder();
                for (String bearing : Run.instance.statistics.gateTraits) {
                    if (felt.length() > 0) felt.append(", ");
                    // Each stored trait string must be a GateTrait constant name, or valueOf
                    // throws IllegalArgumentException.
                    felt.append(GateTrait.valueOf(bearing).getName());
                }
                GLog.highlight(Messages.get(GateQuests.class, "traits", felt.toString()));
                Document.ADVENTURERS_GUIDE.unlockPage("Gate_Traits");
            }
            Titles.Title standing = Titles.current();
            if (standing != null) {
                GLog.positive(Messages.get(Titles.class, "carried", standing.displayName(), standing.description()));
            }
            // The quest floors are rolled before the flag is set and before bountyFloor is read
            // for the notice below.
            GateQuests.rollQuestFloors();
            Run.instance.quests.bountyAnnounced = true;
            String target = GateQuests.bountyName();
            Wanted.Notice poster = Wanted.getCurrentNotice();
            // The rank comes from the current wanted notice if there is one; otherwise it is the
            // game-mode tier plus one, capped at 5. For example, tier 2 gives 3 and tier 6 gives
            // 5.
            GLog.info(Messages.get(GateQuests.class, "bounty_notice", target,
                    poster != null ? GateCreature.rankLetter(poster.getNextRank()) : GateCreature.rankLetter(Math.min(5, GateCreature.gameModeTier() + 1)),
                    Run.instance.quests.bountyFloor));

            if (Run.instance.gameMode != null) {
                // An empty debt string means there is no debt to warn about.
                String debt = Run.instance.quests.countDebt;
                if (!debt.isEmpty())
                    GLog.warning(Messages.get(WardenCount.class, "debt_" + debt.toLowerCase(Locale.ROOT)));
                if (WardenCount.setupLayout())
                    GLog.info(Messages.get(WardenCount.class, "notice", WardenCount.maxIndex()));
            }
        }

        // The examiner meets the hero only on real arrivals on the main branch, and only while a
        // sitting with a positive rank is in progress.
        if (crossedDown && Run.instance.sitting.rank > 0
                && Run.instance.level != null && Run.instance.hero != null && Run.instance.branch == 0) {
            Exam.Sitting sitting = Run.instance.sitting;
            // The last hall is five segments deep; for example, biomeLength 4 gives depth 20.
            int lastHall = Gate.biomeLength() * 5;
            if (Run.instance.depth == 1 && !sitting.metEntrance) {
                // The met flag is set only when the spawn succeeds, so a failed spawn is tried
                // again on a later arrival at the same depth.
                if (Examiner.spawnNear(0)) {
                    sitting.metEntrance = true;
                    GLog.info(Messages.get(Examiner.class, "arrive_entrance",
                            GateCreature.rankLetter(Run.instance.sitting.rank)));
                }
            } else if (Run.instance.depth == lastHall && !sitting.metLast) {
                if (Examiner.spawnNear(1)) {
                    sitting.metLast = true;
                    GLog.info(Messages.get(Examiner.class, "arrive_last"));
                }
            }
        }

        Survivors.Kind kind = Survivors.Kind.fromName(Run.instance.escort.kind);
        // The escort survivor joins once, on depth 1 of the main branch, and only for a known
        // kind.
        if (Run.instance.escort.isActive()
                && !Run.instance.escort.spawned
                && kind != null
                && Run.instance.depth == 1 && Run.instance.branch == 0
                && Run.instance.level != null && Run.instance.hero != null) {
            // first free neighbouring cell next to the hero
            int spot = -1;
            // Neighbours are tried in the order of Nav.neighbourOffsets. The first one that is in
            // bounds, passable, not solid and unoccupied is used.
            for (int ofs : Nav.neighbourOffsets) {
                int loc = Run.instance.hero.pos + ofs;
                if (loc >= 0 && loc < Run.instance.level.passable.length
                        && Run.instance.level.passable[loc]
                        && !Run.instance.level.solid[loc]
                        && Turns.occupancy.getAt(loc) == null) {
                    spot = loc;
                    break;
                }
            }
            // The companion is created even if no cell was found. In that case spawned stays
            // false, so a later arrival at depth 1 can try again.
            Survivor companion = (Survivor) Reflection.newInstance(kind.survivorClass);
            if (spot != -1 && companion != null) {
                // The survivor is set up for the rite: stage 1, progress 0, the UNESCORTED
                // property removed, a friendly alignment, and its roaming mind.
                companion.rite = true;
                companion.stage = 1;
                companion.progress = 0;
                companion.properties.remove(Char.Property.UNESCORTED);
                companion.alignment = Char.Alignment.FRIEND;
                companion.mind = companion.roamMind;
                companion.placeAt(spot);
                GameScene.addMob(companion);
                Run.instance.escort.spawned = true;
                GLog.positive(Messages.get(SurvivorRite.class, "along",
                        Messages.capitalize(companion.name()),
                        SurvivorRite.getRiteName(kind)));
            }
        }

        RescueLedger.Help help = Run.instance.help;
        // The chosen help companion is spawned once, found by its id. A missing entry or no free
        // cell leaves spawned false, so it can be tried again.
        if (help.companionId >= 0 && !help.spawned
                && Run.instance.depth == 1 && Run.instance.branch == 0
                && Run.instance.level != null && Run.instance.hero != null) {
            RescueLedger.Entry ward = RescueLedger.findEntry(help.companionId);
            int spot = RescueLedger.findFreeCell(Run.instance.hero);
            if (ward != null && spot != -1) {
                help.spawned = true;
                LedgerHunter answerer = new LedgerHunter();
                answerer.bindEntry(ward, true);
                answerer.placeAt(spot);
                GameScene.addMob(answerer);
                ScrollOfTeleportation.appear(answerer);
                GLog.positive(Messages.get(RescueLedger.class, ward.withTitleSuffix("along"),
                        ward.name, ward.calling.getLabel(), GateCreature.rankLetter(ward.rank)));
            }
        }

        if (Run.instance.hero != null && Run.instance.level != null) {
            // The turmoil buff is kept while any of the three traits is active, and it is detached
            // when none is.
            GateTurmoil torment = Run.instance.hero.buff(GateTurmoil.class);
            boolean broken = GateTrait.isActive(GateTrait.GATE_BREAK);
            boolean aberr = GateTrait.isActive(GateTrait.ANOMALY);
            boolean stalked = GateTrait.isActive(GateTrait.HUNTED);
            if (broken || aberr || stalked) {
                if (torment == null) {
                    torment = Buff.getOrAttach(Run.instance.hero, GateTurmoil.class,
                            new BuffFactory(12));
                }
                // identifies the floor by branch and depth
                int floorKey = Run.instance.branch * 1000 + Run.instance.depth;
                // The counters reset only when the floor changes, so arriving again on the same
                // floor keeps the turn count and warning state.
                if (torment.floor != floorKey) {
                    torment.floor = floorKey;
                    torment.turns = 0;
                    torment.warned = false;
                    torment.broken = false;
                    torment.nextPulse = Random.intRange(120, 179);
                    torment.nextElite = 0;
                    if (stalked) {
                        // With a hunting creature already present, only the warning is logged.
                        // Otherwise, when no stalker floor is scheduled (the MAX_VALUE sentinel)
                        // and the stage is not negative, one is set at depth plus intRange(1, 2).
                        if (GateTurmoil.findHuntingCreature() != null) {
                            GLog.warning(Messages.getFor(torment, "stalker_here"));
                        } else if (Run.instance.statistics.stalkerFloor == Integer.MAX_VALUE
                                && Run.instance.statistics.stalkerStage >= 0) {
                            Run.instance.statistics.stalkerFloor = Run.instance.depth + Random.intRange(1, 2);
                        }
                    }
                }
            } else if (torment != null) {
                torment.detach();
            }
        }

        // sensedFloor keeps treasure sense to one pass per depth.
        if (Loadout.SystemSkill.TREASURE_SENSE.isEquipped()
                && Run.instance.hero != null && Run.instance.level != null
                && Run.instance.statistics.sensedFloor != Run.instance.depth) {
            Run.instance.statistics.sensedFloor = Run.instance.depth;
            // At hero level 8 or higher every chest on the floor can be revealed; below that, only
            // chests within distance 8 of the hero.
            boolean farSighted = Run.instance.hero.level >= 8;
            int revealed = 0;
            for (Heap heap : Run.instance.level.heaps.valueList()) {
                if (heap.type == Heap.Type.CHEST
                        || heap.type == Heap.Type.LOCKED_CHEST
                        || heap.type == Heap.Type.CRYSTAL_CHEST) {
                    // Chests already sensed are skipped and not counted again.
                    if (heap.sensed) continue;
                    if (farSighted || Run.instance.level.distance(Run.instance.hero.pos, heap.pos) <= 8) {
                        heap.sensed = true;
                        // Marking the cell visited and updating its map tile makes the chest show.
                        // The fog is refreshed once after the loop, and only if at least one chest
                        // was revealed.
                        Run.instance.level.visited[heap.pos] = true;
                        GameScene.updateMap(heap.pos);
                        revealed++;
                    }
                }
            }
            if (revealed > 0) {
                GameScene.updateFog();
                GLog.positive(Messages.get(Loadout.class, "sensed", revealed));
            }
        }

    }
}
