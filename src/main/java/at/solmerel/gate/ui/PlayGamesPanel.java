/*
 * Builds a settings panel for the Google Play Games service: a status card, an error box, and rows
 * for achievements, leaderboards, cloud backup and restore, sign-in and an on/off toggle. When
 * Online.games is not a GooglePlayGames instance, the constructor adds only the card and returns,
 * leaving the other children null. layout() checks errorBox for null to handle that case, and
 * refresh() is only reached when the full set of children exists. refresh() copies the setting and
 * connection state into cached fields and rewrites texts, icons and enabled flags. update() calls
 * refresh() only when those cached values differ from the live ones, and refresh() calls
 * onResized() when the stacked height changes.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.android.play.GooglePlayGames;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Online;
import at.solmerel.gate.online.OnlineGames;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.windows.WndMessage;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndPlayGames;

import unnamed.BackupAction;
import unnamed.NameCallback;
import unnamed.OnlineGamesRunnable;
import unnamed.PanelAction;

public class PlayGamesPanel extends Widget {

    //shows the "checking" card until it is cleared
    public boolean checking = true;

    //caches service state and display name so refresh() only
    // rebuilds text when something actually changed, not every update
    public boolean enabled;
    public boolean signedIn;
    public String playerName;
    /**
     * Cached Online.games.connectionState from the last refresh(); update() treats any difference
     * from the live value as a reason to refresh.
     */
    public int lastStatus = -1;
    /**
     * Set by detach(); once true, update() returns before comparing anything.
     */
    public boolean detached;

    //reentrancy guard: prevents multiple simultaneous restore attempts
    public static boolean busy;

    //children, created once and reused (texts are updated by refresh)
    public final Card card = new Card();
    /**
     * Stays null when Play Games is unavailable; layout() uses that null as its signal to place
     * only the card.
     */
    public ErrorBox errorBox;
    public WndPage.Row signInRow;
    public WndPage.Row toggleRow;
    public WrappedText note;
    public WndPage.Row achievementsRow;
    public WndPage.Row leaderboardsRow;
    public WndPage.Row backupRow;
    public WndPage.Row restoreRow;
    public WrappedText cloudNote;
    public Heading accountHeading;
    public Heading progressHeading;
    public Heading cloudHeading;

    /**
     * Children are added in creation order, but their vertical order on screen is decided by
     * layout(), which puts the account section last even though it is created first.
     */
    public PlayGamesPanel() {
        super();
        add(card);

        if (!(Online.games instanceof GooglePlayGames)) {
            //no Play Games support here: only the card is shown
            card.setState(false, Messages.get(PlayGamesPanel.class, "unavailable"),
                    0x8C8C8C, null);
            checking = false;
            return;
        }

        errorBox = new ErrorBox();
        add(errorBox);

        accountHeading = addHeading("sec_account");

        Sprite signInIcon = Icons.get(Icons.EXIT);
        // flipX mirrors the exit icon; refresh() later uses this flipped form for the signed-out
        // state and for the toggle when the setting is off.
        signInIcon.flipX = true;
        signInRow = addRow(signInIcon, new PanelAction(this, 0));
        signInRow.hideArrow();
        toggleRow = addRow(Icons.get(Icons.EXIT), new PanelAction(this, 1));
        toggleRow.hideArrow();

        note = UiScene.createText(6, Messages.get(PlayGamesPanel.class, "note"));
        note.setAlignment(2);
        note.setColor(0x8C8C8C);
        add(note);

        progressHeading = addHeading("sec_progress");

        Sprite achievementsIcon = Icons.get(Icons.BADGES);
        achievementsRow = addRow(achievementsIcon, new OnlineGamesRunnable(Online.games, 0));

        Sprite leaderboardsIcon = Icons.get(Icons.RANKINGS);
        leaderboardsRow = addRow(leaderboardsIcon, new OnlineGamesRunnable(Online.games, 1));

        achievementsRow.setText(Messages.get(WndPlayGames.class, "achievements"));
        leaderboardsRow.setText(Messages.get(WndPlayGames.class, "leaderboards"));

        cloudHeading = addHeading("sec_cloud");

        backupRow = addRow(Icons.get(Icons.COPY), new BackupAction(this));
        backupRow.hideArrow();
        restoreRow = addRow(Icons.get(Icons.PASTE), new RestoreRunnable(this));
        restoreRow.hideArrow();

        backupRow.setText(Messages.get(PlayGamesPanel.class, "backup"));
        restoreRow.setText(Messages.get(PlayGamesPanel.class, "restore"));

        cloudNote = UiScene.createText(6, Messages.get(PlayGamesPanel.class, "cloud_note"));
        cloudNote.setColor(0x8C8C8C);
        add(cloudNote);

        // refresh() dereferences every row created above, so it must run after all of them exist.
        refresh();
        registerListener();
    }

    //Shows the message for a failed request; error details are appended
    // when the connection state changed since the request started
    public static void showStatus(OnlineGames.Status status, int previousState) {
        boolean hasDetails = Online.games.connectionState != previousState
                && Online.games.playerId != null;
        if (status == OnlineGames.Status.NOT_SIGNED_IN && hasDetails) {
            return;
        }
        String key;
        // Switches on the enum ordinal, so reordering the OnlineGames.Status constants changes
        // which text appears; ordinal 0 and anything past 3 fall through to the failed text.
        switch (status.ordinal()) {
            case 1:
                key = "not_signed_in";
                break;
            case 2:
                key = "offline";
                break;
            case 3:
                key = "no_backup";
                break;
            default:
                key = "failed";
                break;
        }
        String text = Messages.get(WndPlayGames.class, key);
        showMessage(hasDetails ? text + "\n\n" + Online.games.playerId : text);
    }

    /**
     * Drops the message without notice when Game.currentStage is null; otherwise the window is put
     * in front of that stage's layer.
     */
    public static void showMessage(String text) {
        Stage stage = Game.currentStage;
        if (stage != null) {
            WndMessage message = new WndMessage(text);
            stage.layer.addToFront(message);
        }
    }

    /**
     * Looks the label up under PlayGamesPanel's message keys; the heading's position is set later
     * by layoutHeading(), not here.
     */
    public final Heading addHeading(String key) {
        Heading h = new Heading(Messages.get(PlayGamesPanel.class, key));
        add(h);
        return h;
    }

    /**
     * Rows start with empty text, which the caller or refresh() fills in afterwards.
     */
    public final WndPage.Row addRow(Sprite icon, Runnable remote) {
        WndPage.Row r = new WndPage.Row("", icon, remote);
        add(r);
        return r;
    }

    //Re-syncs the "Signed in as ..." / "Not signed in" card headline and call
    // onResized() if the layout's height needs updating as a result
    public final void refresh() {
        // Captures the three values that update() compares against, so each change update()
        // detects is absorbed by this call.
        enabled = GateSettings.playGames.get();
        signedIn = Online.games.isAvailable();
        lastStatus = Online.games.connectionState;

        // Clearing the name on sign-out means a later sign-in shows the unknown-name headline
        // until a name is set again.
        if (!signedIn) {
            playerName = null;
        }

        // Cases are checked in priority order: checking beats the setting being off, which beats
        // signed out. Only the two signed-in branches pass true, which selects the on icon in
        // Card.setState().
        if (checking) {
            card.setState(false, Messages.get(PlayGamesPanel.class, "checking"),
                    0xBBBBBB, null);
        } else if (!enabled) {
            card.setState(false, Messages.get(PlayGamesPanel.class, "off"),
                    0xBBBBBB, Messages.get(PlayGamesPanel.class, "off_info"));
        } else if (!signedIn) {
            card.setState(false, Messages.get(PlayGamesPanel.class, "signed_out"),
                    0xFFC66E, Messages.get(PlayGamesPanel.class, "signed_out_info"));
        } else if (playerName != null && !playerName.isEmpty()) {
            //humanise snake_case for simple display
            card.setState(true, Messages.get(PlayGamesPanel.class, "signed_in",
                            playerName.replace('_', ' ')),
                    0x9FE07A, null);
        } else { //SignedIn, but still grabbing the name
            card.setState(true, Messages.get(PlayGamesPanel.class, "signed_in_unknown"),
                    0x9FE07A, null);
        }

        //sign-in button swaps over to "reconnect" when already connected
        signInRow.setText(Messages.get(PlayGamesPanel.class, signedIn ? "reconnect" : "sign_in"));
        Sprite signInIcon;
        if (signedIn) {
            signInIcon = Icons.get(Icons.REDO);
        } else {
            signInIcon = Icons.get(Icons.EXIT);
            signInIcon.flipX = true;
        }
        signInRow.setIcon(signInIcon);

        //a hidden sign-in row takes no space in layout()
        signInRow.active = signInRow.drawable = enabled;
        toggleRow.setText(Messages.get(PlayGamesPanel.class, enabled ? "turn_off" : "turn_on"));
        // Both toggle states use the EXIT icon and differ only by mirroring: flipped when the
        // setting is off.
        Sprite toggleIcon;
        if (enabled) {
            toggleIcon = Icons.get(Icons.EXIT);
        } else {
            toggleIcon = Icons.get(Icons.EXIT);
            toggleIcon.flipX = true;
        }
        toggleRow.setIcon(toggleIcon);

        // All four feature rows follow the setting alone, not the sign-in state, so they stay
        // enabled while signed out.
        achievementsRow.setEnabled(enabled);
        leaderboardsRow.setEnabled(enabled);
        backupRow.setEnabled(enabled);
        restoreRow.setEnabled(enabled);

        //hides errorBox automatically when there's no error object
        String error = Online.games.playerName;
        // The box text comes from Online.games.playerName, not this panel's own playerName field;
        // a null value hides the box, and layout() then gives it no space.
        errorBox.body.setText(error == null ? "" : error);
        errorBox.active = errorBox.drawable = error != null;

        //Update the size of the Panel Widget if needed
        if (width > 0) {
            // The old height is saved first because layout() overwrites this.height, so
            // onResized() fires only when the content actually grew or shrank. While width is
            // still 0 nothing is laid out and no resize is reported.
            float height = this.height;
            layout();
            if (height != this.height) {
                onResized();
            }
        }
    }

    //Called when refresh() changed the panel's height
    public void onResized() {
    }

    // Hidden children reserve no space; each section is placed
    // below the previously placed widget's getBottom().
    @Override
    public final void layout() {
        // Order on screen: card, optional error box, progress section, cloud section, then the
        // account section with the centered note at the bottom.
        float y = posY;
        // The card gets a height of 0 here; its real bottom is read back through getBottom().
        card.setBounds(posX, y, width, 0);
        y = card.getBottom();

        //early-out if GooglePlayGames isn't available
        if (errorBox == null) {
            // Unavailable panel: the height is just the card.
            height = y - posY;
            return;
        }

        if (errorBox.drawable) {
            // 4px gap above the box; the box is skipped entirely when refresh() hid it.
            errorBox.setBounds(posX, y + 4, width, 0);
            y = errorBox.getBottom();
        }
        y = progressHeading.layoutHeading(posX, y, width);
        y = layoutRow(achievementsRow, y);
        y = layoutRow(leaderboardsRow, y);
        y = cloudHeading.layoutHeading(posX, y, width);
        // setMaxWidth takes an int, so a fractional width is truncated before the text wraps.
        cloudNote.setMaxWidth((int) width);
        cloudNote.setPosition(posX, y + 1);
        UiScene.align(cloudNote);
        // Leaves a 3px gap after the cloud note before the backup row.
        y = cloudNote.getBottom() + 3;
        y = layoutRow(backupRow, y);
        y = layoutRow(restoreRow, y);
        y = accountHeading.layoutHeading(posX, y, width);
        // A hidden sign-in row is neither positioned nor given space, so toggleRow follows the
        // account heading directly.
        if (signInRow.drawable) {
            y = layoutRow(signInRow, y);
        }
        y = layoutRow(toggleRow, y);
        note.setMaxWidth((int) width);
        // Centered horizontally: with width 200 and a note 120 wide, x = posX + 40.
        note.setPosition(posX + (width - note.width) / 2, y + 1);
        UiScene.align(note);

        // 2px of padding under the note closes the panel; the height is measured from posY.
        height = note.getBottom() + 2 - posY;
    }

    /**
     * Every row is forced to 22px high and followed by a 2px gap, so if getBottom() is posY plus
     * height, a row placed at y = 100 returns 124.
     */
    public final float layoutRow(WndPage.Row row, float y) {
        row.setBounds(posX, y, width, 22);
        return row.getBottom() + 2;
    }

    /**
     * Posts PanelAction with index 3 to the game thread; for a backend that is not Play Games,
     * nothing is posted.
     */
    public final void registerListener() {
        if (!(Online.games instanceof GooglePlayGames)) {
            return;
        }
        Online.games.postToGameThread(new PanelAction(this, 3));
    }

    //Refreshes when the setting or the connection changed,
    // and fetches the player name once signed in
    @Override
    public final synchronized void update() {
        super.update();
        // super.update() runs first, so children still update even when the panel skips its own
        // checks.
        if (detached || checking || !(Online.games instanceof GooglePlayGames)) return;

        if (enabled != GateSettings.playGames.get()
                || signedIn != Online.games.isAvailable()
                || lastStatus != Online.games.connectionState) {
            // Computed before refresh() because refresh() overwrites signedIn. It is true only on
            // the change from cached signed-out to live available, so the name is fetched once per
            // sign-in rather than every frame.
            boolean justConnected = Online.games.isAvailable() && !signedIn;
            refresh();
            if (justConnected) {
                Online.games.fetchName(new NameCallback(this, 1));
            }
        }
    }

    @Override
    public final synchronized void detach() {
        // detached is set under the same lock as update(), so an update already running finishes
        // first and later ones return early.
        detached = true;
        super.detach();
    }

    /**
     * Status card: a frame with a 3px colored accent bar on its left edge, a 16px icon column, a
     * fixed title, a colored subtitle and an optional grey message.
     */
    public static class Card extends Widget {

        public Panel9 frame;
        public Swatch accent;
        public Sprite icon;
        public WrappedText title;
        public WrappedText subtitle;
        public WrappedText message;

        @Override
        public final void init() {
            frame = Chrome.getPanel(Chrome.Kind.GRAY_BUTTON_TR);
            add(frame);

            accent = new Swatch(3, 1, 0xFFFFFFFF);
            add(accent);

            title = UiScene.createText(8, Messages.get(PlayGamesPanel.class, "card_title"));
            add(title);

            subtitle = UiScene.createText(6, "");
            add(subtitle);

            message = UiScene.createText(6, "");
            message.setColor(0x8C8C8C);
            add(message);
        }

        public final void setState(boolean signedIn, String sub, int subCol, String msg) {
            // Removing the old icon first keeps exactly one icon child across repeated setState
            // calls.
            if (icon != null) removeNode(icon);
            icon = Icons.get(signedIn ? Icons.CHALLENGE_ON : Icons.CHALLENGE_OFF);
            add(icon);

            subtitle.setText(sub);
            subtitle.setColor(subCol);
            // The accent bar takes the subtitle color, so the bar and the headline match.
            accent.setColorHex(subCol);

            message.setText(msg != null ? msg : "");
            // A null message is hidden rather than laid out empty, so layout() closes the card
            // right under the subtitle.
            message.drawable = msg != null;

            // Skipped before the card has a width; the panel's layout() places it later.
            if (width > 0) layout();
        }

        @Override
        public final void layout() {
            frame.posX = posX;
            frame.posY = posY;

            // Inner content box: 4px inside the left border, 2px inside the right border and 3px
            // below the top. Example with a 4px left border at posX 0: left is 8 and the text
            // starts at 28.
            float left = posX + frame.leftBorder + 4;
            float right = posX + width - frame.rightBorder - 2;
            float y = posY + frame.topBorder + 3;

            float textLeft = left + 16 + 4; //icon + gap
            float textWidth = right - textLeft;

            title.setMaxWidth((int) textWidth);
            title.setPosition(textLeft, y);
            UiScene.align(title);

            subtitle.setMaxWidth((int) textWidth);
            subtitle.setPosition(textLeft, title.getBottom() + 3);
            UiScene.align(subtitle);
            float bottom = subtitle.getBottom();

            if (message.drawable) {
                message.setMaxWidth((int) textWidth);
                message.setPosition(textLeft, bottom + 2);
                UiScene.align(message);
                bottom = message.getBottom();
            }

            //icon centered in its 16px column and along the text block
            icon.posX = left + (16 - icon.width) / 2;
            // Centered against the text block from y to bottom: with y 10, bottom 40 and a 12px
            // icon, posY = 10 + 9 = 19.
            icon.posY = y + (bottom - y - icon.height) / 2;
            UiScene.alignSprite(icon);

            // The height covers the text, 4px of padding and the frame's bottom border; the frame
            // and accent bar are then sized to match.
            height = bottom + 4 + frame.bottomBorder - posY;
            frame.setSize(width, height);

            accent.posX = posX;
            accent.posY = posY;
            accent.width = 3;
            accent.height = height;
        }
    }

    /**
     * Section label in yellow with a 1px dark rule under it; it is positioned only through
     * layoutHeading().
     */
    public static class Heading extends Widget {

        public final WrappedText text;
        public final Swatch rule;

        public Heading(String label) {
            super();
            text = UiScene.createText(8, label);
            text.setColor(0xFFFF44);
            add(text);

            rule = new Swatch(1, 1, 0xFF2E2E2E);
            add(rule);
        }

        //returns the y below the rule
        public final float layoutHeading(float x, float y, float w) {
            text.setMaxWidth((int) w);
            // The text is indented 6px, while the rule spans the full width from x.
            text.setPosition(x + 6, y);
            UiScene.align(text);

            rule.posX = x;
            rule.posY = text.getBottom() + 2;
            rule.width = w;
            rule.height = 1;
            // The rule is 1px tall, so this leaves 3px of space under it before the next widget.
            return rule.posY + 4;
        }
    }

    /**
     * Tappable box with a reddish frame, an accent bar, a fixed title and body text set by
     * refresh(); tapping shows Online.games.playerId in a message window when it is not null.
     */
    public static class ErrorBox extends Pressable {

        public Swatch accent;
        public WrappedText title;
        public WrappedText body;
        public Panel9 frame;

        @Override
        public final void init() {
            // super.init() creates the touch area and the key listener before the visuals are
            // added.
            super.init();
            frame = Chrome.getPanel(Chrome.Kind.GRAY_BUTTON_TR);
            frame.setColorHex(0xFF9080);
            add(frame);

            accent = new Swatch(3, 1, 0xFFFF6644);
            add(accent);

            title = UiScene.createText(6, Messages.get(PlayGamesPanel.class, "last_error"));
            title.setColor(0xFF6644);
            add(title);

            body = UiScene.createText(6, "");
            body.setColor(0xFFC8BC);
            body.resetHighlight();
            add(body);
        }

        @Override
        public final void layout() {
            frame.posX = posX;
            frame.posY = posY;

            float left = posX + frame.leftBorder + 4;
            float right = posX + width - frame.rightBorder - 2;
            float y = posY + frame.topBorder + 2;

            title.setMaxWidth((int) (right - left));
            title.setPosition(left, y);
            UiScene.align(title);
            body.setMaxWidth((int) (right - left));
            body.setPosition(left, title.getBottom() + 2);
            UiScene.align(body);

            height = body.getBottom() + 3 + frame.bottomBorder - posY;
            frame.setSize(width, height);

            accent.posX = posX;
            accent.posY = posY;
            accent.width = 3;
            accent.height = height;

            // super.layout() runs last because it sizes the touch area from the height computed
            // just above.
            super.layout();
        }

        @Override
        public final void onTap() {
            String playerId = Online.games.playerId;
            if (playerId != null) {
                showMessage(playerId);
            }
        }
    }
}
