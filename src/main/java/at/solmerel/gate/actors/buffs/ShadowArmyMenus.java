/*
 * Builds the in-game menus and windows for a shadow army. These are a corpse picker and an arise
 * confirmation dialog, a weapon hand-over picker, and a scrollable army page made of cards. A cell
 * chosen through CorpseCellPicker yields the corpses there, which go to openCorpsePicker and then
 * to showAriseMenu. Each option carries an action object whose trailing integer picks what it
 * does. Roster builds its whole content once from the army and stores a fingerprint of it. Its
 * update loop rebuilds the page through reopen when an action sets refreshPending or when the
 * fingerprint changes, checking at most every quarter second. Menu gathers index-aligned option
 * lists before showing them as one WndOptions, and Card, ButtonRow and the two card classes share
 * a layout scheme where each card stacks its texts downward and returns its bottom edge.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.ShadowArts;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.RankLadder;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.scenes.CellSelector;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.windows.WndBag;
import at.solmerel.gate.windows.WndMessage;
import at.solmerel.gate.windows.WndOptions;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndTextInput;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.Interpolator;

/**
 * Holds only static entry points and nested UI classes; it is never instantiated.
 */
final class ShadowArmyMenus {

    private ShadowArmyMenus() {}

    // =========================================================================
    // The corpse picker, and the ARISE menu.
    // =========================================================================

    public static void openCorpsePicker( final ShadowArmy army, final ArrayList<ShadowArmy.Corpse> corpses ) {
        // A single corpse skips the list and opens its arise menu directly. An empty list falls
        // through and builds a menu that holds only the cancel option.
        if (corpses.size() == 1) {
            showAriseMenu(army, corpses.get(0));
            return;
        }

        final Hero hero = Run.instance.hero;
        // This null check sits after the single-corpse shortcut, so it guards only the
        // multi-corpse list.
        if (hero == null) return;

        final Menu menu = new Menu();
        for (ShadowArmy.Corpse body : corpses) {

            final Mob mob = body.getMob();
            // Corpses whose mob cannot be resolved get no entry, though the title below still
            // counts them through corpses.size().
            if (mob == null) continue;

            // The chance is shown as a rounded percentage, so a raw 0.456 becomes 45.6 and then
            // 46.
            final int chance = Math.round(ShadowArmy.ariseChance(hero, body, 0f) * 100f);
            final String line = Messages.get(ShadowArmy.class, "pick_entry",
                    Messages.capitalize(mob.name()),
                    GateCreature.rankLetter(body.rank),
                    ShadowArmy.ariseCost(hero, body),
                    chance,
                    body.ttl);

            // Code 2 marks a pick from this list, apart from codes 0 and 1 used by the arise
            // menu's own buttons.
            menu.addOption(line, -1, true, new ArmyCorpseAction( army, body, 2));
        }
        // A null action makes Menu.show's onSelect run nothing for this option.
        menu.addOption(Messages.get(ShadowArmy.class, "cancel"), -1, true, null);

        menu.show(Messages.get(ShadowArmy.class, "pick_title", corpses.size()), Messages.get(ShadowArmy.class, "pick_msg"));
    }

    //lets the hunter hand one of his unequipped weapons to a shadow that can wield it
    public static void pickWeapon( final ShadowArmy.Shadow shadow, final ShadowArmy army, final Roster roster ) {
        final Hero hero = Run.instance.hero;
        // Without a hero there are no belongings to search, so nothing is shown.
        if (hero == null) return;

        // The loop only tests whether any unequipped, suitable item exists. On the first match it
        // opens the picker once and returns, and the picker's accepts then filters the whole
        // inventory itself.
        for (Item item : hero.belongings) {
            if (!item.isEquipped(hero) && ShadowArms.isSuitableForShadow(shadow, item)) {
                GameScene.selectItem(new WndBag.ItemPicker() {
                    @Override
                    public boolean accepts(Item candidate) {
                        return !candidate.isEquipped(hero) && ShadowArms.isSuitableForShadow(shadow, candidate);
                    }

                    @Override
                    public void select(Item picked) {
                        // The picker accepts any suitable item, but only a Weapon is handed over.
                        // Any other choice changes nothing except flagging the page for a rebuild.
                        if (picked instanceof Weapon) {
                            Item weapon = picked;
                            Hero owner = army.getHero();
                            // Suitability is checked again at selection time, this time with the
                            // army's own hero as the owner whose backpack the weapon leaves.
                            if (owner != null && ShadowArms.isSuitableForShadow(shadow, weapon)) {
                                Item detached = weapon.detach(owner.belongings.backpack);
                                // Only a detached Weapon is assigned. If detach returns anything
                                // else, the shadow keeps what it had and no time is spent.
                                if (detached instanceof Weapon) {
                                    // Any weapon the shadow already holds goes through
                                    // ShadowArms.dropWeapon before the field is overwritten.
                                    ShadowArms.dropWeapon(army, shadow);
                                    shadow.weapon = (Weapon) detached;
                                    GLog.positive(Messages.get(ShadowArmy.class, "weapon_given",
                                            shadow.displayName(), Messages.capitalize(detached.name())));
                                    // Handing over a weapon costs the hero one unit of time.
                                    owner.spend(1f);
                                }
                            }
                        }
                        // This is set on every selection, even when nothing was given, so the
                        // roster rebuilds on its next update.
                        roster.refreshPending = true;
                    }

                    @Override
                    public String getPrompt() {
                        return Messages.get(ShadowArmy.class, "weapon_prompt", shadow.displayName());
                    }
                });
                return;
            }
        }

        // Reached only when no item in the belongings fits. The message names the shadow's weapon
        // style and the cap computed from its rank and level.
        String message = Messages.get(ShadowArmy.class, "weapon_none_fits",
                ShadowArms.getMobStyle(shadow.getMob()).label(), ShadowArms.computeWeaponCap(shadow.rank, shadow.level));
        GameScene.show(new WndMessage(message));
    }

    public static void showAriseMenu( final ShadowArmy army, final ShadowArmy.Corpse corpse ) {
        final Hero hero = Run.instance.hero;
        final Mob mob = corpse.getMob();
        // Both the hero and the corpse's mob are needed for the costs and the title.
        if (hero == null || mob == null) return;

        final int cost = ShadowArmy.ariseCost(hero, corpse);
        final ArrayList<ShadowArmy.Shadow> shadows = army.shadows;
        final int chance = Math.round(ShadowArmy.ariseChance(hero, corpse, 0f) * 100f);

        // Full means the army already holds at least armyCap shadows, so a cap of 5 with 5 shadows
        // counts as full. Broke means the hero's mana is below the arise cost.
        final int cap = ShadowArmy.armyCap(hero);
        final boolean full  = shadows.size() >= cap;
        final boolean broke = hero.mana < cost;

        // The last argument is three minus corpse.tries, so a corpse with one try used shows 2.
        String body = Messages.get(ShadowArmy.class, "arise_confirm",
                cost, hero.mana, chance, 3 - corpse.tries );

        body += "\n" + Messages.get( ShadowArmy.class, "arise_rank", GateCreature.rankLetter(corpse.rank),
                                                                    RankLadder.thresholdAt(corpse.rank));
        // The boss note appears only when the corpse carries a non-empty bossKind.
        if (!corpse.bossKind.isEmpty())
                body += "\n\n" + Messages.get(ShadowArmy.class, "arise_boss");
        // Full takes precedence over broke. When both hold, only the full warning and the corpse's
        // remaining ttl are shown.
        if (full)
                body += "\n\n" + Messages.get(ShadowArmy.class, "arise_full",
                                                shadows.size(), cap) + " " + Messages.get(ShadowArmy.class, "arise_waits", corpse.ttl);
        else if (broke)
                body += "\n\n" + Messages.get(ShadowArmy.class, "arise_poor", cost, hero.mana);

        final Menu menu = new Menu();

        //a full army cannot take one more: the button says so instead of raising
        menu.addOption( full  ? Messages.get(ShadowArmy.class, "army_full_btn", shadows.size(), cap)
                                    : Messages.get(ShadowArmy.class, "arise_btn", cost),
                            -1, !full && !broke,
                            new ArmyCorpseAction( army, corpse, 0));

        // Code 1 opens the army page for this corpse, and it stays enabled even when raising is
        // not possible.
        menu.addOption(Messages.get(ShadowArmy.class, "open_army" ), -1, true, new ArmyCorpseAction( army, corpse, 1));

        menu.addOption(Messages.get(ShadowArmy.class, "cancel" ), -1, true, null );

        menu.show(Messages.get(ShadowArmy.class, "arise_title", Messages.capitalize(mob.name())), body);
    }

    /**
     * Gives one of three texts. A null style gets the beast text. A style at rank 2 or above gets
     * the held weapon, its cap and the next tier. A style below rank 2 gets a locked notice naming
     * rank 2's letter.
     */
    public static String describeWeapon( ShadowArmy.Shadow shadow ) {
        ShadowArms.Style style = ShadowArms.getMobStyle(shadow.getMob());
        if (style == null) {
            return Messages.get(ShadowArmy.class, "weapon_beast");
        }
        // Here the style is already known to be non-null, so the shadow's rank alone picks between
        // the full description and the locked notice.
        if (ShadowArms.getMobStyle(shadow.getMob()) != null && shadow.rank >= 2) {
            Weapon weapon = shadow.weapon;
            String text = weapon != null
                    ? Messages.get(ShadowArmy.class, "weapon_held", ShadowArms.describeWeapon(weapon))
                    : Messages.get(ShadowArmy.class, "weapon_none");
            text = text + "\n" + Messages.get(ShadowArmy.class, "weapon_takes",
                    style.label(), ShadowArms.computeWeaponCap(shadow.rank, shadow.level));

            //the level at which the next weapon tier opens, or -1 once the rank's top tier is reached
            int rank = shadow.rank;
            int level = shadow.level;
            int nextAt = -1;
            if (rank >= 2) {
                int tier = ShadowArms.computeWeaponCap(rank, level);
                // The rank indexes targetCapsByTier after clamping to 5. A next tier exists only
                // while the current cap is below that rank's target.
                if (tier < ShadowArms.targetCapsByTier[Math.min(5, rank)]) {
                    // The next tier opens at five levels per current tier, so cap 3 reports tier 4
                    // at level 15. A cap of 0 yields 0, which the check below treats as no hint.
                    nextAt = tier * 5;
                }
            }
            if (nextAt > 0) {
                return text + " " + Messages.get(ShadowArmy.class, "weapon_next",
                        ShadowArms.computeWeaponCap(shadow.rank, shadow.level) + 1, nextAt);
            }
            return text;
        }
        // Reached for weapon-style shadows below rank 2.
        return Messages.get(ShadowArmy.class, "weapon_locked", style.label(), GateCreature.rankLetter(2));
    }


    // =========================================================================
    // The army page: orders, a waiting corpse, calls, and one card per shadow.
    // It keeps a fingerprint of what it shows and rebuilds itself when that
    // fingerprint changes.
    // =========================================================================

    public static final class Roster extends WndPage {

        /**
         * Accumulates frame time between fingerprint checks in update and is reset after each
         * check.
         */
        public float idleTimer;

        //set once the window has put itself down
        public boolean closed;

        //set by an action that changed the army; the page rebuilds on its next update
        public boolean refreshPending;

        /**
         * The army is fixed for the page's life. The corpse may be null when the page was opened
         * without one.
         */
        public final ShadowArmy army;
        public final ShadowArmy.Corpse corpse;

        //the fingerprint of the state this page was built from
        public final int builtHash;

        /**
         * Builds all content at once. A positive keepScroll restores the previous scroll position
         * after the content is set.
         */
        public Roster( ShadowArmy army, ShadowArmy.Corpse corpse, float keepScroll) {
            super(Messages.get(ShadowArmy.class, "menu_title"));
            this.army = army;
            this.corpse = corpse;

            // The hero is used below without a null check. reopen only constructs a new page while
            // the hero is non-null and alive.
            final Hero hero = Run.instance.hero;

            WndPage.Column col = new WndPage.Column(contentWidth);
            final ArrayList<ShadowArmy.Shadow> shadows = army.shadows;

            col.addPlainText(7, -1, Messages.get(ShadowArmy.class, "roster_msg",
                    shadows.size(), ShadowArmy.armyCap(hero),
                    army.activeShadows().size(), hero.mana, hero.maxMana));

            col.advance(2f);

            col.addHeading(Messages.get(ShadowArmy.class, "orders_head"));
            final ShadowArmy.Order current = army.order;
            col.addPlainText(6, -1, Messages.get(ShadowArmy.class, "order_now",
                    current.getLabel(), Messages.get( ShadowArmy.class, "order_" + current.name().toLowerCase(Locale.ROOT) + "_desc")));
            col.advance(2f);
            ButtonRow orders = new ButtonRow();
            // The three orders are always listed in this fixed sequence, and the current one is
            // tinted gold.
            for (ShadowArmy.Order o : new ShadowArmy.Order[] {ShadowArmy.Order.VANGUARD, ShadowArmy.Order.GUARD, ShadowArmy.Order.HUNT } ) {
                StyledButton b = makeButton(o.getLabel(), true, new ShadowOrderAction( this, army, o));
                if ( o == current) b.setTextColor(0xFFD060);
                orders.addButton(b);
            }
            col.addWidget(orders, 0f);
            col.advance(2f);

            // The corpse card shows only while the army still lists the corpse, so it drops out on
            // the rebuild that follows its removal.
            if (corpse != null && army.corpses.contains(corpse)) {
                col.addWidget(new BodyCard(this, corpse), 0f);
                col.advance(2f);
            }

            col.addHeading( Messages.get(ShadowArmy.class, "calls_head" ));

            ButtonRow calls = new ButtonRow();
            //summon all needs someone off the board, dismiss all someone active
            boolean someIn  = false;
            boolean someOut = false;
            // The two flags use different tests. Dismiss-all needs a shadow that isActive, and
            // summon-all needs one with no mob found on the board.
            for (ShadowArmy.Shadow s : shadows) {
                someOut |= ShadowArmy.isActive(s);
                someIn  |= ShadowArmy.findMob(s) == null;
            }
            // Codes 0 and 1 select summon-all and dismiss-all in ShadowRosterAction.
            calls.addButton(makeButton(Messages.get(ShadowArmy.class, "summon_all"),   someIn,  new ShadowRosterAction(this, army, 0)));
            calls.addButton(makeButton(Messages.get(ShadowArmy.class, "dismiss_all" ), someOut, new ShadowRosterAction(this, army, 1)));

            // The stealth button appears only with the STEALTH skill, and its label shows the cost
            // from ShadowArts.
            if ( hero.hasSkill( Skill.STEALTH) ) {
                calls.addButton(makeButton(Messages.get(ShadowArts.class, "stealth_btn", ShadowArts.getStealthCost(hero)),
                        true, new ShadowArtsAction( this, hero, 0)));
            }

            if ( hero.hasSkill( Skill.SHADOW_ARMOR ) ) {
                // With SHADOW_FUSION the label switches to the fusion text, but the action keeps
                // code 1 either way.
                String key = hero.hasSkill( Skill.SHADOW_FUSION ) ? "fusion_btn" : "armor_btn";
                calls.addButton(makeButton(Messages.get(ShadowArts.class, key),
                        true, new ShadowArtsAction( this, hero, 1)));
            }

            col.addWidget(calls, 0f);

            col.addHeading(Messages.get(ShadowArmy.class, "roster_head", shadows.size(), ShadowArmy.armyCap(hero)));

            if ( shadows.isEmpty())
                col.addPlainText(6, 0xA0A0A0, Messages.get(ShadowArmy.class, "no_shadows"));

            //the right hand is listed first, above the rest of the army
            ShadowArmy.Shadow rightHand = null;
            // This scans army.shadows, the same list as shadows, and takes only the first right
            // hand found.
            for ( ShadowArmy.Shadow s : army.shadows)
                    if (s.rightHand) {
                        rightHand = s;
                        break;
                    }
            // The right hand's card is added first, and the loop below skips it so it appears
            // once.
            if ( rightHand != null ) col.addWidget(new ShadowCard(this, rightHand), 0f);
            for (ShadowArmy.Shadow s : shadows) {
                if (s != rightHand) col.addWidget(new ShadowCard(this, s), 0f);
            }
            col.advance(4f);
            // The column's height is wherever the layout cursor ended.
            col.height = col.cursorY;

            setContent(col, 24f);
            // Scroll is restored only when a position was kept and the content is tall enough to
            // scroll.
            if (keepScroll > 0f && pane.needsScroll()) {
                pane.scrollTo(0f, keepScroll);
            }

            // The fingerprint is taken after building, so it reflects the state the page actually
            // shows.
            builtHash = stateHash();
        }

        @Override
        public void dismiss() {
            // Marking closed before dismissing makes update, reopen and any button click ignore
            // this page from now on.
            closed = true;
            super.dismiss();
        }

        /**
         * Wraps an action in a button whose click is ignored unless the hero is ready and this
         * page is still open. The enabled flag only sets the button's enabled state.
         */
        public StyledButton makeButton(String label, boolean enabled, final Runnable act){
            StyledButton b = new StyledButton(Chrome.Kind.GRAY_BUTTON_TR, label, 6) {
                @Override
                public void onClick() {
                    //only acts while the hero can act and the page is still up
                    final Hero h = Run.instance.hero;
                    if ( h != null && h.turnReady && !Roster.this.closed) act.run();
                }
            };
            b.setEnabled(enabled);
            return b;
        }

        //rebuilds the page in place, keeping the scroll position
        public void reopen( ) {
            if (closed) return;

            // Keeps the view's centre height as the scroll position, or 0 without a pane, and the
            // constructor does not scroll for 0.
            final float keep = pane == null ? 0f : pane.view3.center.y;
            // The old page is dismissed first, so it stops reacting before its replacement exists.
            dismiss();
            final Char hero = Run.instance.hero;
            if ( hero != null && hero.isAlive() ) {
                Buff buff = Run.instance.hero.buff(ShadowArmy.class);
                // A new page is shown only when the hero's ShadowArmy buff is still this same army
                // instance; otherwise the page just closes.
                if ( buff == army ) {
                    GameScene.show( new Roster( army, corpse, keep ) );
                }
            }
        }

        //a fingerprint of everything the page shows; a change means the page is stale
        public int stateHash( ) {
            Hero hero = Run.instance.hero;
            // The hash starts from the hero's mana, max mana and level, or 0 without a hero, and
            // then folds in values with the usual multiply-by-31 scheme.
            int hash = hero == null ? 0 : 31 * (31 * hero.mana + hero.maxMana) + hero.level;
            hash = 31 * hash + army.shadows.size();
            hash = 31 * hash + army.revision;
            hash = 31 * hash + army.order.ordinal();

            // The per-shadow values are folded in list order, so reordering the shadows also
            // changes the fingerprint.
            for (ShadowArmy.Shadow s : army.shadows) {
                hash = 31 * hash + (ShadowArmy.isActive(s) ? 1 : 0);
                hash = 31 * hash + s.waitTurns;
                // A blade-bound shadow adds 1 plus its blade's rounded total level, so a level of
                // 2.6 adds 4. An unbound one adds 0.
                hash = 31 * hash + (ShadowBlade.matchesBlade(army, s) ? 1
                        + Math.round(ShadowBlade.getBlade(army).getTotalLevel()) : 0);
                hash = 31 * hash + s.xp;
                hash = 31 * hash + (s.weapon == null ? 0 : s.weapon.hashCode());
                hash = 31 * hash + (s.label == null ? 0 : s.label.hashCode());
            }
            return hash;
        }

        @Override
        public synchronized void update( ) {
            // The superclass update runs first on every frame, even when this page is closed or
            // waiting.
            super.update();
            if (closed) return;
            final Hero hero = Run.instance.hero;
            if ( hero == null || !hero.isAlive() ) {
                dismiss();
                return;
            }
            // Nothing refreshes while the hero cannot act.
            if ( !hero.turnReady ) return;

            //wait while another dialog is shown above this one
            Layer layer = parent;
            if ( layer != null ) {
                ArrayList<?> members = layer.members;
                // Every layer member after this page is checked, and any visible Dialog above it
                // pauses refreshing.
                for (int i = members.indexOf(this) + 1; i < members.size(); i++) {
                    Node node = (Node) members.get(i);
                    if (node instanceof Dialog && node.visible) {
                        return;
                    }
                }
            }

            // A pending refresh rebuilds at once, without waiting for the timer.
            if (refreshPending) {
                reopen();
                return;
            }
            // The fingerprint is checked at most once per quarter second of frame time.
            if ( ( idleTimer += Game.frameDelta ) < 0.25f ) return;
            idleTimer = 0f;

            // An unchanged fingerprint means the page still matches the game state.
            if ( stateHash(  ) == builtHash ) return;
            reopen();
        }
    }

    //options collected one by one and shown together as a single WndOptions
    public static final class Menu {
        /**
         * These four lists stay index-aligned, since addOption appends to each of them exactly
         * once.
         */
        public final ArrayList<String> labels = new ArrayList<>();
        public final ArrayList<Runnable> actions = new ArrayList<>();
        public final ArrayList<Integer> colors = new ArrayList<>();
        public final ArrayList<Boolean> enabledFlags = new ArrayList<>();

        public void addOption(String label, int color, boolean enabled, Runnable action) {
            labels.add(label);
            colors.add(color);
            enabledFlags.add(enabled);
            actions.add(action);
        }

        public void show(String title, String message) {
            // Labels are copied into an array here, while the other three lists are read live by
            // index when the window asks.
            String[] options = labels.toArray(new String[0]);
            final ArrayList<Runnable> optionActions = actions;
            final ArrayList<Boolean> optionEnabled = enabledFlags;
            final ArrayList<Integer> optionColors = colors;
            GameScene.show(new WndOptions(null, title, message, options) {
                @Override
                public boolean isEnabled(int index) {
                    return optionEnabled.get(index);
                }

                public boolean isWarning(int index) {
                    // Only options added with the exact colour 0xFF5555 count as warnings.
                    return optionColors.get(index) == 0xFF5555;
                }

                @Override
                public void onSelect(int index) {
                    // A null action, as for cancel, runs nothing.
                    if (optionActions.get(index) != null) {
                        optionActions.get(index).run();
                    }
                }

                @Override
                public int colorFor(int index) {
                    return optionColors.get(index);
                }
            });
        }
    }

    //a corpse waiting to be raised, shown on the army page
    public static final class BodyCard extends Card {

        public final WrappedText titleText;
        public final WrappedText messageText;
        public final ButtonRow buttons;

        public BodyCard( final Roster manager, final ShadowArmy.Corpse corpse){
            final ShadowArmy army = manager.army;
            final Hero hero = Run.instance.hero;

            // Corpse cards use a purple accent strip.
            accent.setColor(0xB880FF);

            final Mob mob = corpse.getMob();
            // The title shows "?" when the corpse's mob cannot be resolved.
            titleText = addText( this, Messages.get(ShadowArmy.class, "body_title", mob == null ? "?" : Messages.capitalize(mob.name())), 8, 0xFFFF44);

            int cost = ShadowArmy.ariseCost(hero, corpse);
            // This full test matches the one in showAriseMenu.
            final boolean full = army.shadows.size() >= ShadowArmy.armyCap(hero);
            String body = Messages.get(ShadowArmy.class, "body_msg", cost, Math.round(ShadowArmy.ariseChance(hero, corpse, 0f) * 100f), corpse.ttl);

            if (full) body += "\n" + Messages.get(ShadowArmy.class, "arise_full", army.shadows.size(), ShadowArmy.armyCap(hero));
            // The message is tinted red when the army is full, and grey otherwise.
            messageText = addText(this, body, 6, full ? 0xE08080 : 0xD0D0D0);

            buttons = new ButtonRow();

            // The button is enabled only when the army has room and the hero has at least the cost
            // in mana.
            buttons.addButton(manager.makeButton( Messages.get(ShadowArmy.class, "arise_btn", cost),
                            !full && hero.mana >= cost,
                            new ShadowOrderAction( army, corpse, manager)));
            add(buttons);
        }

        @Override
        public float layoutBody(float x0, float y0, float x1) {
            // The title sits 1 pixel below the top, with a 2-pixel gap before the message and 4
            // before the buttons.
            float y = layoutText(titleText, x0, y0 + 1f, x1) + 2f;
            y = layoutText(messageText, x0, y, x1) + 4f;

            // A height of 0 is passed because ButtonRow.layout computes its own height from its
            // rows.
            buttons.setBounds(x0, y, x1 - x0, 0);

            return buttons.getBottom();
        }
    }

    //one shadow of the army: state, stats, growth, weapon and its actions
    public static final class ShadowCard extends Card {

        public final Sprite icon;
        public final Swatch growthTrack, growthFill;

        public final WrappedText nameText, stateText, handText, statsText, masterText, growthText, noteText,
                blessingText, weaponText,
                hintText;
        public final ButtonRow actions;

        public final float growthRatio;

        public ShadowCard( Roster manager, ShadowArmy.Shadow shadow) {
            final ShadowArmy army = manager.army;
            final Char mob = ShadowArmy.findMob( shadow );

            // The right hand gets a fixed purple accent. Other shadows take a rank colour, with
            // the rank clamped to 0..5 before indexing.
            accent.setColor(shadow.rightHand ? 0xC9A0FF : HunterProfile.rankColors[Math.max(0, Math.min(5, shadow.rank))]);

            // The icon constant's name is the rank letter followed by RANK, so valueOf throws
            // IllegalArgumentException for any letter without such a constant.
            icon = Icons.get(Icons.valueOf(GateCreature.rankLetter(shadow.rank) + "RANK"));
            add(icon);

            nameText = addText(this, shadow.displayName(), 8, 0xFFFF44);

            String state;
            int color;
            // The state is chosen in a fixed order of precedence: on the board with its health,
            // bound to the blade, recovering with turns left, and finally resting.
            if (mob != null) {
                state = Messages.get(ShadowArmy.class, "state_out", mob.hp, mob.maxHp);
                color = 0x33BB33;
            } else if (ShadowBlade.matchesBlade(army, shadow)) {
                state = Messages.get(ShadowBlade.class, "state_bound",
                        Math.round(ShadowBlade.getBlade(army).getTotalLevel()));
                color = 0xB880FF;
            } else if (shadow.waitTurns > 0) {
                state = Messages.get(ShadowArmy.class, "state_recovering",
                        shadow.waitTurns);
                color = 0xE0C060;
            } else {
                state = Messages.get(ShadowArmy.class, "state_resting");
                color = 0xFF7777;
            }
            stateText = addText(this, state, 6, color);

            // The hand line exists only for the right hand, and layoutBody skips it when null.
            handText = shadow.rightHand
                    ? addText(this, Messages.get(ShadowArmy.class, "right_hand_line",
                            3, Math.round(10.000002F)),
                              6, 0xC9A0FF)
                    : null;

            // The plain form is used when the display name equals the base name. Otherwise the
            // base name is appended after the stats.
            statsText = addText( this,
                    shadow.displayName().equals(shadow.baseName())
                        ? Messages.get(ShadowArmy.class, "shadow_stats_plain", ShadowCalls.getShadowHp(army, shadow), ShadowArmy.powerOf(shadow))
                        : Messages.get(ShadowArmy.class, "shadow_stats", ShadowCalls.getShadowHp(army, shadow), ShadowArmy.powerOf(shadow), shadow.baseName() ), 6, 0xD0D0D0);

            //what the master's level adds to the shadow's health and attack
            Hero atkOwner = army.getHero();
            Hero hpOwner = army.getHero();
            // A base mob to compare against is created only when the army has a hero.
            Char base = hpOwner == null ? null : ShadowArmy.createMob(shadow.kind, shadow.bossKind);
            int gain;
            if (base == null) {
                gain = 0;
            } else {
                // The hero's level is clamped to 1..30, and the vitality multiplier is divided by
                // 1 plus 0.01 per level above 1, so level 11 divides by 1.10.
                float levelShare = ShadowCalls.vitalityMultiplier(hpOwner) / ((Math.max(1, Math.min(30, hpOwner.level)) - 1) * 0.01f + 1f);
                gain = Interpolator.scale(base.maxHp, ShadowCalls.vitalityMultiplier(hpOwner), 1) - Math.max(1, Math.round(base.maxHp * levelShare));
            }

            int atkBoost;
            if (atkOwner == null) {
                atkBoost = 0;
            } else {
                // Attack grows 0.75 percent per level above 1, rounded, so a level 21 hero gives
                // 15 and level 1 gives 0.
                atkBoost = Math.round(((Math.max(1, Math.min(30, atkOwner.level)) - 1) * 0.0075f + 1f - 1f) * 100f);
            }

            // The line is omitted when neither bonus is positive, as with a level 1 hero.
            if (gain <= 0 && atkBoost <= 0) {
                masterText = null;
            } else {
                masterText = addText(this, Messages.get(ShadowArmy.class, "from_master", gain, atkBoost), 6, 0xA0A0A0);
            }

            int gradeLevel = shadow.level;
            // The right hand can grow to level 35, and other shadows to 30.
            int cap = shadow.rightHand ? 35 : 30;

            // At the cap the text shows the maximum and the bar is drawn full.
            if (gradeLevel >= cap) {
                growthText = addText(this, Messages.get(ShadowArmy.class, "growth_max", ShadowGrowth.describeGrade(gradeLevel), shadow.level, ShadowGrowth.gradeName(shadow.level)), 6, -1);
                growthRatio = 1f;
            } else {
                int cost = ShadowGrowth.pointCost(gradeLevel);
                //points gathered toward the next level, capped at what that level costs
                int cur  = Math.min( cost, shadow.xp - ShadowGrowth.totalPoints(shadow.level));
                growthText = addText( this, Messages.get( ShadowArmy.class, "growth", ShadowGrowth.describeGrade(shadow.level),
                    shadow.level, cur, cost, ShadowGrowth.gradeName(shadow.level)), 6, -1);
                // The ratio is clamped to 0..1, and a cost of at least 1 avoids dividing by zero.
                growthRatio = Math.max(0f, Math.min(1f, (float) cur / Math.max(1, cost)));
            }

            growthTrack = new Swatch(1f, 2f, 0xFF4A4458);
            add(growthTrack);

            growthFill = new Swatch(1f, 2f, 0xFFB880FF);
            add(growthFill);

            String note = ShadowGrowth.nextLevelHint( shadow, true);
            // The note is green when a growth grant is available, gold when a trial is ready, and
            // grey otherwise. No text is made for a null hint.
            noteText = note != null ? addText( this, note, 6,
                ShadowGrowth.hasGrowthGrant(shadow) ? 0x80E080 : ShadowGrowth.isTrialReady(shadow) ? 0xFFD060 : 0xA0A0A0) : null;

            // The blessing line appears only when the shadow's trait names a ChampionEnemy, and
            // its key is blessing_ followed by that trait.
            blessingText = ChampionEnemy.fromName(shadow.trait) == null ? null
                    : addText(this, Messages.get(ShadowArmy.class,
                    "blessing_" + shadow.trait ), 6, 0xFFD060);
            weaponText = addText(this, describeWeapon(shadow), 6, -1);
            // A named elite gets the kept text and rank 4 or above gets the open text. Anything
            // lower is locked, matching the rank check in RenameWindow.
            String nameKey = shadow.isNamedElite() ? "name_kept"
                    : shadow.rank >= 4 ? "name_open"
                    : "name_locked";
            hintText = addText(this, Messages.get(ShadowArmy.class, nameKey ), 6,
                            !shadow.isNamedElite() ? 0xA0A0A0 : -1);

            actions = new ButtonRow();

            // The first action follows the state above: dismiss (code 6) and command for a shadow
            // on the board, recall for a blade-bound one, and summon (code 7) otherwise.
            if (mob != null) {
                actions.addButton(manager.makeButton(Messages.get(ShadowArmy.class, "dismiss"), true, new ShadowArmyAction(army, shadow, manager, 6)));
                actions.addButton(manager.makeButton(Messages.get(ShadowArmy.class, "command"), true, new MobShadowAction(0, mob, manager)));
            } else if (ShadowBlade.matchesBlade(army, shadow)) {
                actions.addButton(manager.makeButton(Messages.get(ShadowBlade.class, "recall_btn"),
                          true, new ShadowRosterAction(army, manager)));

            } else {
                // The summon cost uses integer division, so power 20 with an energy cost of 2
                // gives 5 + 1 + 2 = 8.
                int cost = ShadowArmy.powerOf(shadow) / 4 + 1 + ShadowCalls.energyCost(shadow);
                Hero h = Run.instance.hero;
                // A recovering shadow gets the rush label at the same cost.
                String key = shadow.waitTurns > 0 ? "summon_rush" : "summon_cost";
                actions.addButton(manager.makeButton(
                        Messages.get(ShadowArmy.class, key, cost), h != null && h.mana >= cost, new ShadowArmyAction( army, shadow, manager, 7)));
            }

            if (ShadowGrowth.hasGrowthGrant(shadow)) {
                int level = shadow.level;
                // The grant target is never below the next level, whatever nextLevelTarget
                // returns.
                int to = Math.max(level + 1, ShadowGrowth.nextLevelTarget( level, shadow.rightHand ? 35 : 30) );
                actions.addButton(manager.makeButton(Messages.get(ShadowArmy.class, "grant_btn", ShadowGrowth.describeGrade(to)), true,
                        new ShadowArmyAction( army, shadow, manager, 8)));
            }

            // Binding is offered only to rank 3 or higher shadows that are off the board and
            // unbound. The button is enabled only when recovery is over and the hero can pay power
            // / 4 + 1 mana.
            if (shadow.rank >= 3 && mob == null && !ShadowBlade.matchesBlade(army, shadow)) {
                int cost = ShadowArmy.powerOf(shadow) / 4 + 1;

                Hero h = Run.instance.hero;
                actions.addButton(manager.makeButton(
                        Messages.get( ShadowBlade.class, "bind_btn", cost), shadow.rank >= 3 && ShadowArmy.findMob(shadow) == null && shadow.waitTurns <= 0
                            && !ShadowBlade.matchesBlade(army, shadow) && h != null && h.mana >= cost,
                        new ShadowArmyAction( manager, army, shadow, 9)));
            }

            // This uses the same weapon-bearer test as describeWeapon.
            final boolean weaponBearer = ShadowArms.getMobStyle( shadow.getMob() ) != null && shadow.rank >= 2;
            final Weapon issued = shadow.weapon;
            if ( weaponBearer ) {
                actions.addButton( manager.makeButton(issued == null ? Messages.get(ShadowArmy.class, "weapon_give") : Messages.get(ShadowArmy.class, "weapon_btn"), true, new ShadowArmyAction( shadow, army, manager)));
            } else if (issued != null ) {
                //a shadow that cannot bear weapons can still have one taken back
                actions.addButton(manager.makeButton(Messages.get(ShadowArmy.class, "weapon_take" ), true, new ShadowArmyAction( army, shadow, manager, 11)));
            }

            // Manage is always offered, with code 5.
            actions.addButton(manager.makeButton( Messages.get(ShadowArmy.class, "manage"), true, new ShadowArmyAction( manager, army, shadow, 5)));

            add(actions);
        }

        @Override
        public float layoutBody(float x0, float y0, float x1) {
            // Text starts to the right of a 16-pixel icon column plus a 2-pixel gap.
            float leftEdge = x0 + 16 + 2;
            float right = x1 - leftEdge;
            //the state sits beside the name when both fit on one line
            int sameLine = (int) right;
            nameText.setMaxWidth(sameLine);
            stateText.setMaxWidth(sameLine);
            // Name and state share a line when both fit with 6 pixels between them, the state
            // right-aligned to x1. Otherwise the state goes below the name.
            if (nameText.width + 6 + stateText.width <= right) {
                float top = y0 + 1;
                nameText.setPosition(leftEdge, top);
                stateText.setPosition(x1 - stateText.width, Interpolator.offset(nameText.height, stateText.height, 2f, top));
            } else {
                nameText.setPosition(leftEdge, y0 + 1);
                stateText.setPosition(leftEdge, nameText.getBottom() + 2 );
            }
            UiScene.align(nameText);
            UiScene.align(stateText);
            // Layout continues below whichever of name and state ends lower.
            float y = Math.max( nameText.getBottom(), stateText.getBottom());
            if (handText != null) y = layoutText(handText, leftEdge, y + 2, x1);

            // The icon is centred in the 16-pixel column at the card's left edge.
            icon.posX = Interpolator.centered(icon, 16f, 2f, x0);
            icon.posY = y0 + 1;
            UiScene.alignSprite(icon);
            y = layoutText(statsText, leftEdge, y + 3, x1);

            if ( masterText != null ) y = layoutText(masterText, leftEdge, y + 2, x1);
            y = layoutText(growthText, leftEdge, y + 2, x1);
            growthTrack.posX = leftEdge;
            growthTrack.posY = y + 2;
            growthTrack.width = right;
            growthTrack.height = 2;
            growthFill.posX = leftEdge;
            growthFill.posY = growthTrack.posY;
            // Any positive progress is drawn at least 1 pixel wide, and the fill is deactivated at
            // zero.
            growthFill.width = Math.max(growthRatio > 0 ? 1 : 0, growthRatio * right);
            growthFill.height = 2;
            growthFill.active = growthRatio > 0;
            // Four pixels cover the 2-pixel gap above the bar and the 2-pixel bar itself.
            y = y + 4;
            if ( noteText != null ) y = layoutText( noteText, leftEdge, y + 2, x1);
            if ( blessingText != null ) y = layoutText(blessingText, leftEdge, y + 2, x1);
            y = layoutText(weaponText, leftEdge, y + 2, x1);
            y = layoutText(hintText, leftEdge, y + 2, x1);
            actions.setBounds(x0, y + 4, x1 - x0, 0);

            // The card ends at whichever is lower, the action buttons or the icon.
            return Math.max( actions.getBottom(), icon.posY + icon.getScaledHeight());
        }

    }

    //a framed card with a coloured accent strip down its left side
    public abstract static class Card extends Widget {
        public Panel9 panel;
        public Swatch accent;

        @Override
        public void init() {
            add(panel = Chrome.getPanel(Chrome.Kind.GRAY_BUTTON_TR));
            add( accent = new Swatch(3f, 1f, -1));
        }

        @Override
        public void layout() {
            panel.posX = posX;
            panel.posY = posY;
            // The body area is inset from the panel borders by 4 pixels on the left, 2 at the top
            // and 2 on the right, with 3 more added below the body's bottom.
            float y = layoutBody( panel.leftBorder + posX + 4, posY + panel.topBorder + 2, posX + width - panel.rightBorder - 2) + 3;
            // The card's height runs from its top to the body's bottom plus the panel's bottom
            // border, and the panel and accent are then sized to it.
            height = y + panel.bottomBorder - posY;
            panel.setSize(width, height);
            accent.posX = posX;
            accent.posY = posY;
            accent.width = 3;
            accent.height = height;
        }

        //lays out the card's content between x0 and x1 from y0 down, returns its bottom
        public abstract float layoutBody( float x0, float y0, float x1);

        public static WrappedText addText(Widget parent, String text, int size, int color){
            WrappedText t = UiScene.renderText(size, text);
            // A colour of -1 leaves the text's default colour.
            if ( color != -1) t.setColor(color);
            parent.add(t);
            return t;
        }

        public static float layoutText( WrappedText t, float x0, float y, float x1){
            // The wrapping width is truncated to whole pixels.
            t.setMaxWidth((int)(x1 - x0));
            t.setPosition(x0, y);
            UiScene.align(t);
            return t.getBottom();
        }
    }

    //buttons laid out in rows, each row stretched to the full width
    public static final class ButtonRow extends Widget {
        public final ArrayList<StyledButton> buttons = new ArrayList<>();

        public ButtonRow() {}

        public void addButton(StyledButton b){
            buttons.add(b);
            add(b);
        }

        @Override
        public void layout() {
            float y = posY;
            ArrayList<StyledButton> row = new ArrayList<>();
            float rowWidth = 0;

            for (StyledButton b : buttons){
                // Each button takes its requested width plus 4 pixels of padding.
                float width = b.reqWidth() + 4;

                // A row wraps when the next button would overflow, but never before its first
                // button, so an over-wide button still gets a row of its own.
                if ( !row.isEmpty() && rowWidth + 2 + width > this.width){
                    y = layoutRow(row, rowWidth, y) + 2;
                    row.clear();
                    rowWidth = 0;
                }
                // Buttons in a row are separated by 2 pixels.
                rowWidth += (row.isEmpty() ? 0 : 2) + width;
                row.add(b);
            }
            // With no buttons the height is 0.
            height = (row.isEmpty() ? posY : layoutRow(row, rowWidth, y)) - posY;
        }

        public float layoutRow(ArrayList<StyledButton> row, float rowWidth, float y){
            // Leftover width is shared equally, so a 100-pixel row with button widths 30 and 40
            // and a 2-pixel gap gives each 14 more, making them 44 and 54.
            float extra = (width - rowWidth) / row.size();
            float x = posX;
            for (StyledButton b : row) {
                // Widths are truncated to whole pixels before each button is placed.
                float w = (int)(b.reqWidth() + 4 + extra);
                b.setBounds( x, y, w, 16 );
                UiScene.align(b);
                x += w + 2;
            }
            // Every row is 16 pixels tall.
            return y + 16;
        }
    }

    static class RenameWindow extends WndTextInput {
        public final ShadowArmy army;
        public final ShadowArmy.Shadow shadow;
        public final ShadowArmyMenus.Roster manager;

        public RenameWindow(String title, String message, String initial, String confirmLabel, String cancelLabel, ShadowArmy army, ShadowArmy.Shadow shadow, ShadowArmyMenus.Roster manager) {
            // The input field accepts at most 20 characters.
            super(title, message, initial, 20, confirmLabel, cancelLabel);
            this.army = army;
            this.shadow = shadow;
            this.manager = manager;
        }

        @Override
        public void onConfirm(String text, boolean positive) {
            if (positive) {
                // Only rank 4 or higher shadows are renamed, but any positive confirm still flags
                // the page for a rebuild.
                if (this.shadow.rank >= 4) {
                    //separators and line breaks are dropped, the name is capped at 20 characters
                    String name = text != null ? text.replaceAll("[|;\\n\\r]", "").trim() : "";
                    if (name.length() > 20) {
                        name = name.substring(0, 20);
                    }

                    // An empty result stores null as the label instead of an empty string.
                    if (name.isEmpty()) {
                        name = null;
                    }

                    this.shadow.label = name;
                    if (name != null) {
                        // The achievement unlocks only when a non-null name is set.
                        Achievements.unlockAchievement("shadow_named");
                    }

                    Char mob = ShadowArmy.findMob(this.shadow);
                    // A shadow currently on the board has its ShadowBound buff given the same
                    // name, so it matches the new label.
                    ShadowBound bound = mob != null ? mob.buff(ShadowBound.class) : null;
                    if (bound != null) {
                        bound.customName = this.shadow.label;
                    }

                    GLog.info(Messages.get(ShadowArmy.class, "renamed", this.shadow.displayName()));
                }
                this.manager.refreshPending = true;
            }

        }
    }

    static class CorpseCellPicker implements CellSelector.Listener {
        public final ShadowArmy army;

        public CorpseCellPicker(ShadowArmy army) {
            this.army = army;
        }

        @Override
        public void onSelect(Integer cell) {
            // A null cell, or a negative one, is ignored without a message.
            if (cell != null && cell >= 0) {
                // Only corpses returned by corpsesOnBranch for the chosen cell are considered.
                ArrayList<ShadowArmy.Corpse> corpses = this.army.corpsesOnBranch(cell);
                if (corpses.isEmpty()) {
                    GLog.warning(Messages.get(ShadowArmy.class, "no_corpse"));
                } else {
                    // With exactly one corpse the picker goes straight to its arise menu.
                    ShadowArmyMenus.openCorpsePicker(this.army, corpses);
                }
            }

        }

        @Override
        public String prompt() {
            return Messages.get(ShadowArmy.class, "choose_corpse");
        }
    }
}
