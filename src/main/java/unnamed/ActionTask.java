/*
 * Packs a numeric id and a target object into one Runnable that is also a Callback, so one class
 * can stand in for many small deferred actions, and call() simply forwards to run(). run()
 * switches on the id, casts the target to the type that case expects, and does that case's work.
 * The work is one of: spending or granting guild marks and saving levels in GameSettings,
 * releasing GL resources, opening or hiding windows and scenes, or applying an enchant or an
 * inscription. Both fields are final, so the action is fixed at construction. A target of the
 * wrong type for its id fails with a ClassCastException when run.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunSummary;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.ShadowBound;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Loadout;
import at.solmerel.gate.actors.hero.abilities.ArmorFeat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.EnchantingCallback;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.guild.GuildOrders;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.LockedGates;
import at.solmerel.gate.guild.RescueLedger;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.guild.Wanted;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.inscriptions.BeastBlood;
import at.solmerel.gate.items.inscriptions.BlankScroll;
import at.solmerel.gate.items.inscriptions.Inscriptions;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.CloudIdentity;
import at.solmerel.gate.online.Online;
import at.solmerel.gate.online.ProgressSync;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.CraftingScene;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.scenes.HeroSelectScene;
import at.solmerel.gate.scenes.alliance.AllianceHub;
import at.solmerel.gate.scenes.alliance.GuildList;
import at.solmerel.gate.scenes.alliance.RescueLedgerList;
import at.solmerel.gate.scenes.alliance.TomePage;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.windows.WndAdvancement;
import at.solmerel.gate.windows.WndBag;
import at.solmerel.gate.windows.WndEnchant;
import at.solmerel.gate.windows.WndEnergizeItem;
import at.solmerel.gate.windows.WndHero;
import at.solmerel.gate.windows.WndHeroInfo;
import at.solmerel.gate.windows.WndInscribe;
import at.solmerel.gate.windows.WndMessage;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndPlayerName;

import java.util.ArrayList;
import java.util.Locale;

// Runs one of several small actions, selected by id, on the target object.
public final class ActionTask implements Runnable, at.solmerel.gate.utils.Callback {
    // handed to the game thread as a Callback, it does what run() does
    @Override
    public final void call() {
        run();
    }


    /**
     * Selects the branch in run(): ids 0 through 28 have their own case, and any other value takes
     * the default branch.
     */
    public final int id;
    /**
     * Object the chosen case casts and acts on; cases 5 and 6 test it for null and take a separate
     * path when it is missing.
     */
    public final Object target;

    /**
     * Fixes the id at 27, so run() opens the advancement dialog for the given feat; the info
     * window argument is not stored.
     */
    public ActionTask(WndHeroInfo info, ArmorFeat feat) {
        id = 27;
        target = feat;
    }

    @Override
    public final void run() {
        switch (id) {
            case 0: {
                final Loadout.Relic relic = (Loadout.Relic) target;
                // Level 2 is the cap: at 2 or above nothing is charged or saved.
                if (relic.level() >= 2) return;
                // With enough marks, charges the relic's cost and stores level+1 under
                // "loadout_level_" plus the name lower-cased with Locale.ROOT, e.g. level 1
                // becomes 2; with too few marks nothing changes.
                if (HunterProfile.guildMarks() >= relic.cost()) {
                    HunterProfile.spendGuildMarks(relic.cost());
                    GameSettings.putInt(
                            relic.level() + 1,
                            StringFormat.join("loadout_level_", relic.name().toLowerCase(Locale.ROOT)));
                }
                return;
            }
            case 1: {
                ((ReleasableTexture) target).dispose();
                GLTexture.bound = null;
                return;
            }
            case 2: {
                ((Callback) target).call();
                return;
            }
            case 3: {
                ((Actor) target).next();
                return;
            }
            case 4:
                ((GuildList) target).show();
                return;
            case 5: {
                // Without a target (the hero at the depth-1 exit without the gate crystal), the
                // hero is told he cannot leave.
                if (target == null) {
                    GameScene.show(new WndMessage(Messages.get(Hero.class, "leave")));
                    return;
                }
                // An order pays out at most once: it must still be in the cached list, be complete
                // and not yet be rewarded.
                final GuildOrders.Order order = (GuildOrders.Order) target;
                // Holding the GuildOrders class lock across the checks, the flag, the mark grant
                // and the save keeps two runs on the same order from both paying.
                synchronized (GuildOrders.class) {
                    if (!GuildOrders.cachedOrders.contains(order)) return;
                    if (!order.isComplete() || order.rewarded) return;
                    order.rewarded = true;
                    // The reward equals the order's computeGoal().
                    HunterProfile.addGuildMarks(order.computeGoal());
                    GuildOrders.save();
                }
                return;
            }
            case 6: {
                // Without a target (the hero at the crafting table), the crafting scene opens.
                if (target == null) {
                    Game.requestScene(CraftingScene.class, null);
                    return;
                }
                // Pushes an AllianceHub layer in front of the scene's layers; the hub gets a fresh
                // id-6 task on the same scene, so running that task adds another hub on top.
                final GuildScene guildScene = (GuildScene) target;
                final Stage stage = guildScene;
                final ActionTask runnable = new ActionTask(6, stage);
                final AllianceHub layer = new AllianceHub(runnable);
                stage.layer.addToFront(layer);
                return;
            }
            case 7: {
                final Inscriptions.Recipe recipe = (Inscriptions.Recipe) target;
                // Charges Survivors.rescueCostInk() marks, then records the recipe's key as known.
                HunterProfile.spendGuildMarks(Survivors.rescueCostInk());
                Inscriptions.markKnown(recipe.key);
                return;
            }
            case 8: {
                final PlayGamesCallback googleresolutioncallback = (PlayGamesCallback) target;
                // Starts a progress sync, giving it a TaskRunner of id 7 that wraps this task's
                // callback.
                ProgressSync.startSync(new TaskRunner(7, googleresolutioncallback));
                return;
            }
            case 9: {
                final HunterProfile.Order order = (HunterProfile.Order) target;
                // Buying needs enough marks and fewer than 3 purchases; a purchase charges the
                // price and writes count+1 under "order_" plus the lower-cased name, e.g. count 2
                // becomes 3, after which later runs return early.
                if (HunterProfile.guildMarks() < order.price) return;
                if (order.getCount() >= 3) return;
                HunterProfile.spendGuildMarks(order.price);
                GameSettings.putInt(order.getCount() + 1, StringFormat.join("order_", order.name().toLowerCase(Locale.ROOT)));
                return;
            }
            case 10: {
                final RescueLedger.Entry entry = (RescueLedger.Entry) target;
                // Saves -1 under "ledger_companion" when the entry is the current one or is null,
                // otherwise the entry's id, so picking the current entry again stores -1.
                GameSettings.putInt(((RescueLedgerList.isCurrent(entry)) ? -1 : entry != null ? entry.id : -1), "ledger_companion");
                return;
            }
            case 11: {
                final RunSummary summary = (RunSummary) target;
                // Preselects the summary's hero class and the current slot for the hero select
                // scene requested below.
                GamesInProgress.selectedClass = summary.heroClass;
                GamesInProgress.selectedSlot = GamesInProgress.currentSlot();
                // The retry mode comes from the first positive field in the order gatesCleared,
                // turns, depth, then the relaxedRun flag. E.g. gatesCleared 0, turns 5 and depth 3
                // give GATE_BREAK; with none set the mode is NONE.
                HeroSelectScene.retryMode = summary.gatesCleared > 0 ? HeroSelectScene.Retry.FIRST_GATE
                        : summary.turns > 0 ? HeroSelectScene.Retry.GATE_BREAK
                        : summary.depth > 0 ? HeroSelectScene.Retry.ECHO
                        : summary.relaxedRun ? HeroSelectScene.Retry.DAILY : HeroSelectScene.Retry.NONE;
                Game.requestScene(HeroSelectScene.class, null);
                return;
            }
            case 12: {
                final ShadowBound clone = (ShadowBound) target;
                clone.moveTo = -1;
                clone.hold = 0;
                clone.attackId = 0;
                return;
            }
            case 13: {
                final View editText = (View) target;
                // Asks the input method service of the view's own context to show the soft
                // keyboard for that view.
                final InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                return;
            }
            case 14: {
                final Sovereign sov = (Sovereign) target;
                // A defeated sovereign opens a tome page. One not yet defeated that can be
                // summoned has its trophies removed, when it has a trophy type, and moves to state
                // 3. Otherwise nothing happens.
                if (sov.isDefeated()) {
                    final String txt = Messages.get(GuildScene.class, "sov_tome", sov.getName());
                    final WndPage page = new TomePage(txt, null);
                    // The column is laid out at the page's content width. Its height is set to the
                    // cursor position after the final 4-unit gap, so setContent receives the full
                    // text height.
                    final int w = page.contentWidth;
                    final WndPage.Column col = new WndPage.Column(w);
                    col.addHeading(sov.getName() + ", " + sov.getTitle())
                            .setColor(sov.color);
                    col.addPlainText(6, 0xDDDDDD, sov.getTome());
                    col.advance(4f);
                    col.height = col.cursorY;
                    page.setContent(col, 24f);
                    WndPage.showDialog(page);
                } else if (sov.canSummon()) {
                    if (sov.trophy != null) HunterProfile.removeTrophies(sov.trophy, sov.trophyCount);
                    sov.setState(3);
                }
                return;
            }
            case 15: {
                ((GLTexture) target).release();
                return;
            }
            case 16: {
                ((Mesh) target).dispose();
                return;
            }
            case 17: {
                final Titles.Title title = (Titles.Title) target;
                GameSettings.putString("title_chosen", title.name());
                return;
            }
            case 18: {
                final HunterProfile.Perk perk = (HunterProfile.Perk) target;
                final int price = perk.cost;
                // The price grows with the next level: cost × (level+1). E.g. cost 10 at level 2
                // charges 30 and saves level 3 under "perk_" plus the lower-cased name. At
                // maxLevel, or with too few marks, nothing changes.
                if (perk.getLevel() >= perk.maxLevel) return;
                final int cost = price * (perk.getLevel() + 1);
                if (HunterProfile.guildMarks() < cost) return;
                HunterProfile.spendGuildMarks(price * (perk.getLevel() + 1));
                GameSettings.putInt(perk.getLevel() + 1, StringFormat.join("perk_", perk.name().toLowerCase(Locale.ROOT)));
                return;
            }
            case 19: {
                final LockedGates.Key seal = (LockedGates.Key) target;
                final ArrayList<LockedGates.Key> keys = LockedGates.loadKeys();
                // remove returns false when the key is not among the saved keys, so an absent key
                // grants nothing. Otherwise the shortened list is saved before any marks are paid.
                if (!keys.remove(seal)) return;
                LockedGates.saveKeys(keys);
                // Pays a fifth of markThreshold for the key's level, rounded down by integer
                // division, e.g. a threshold of 52 pays 10.
                HunterProfile.addGuildMarks(HunterProfile.markThreshold(seal.level) / 5);
                return;
            }
            case 20: {
                final Trophy.Type type = (Trophy.Type) target;
                // Math.min(1, …) limits the exchange to one trophy per run, and with none held max
                // is 0 and the case returns. One trophy yields type.points marks.
                final int max = Math.min(1, HunterProfile.trophyCount(type));
                if (max <= 0) return;
                HunterProfile.removeTrophies(type, max);
                HunterProfile.addGuildMarks((max * type.points));
                return;
            }
            case 21: {
                final Wanted.Notice notice = (Wanted.Notice) target;
                // Clamps the rank to 0..6 before indexing rankModes, e.g. rank 9 uses index 6 and
                // rank -2 uses index 0.
                GuildScene.startGame(Wanted.rankModes[Math.max(0, Math.min(6, notice.rank))]);
                return;
            }
            case 22: {
                ((WndBag) target).hide();
                return;
            }
            case 23: {
                final WndEnchant wnd = (WndEnchant) target;
                final Item item = wnd.item;
                // Each guard returns silently: no item, the item is no longer in the hero's
                // belongings, it cannot be enchanted, or run energy is below enchantCost.
                if (item == null) return;
                if (!Run.instance.hero.belongings.contains(item)) return;
                if (!WndEnchant.canEnchant(item)) return;
                if (Run.instance.energy < WndEnchant.enchantCost(item)) return;
                // enchantCost is called again here, so it must return the same value as in the
                // check above for the deduction to match what was checked.
                Run.instance.energy -= WndEnchant.enchantCost(item);
                item.upgrade();
                Item.updateQuickslot();
                Game.runOnGameThread(new EnchantingCallback(Run.instance.hero, item));
                Run.instance.hero.sprite.centerEmitter().burst(Speck.factory(46, false), 12);
                GLog.positive(Messages.get(WndEnchant.class, "done", Messages.capitalize(item.title())));
                // The old window is hidden and a new WndEnchant for the same item is shown, so a
                // further enchant can follow.
                wnd.hide();
                GameScene.show(new WndEnchant(item));
                return;
            }
            case 24: {
                final Item item = (Item) target;
                GameScene.show(new WndEnchant(item));
                return;
            }
            case 25: {
                ((WndEnergizeItem) target).hide();
                return;
            }
            case 26: {
                ((WndHero) target).hide();
                // Shows a new hero window in place of the one just hidden.
                GameScene.show(new WndHero());
                return;
            }
            case 27: {
                final ArmorFeat abl = (ArmorFeat) target;
                WndPage.showDialog(WndAdvancement.createAbilityWindow(abl, null));
                return;
            }
            case 28: {
                final WndInscribe wnd = (WndInscribe) target;
                Item scroll = wnd.scroll;
                final String answer = wnd.restoreText;
                final String input = wnd.sequence.toString();

                // Input shorter than 6 characters only logs a warning and leaves the window open.
                if (input.length() < 6) {
                    GLog.warning(Messages.of(wnd, "too_short", 6));
                } else {
                    wnd.hide();

                    // In RESTORE mode the input counts as correct when it matches restoreText
                    // forwards or reversed, e.g. "ABCDEF" against "FEDCBA". A null restoreText is
                    // never correct. The result goes to secretLevel when one is set.
                    if (wnd.mode == WndInscribe.Mode.RESTORE) {
                        boolean correct = false;
                        if (answer != null) {
                            if (input.equals(answer) || new StringBuilder(input).reverse().toString().equals(answer)) {
                                correct = true;
                            }
                        }

                        if (wnd.secretLevel != null) wnd.secretLevel.resolve(correct);

                    } else {
                        // Crafting needs both a beast blood on the hero and the scroll, or nothing
                        // is consumed. The blood's rank is read before both are detached from the
                        // backpack.
                        final BeastBlood blood = BlankScroll.findBlood(Run.instance.hero);
                        if (blood != null && scroll != null) {
                            final Inscriptions.Rank rank = blood.getRank();
                            blood.detach(Run.instance.hero.belongings.backpack);
                            scroll.detach(Run.instance.hero.belongings.backpack);
                            // Looks up the recipe by the input, then by its reverse, so either
                            // reading order finds it.
                            Inscriptions.Recipe found = Inscriptions.recipes.get(input);
                            if (found == null) {
                                final String rev = new StringBuilder(input).reverse().toString();
                                found = Inscriptions.recipes.get(rev);
                            }
                            ArrayList<Item> result = new ArrayList<>();
                            if (found != null) {
                                final boolean SRanked = found.special;
                                if (!SRanked) Inscriptions.markKnown(found.key);
                                // allKnown is checked after a normal recipe has been marked known,
                                // so finding the last unknown normal recipe grants ALL_PATTERNS;
                                // special recipes are never marked known here.
                                final boolean allKnown = Inscriptions.unknownRecipes().isEmpty();
                                Badges.grantBadge(Badge.FIRST_PATTERN);
                                Badges.checkTotalBadges("patterns");
                                if (SRanked) Badges.grantBadge(Badge.LEGEND_PATTERN);
                                if (allKnown) Badges.grantBadge(Badge.ALL_PATTERNS);
                                result = Inscriptions.createItems(found, rank);
                                GLog.positive(Messages.of(wnd, "success", found.displayName(), rank.displayName()));
                                final String effect = SRanked ? "star" : "paladin";
                                GateVfx.showAt(Run.instance.hero.pos, effect);
                            } else if (Random.nextInt(2) == 0) {
                                result.add(Generator.random(Generator.Category.SCROLL));
                                GLog.warning(Messages.of(wnd, "fail_weak"));
                            } else {
                                Buff.attachScaled(Run.instance.hero, Vertigo.class, new BuffSource(13), 4.0f);
                                GLog.negative(Messages.of(wnd, "fail_backfire"));
                            }
                            // Items that cannot be collected are dropped at the hero's position
                            // instead.
                            for (final Item item : result) {
                                if (item.collect()) continue;
                                Run.instance.level.drop(Run.instance.hero.pos, item).drop();
                            }
                            // Each attempt that consumed the blood and the scroll spends 1.0 of
                            // the hero's time, whether or not it succeeded.
                            Run.instance.hero.spend(1.0f);
                        }
                    }
                }
                return;
            }
            default: {
                // Acts only while online games are available. It clears the name-requested flag
                // and parks the stage. If the cloud identity is synced, it takes the parked stage
                // back and prompts for a name only when that stage is still the current one.
                Stage stage = (Stage) target;
                if (Online.games.isAvailable()) {
                    WndPlayerName.nameRequested = false;
                    WndPlayerName.pendingStage = stage;
                    if (CloudIdentity.isSynced() && WndPlayerName.pendingStage != null) {
                        stage = WndPlayerName.pendingStage;
                        WndPlayerName.pendingStage = null;
                        if (stage == Game.currentStage) WndPlayerName.promptForName();
                    }
                }
            }
        }
    }

    /** Cases 5 and 6 without a target (Errands). */
    public ActionTask(int i) {
        // Leaves the target null, which cases 5 and 6 treat as their no-target path.
        this(i, null);
    }

    public ActionTask(int i, Object obj) {
        id = i;
        target = obj;
    }
}
