/*
 * Builds the guild hub page as one scrolling column of tappable room cards. Each card reads game
 * state once, at construction: hunter rank access, guild orders, slain sovereigns, titles, the
 * shadow army, the rescue ledger and rescued survivors. Cards are added top to bottom through
 * WndPage.Column, whose cursorY marks where the next widget goes. The column's height is set from
 * that cursor only at the end, before setContent. The shadow and survivor sections appear only
 * when their lists are non-empty, and backing out returns to the title scene.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.FestiveDays;
import at.solmerel.gate.GateDelver;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.npcs.survivors.Survivor;
import at.solmerel.gate.guild.Breakthrough;
import at.solmerel.gate.guild.GuildOrders;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.RescueLedger;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.sprites.GateBossSprite;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.utils.Reflection;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndPromotion;

import java.util.ArrayList;

import unnamed.ActionTask;
import unnamed.DeferredAction3;
import unnamed.StringFormat;
import unnamed.SurvivorAction;

public class AllianceHub
        extends GuildScene.Page {

    public AllianceHub(ActionTask task) {
        super(Messages.text(GuildScene.class, "title"), task);
        // Snowfall is added behind everything else, and only on the date that isOnDate accepts for
        // these two arguments.
        if (FestiveDays.isOnDate(11, 24)) {
            add(new Snowfall(pageWidth, pageHeight));
        }
        IconButton iconButton;
        iconButton = new IconButton(Icons.get(Icons.INFO)) {
            @Override
            public final void onTap() {
                WndPage.showDialog(new WndPromotion());
            }
        };
        // A 20 by 20 button pinned to the page's top right corner, at x = pageWidth - 20, y = 0.
        iconButton.setBounds(pageWidth - 20, 0, 20, 20);
        add(iconButton);

        WndPage.Column column = new WndPage.Column(contentWidth);
        LicenseCard licenseCard = new LicenseCard();
        // The license card is given zero height and placed by hand, so the cursor is moved past it
        // explicitly, 2 units below its bottom, rather than through addWidget.
        licenseCard.setBounds(0, column.cursorY, contentWidth, 0);
        column.add(licenseCard);
        column.cursorY = licenseCard.getBottom() + 2;
        column.addHeading(Messages.text(GuildScene.class, "head_alliance"));
        // level ends as the count of consecutive ranks from 1 that have access, capped at 5: with
        // access to ranks 1 and 2 but not 3 the loop breaks at level 2, and with all five it runs
        // out at 5.
        int level;
        for (level = 0; level < 5; level++) {
            int rank = level + 1;
            if (!HunterProfile.hasLevelAccess(rank, null)) {
                break;
            }
        }
        RoomCard roomCard = new RoomCard(0x78AAE6,
                Icons.get(Icons.STAIRS), new DeferredAction3(1), Messages.text(GuildScene.class, "board"));
        roomCard.setFootnote(Messages.text(GuildScene.class, "board_line",
                GateCreature.rankLetter(level)));
        column.addWidget(roomCard, 0);
        ArrayList<GuildOrders.Order> adventureOrders = GuildOrders.getOrders();
        // rewardsReady counts orders that are complete but not yet rewarded, while progress counts
        // every complete one: with three orders, two complete and one of those rewarded, the card
        // gets the reward-ready colour, caption "2/3" and the done footnote with 1.
        int rewardsReady = 0;
        for (GuildOrders.Order order : adventureOrders)
            if (order.isComplete() && !order.rewarded)
                rewardsReady++;
        ArrayList<GuildOrders.Order> allOrders = GuildOrders.getOrders();
        int progress = 0;
        for (GuildOrders.Order order : allOrders)
            if (order.isComplete())
                progress++;
        // The card colour, caption colour and footnote key all switch on rewardsReady, so any
        // unclaimed reward changes all three together.
        RoomCard progressCard = new RoomCard(rewardsReady > 0 ? 0x9FE07A : 0xFFD060,
                Icons.get(Icons.SCROLL_HOLDER), new DeferredAction3(2),
                Messages.text(GuildOrders.class, "hub_row"));
        progressCard.setCaption(rewardsReady > 0 ? 0x9FE07A : 0xAAAAAA,
                progress + "/" + allOrders.size());
        progressCard.setProgress(progress, allOrders.size());
        progressCard.setFootnote(Messages.text(GuildOrders.class,
                rewardsReady > 0 ? "hub_line_done" : "hub_line", rewardsReady));
        column.addWidget(progressCard, 0);
        RoomCard roomCard2 = new RoomCard(0xFFD060, Icons.get(Icons.GOLD),
                new DeferredAction3(3), Messages.text(GuildScene.class, "services_btn"));
        roomCard2.setFootnote(Messages.text(GuildScene.class, "services_line"));
        column.addWidget(roomCard2, 0);
        column.addHeading(Messages.text(GuildScene.class, "head_legends"));
        // The slain count is capped at 7 so the caption and bar never pass the fixed total; nine
        // slain still shows "7/7".
        int seals = Math.min(Sovereign.countSlain(), 7);
        RoomCard roomCard3 = new RoomCard(0xE07060, Icons.get(Icons.BADGES),
                new DeferredAction3(4), Messages.text(GuildScene.class, "sov_btn"));
        roomCard3.setCaption(0xAAAAAA, seals + "/7");
        roomCard3.setProgress(seals, 7);
        column.addWidget(roomCard3, 0);
        Titles.Title equipped = Titles.current();
        int ownedTitles = 0;
        // Counts unlocked titles against every Title constant to give the owned/total caption.
        for (Titles.Title title : Titles.Title.values())
            ownedTitles += Titles.isUnlocked(title) ? 1 : 0;
        RoomCard roomCard4 = new RoomCard(0xFFD060,
                Icons.get(Icons.CHALLENGE_ON), new DeferredAction3(5),
                Messages.text(GuildScene.class, "titles_btn"));
        roomCard4.setCaption(0xAAAAAA,
                ownedTitles + "/" + Titles.Title.values().length);
        roomCard4.setFootnote(equipped == null
                ? Messages.text(GuildScene.class, "titles_none")
                : StringFormat.join(equipped.displayName(), ": ",
                        equipped.description()));
        column.addWidget(roomCard4, 0);
        ArrayList<ShadowArmy.Shadow> legion = ShadowArmy.allShadows();
        if (!legion.isEmpty()) {
            // The loop does not stop at the first match, so if several shadows carry rightHand,
            // the last one in list order names the footnote.
            String hand = null;
            for (ShadowArmy.Shadow shadow : legion)
                if (shadow.rightHand)
                    hand = shadow.displayName();
            RoomCard roomCard5 = new RoomCard(0xB880FF,
                    new ItemSprite(311, null),
                    new DeferredAction3(6), Messages.text(GuildScene.class, "kept_shadows_btn"));
            roomCard5.setCaption(0xAAAAAA, StringFormat.concat(legion.size(), "x"));
            roomCard5.setFootnote(hand == null
                    ? Messages.text(GuildScene.class, "kept_no_hand")
                    : Messages.text(GuildScene.class, "kept_hand", hand));
            column.addWidget(roomCard5, 0);

            int right = ShadowArmy.findRightHandIndex();
            RoomCard roomCard6 = new RoomCard(0xB880FF,
                    Icons.get(Icons.DAGGER), new DeferredAction3(7),
                    Messages.text(ShadowArmy.class, "barracks_row"));
            // The index from findRightHandIndex is used only when it falls inside the list; a
            // negative or too large value shows the none footnote instead of indexing out of
            // bounds.
            roomCard6.setFootnote(right < 0 || right >= legion.size()
                    ? Messages.text(GuildScene.class, "barracks_none")
                    : Messages.text(GuildScene.class, "barracks_line",
                            legion.get(right).displayName()));
            column.addWidget(roomCard6, 0);
        }

        RescueLedger.Entry rescue = RescueLedger.getCompanion();
        RoomCard roomCard7 = new RoomCard(0x9FE07A, Icons.get(Icons.TALENT),
                new DeferredAction3(8), Messages.text(RescueLedger.class, "title"));
        roomCard7.setCaption(0xAAAAAA, StringFormat.concat(RescueLedger.countActive(), "x"));
        roomCard7.setFootnote(rescue == null
                ? Messages.text(RescueLedger.class, "hub_line")
                : Messages.text(RescueLedger.class, "hub_along", rescue.name));
        column.addWidget(roomCard7, 0);
        if (Survivors.countRescued() > 0) {
            // The heading shows rescued survivors against the number of Kind constants.
            column.addHeading(Messages.text(Survivors.class, "head",
                    Survivors.countRescued(), Survivors.Kind.values().length));
            if (Breakthrough.isShut())
                column.addPlainText(6, 0xE08080, Messages.text(Breakthrough.class, "shut",
                        Math.max(0, GameSettings.getInt(0, "breakthrough_shut"))));
            for (Survivors.Kind kind : Survivors.Kind.values()) {
                if (!kind.isRescued()) continue;
                String dock = kind.getStationName();
                GateBossSprite pose = new GateBossSprite();
                // Each rescued kind gets a portrait built from a fresh instance of its
                // survivorClass, created by reflection only to drive the sprite.
                pose.updateFromChar(
                        (Survivor)Reflection.newInstance(kind.survivorClass));
                pose.restartAnimation();
                pose.showCrownFrame();
                // Scales the portrait down to fit a 16 unit tall slot but never up: height 32
                // gives 0.5 and height 12 gives 1, and the max with 1 keeps a zero height from
                // dividing by zero.
                float shrink = Math.min(1f, 16f / Math.max(1f, pose.height));
                pose.scale.x = pose.scale.y = shrink;
                // Cards take the other colour while the breakthrough is shut, the same check that
                // adds the notice above.
                RoomCard roomCard8 = new RoomCard(Breakthrough.isShut()
                        ? 0x8A8F98 : 0x78AAE6, pose,
                        new SurvivorAction(kind, 0), dock);
                roomCard8.setFootnote(Messages.plain(kind.getDisplayName()));
                column.addWidget(roomCard8, 0);
            }
        }

        // After 4 units of bottom padding, the column height is taken from the cursor, because
        // widgets only advance cursorY; setContent must come after this.
        column.advance(4);
        column.height = column.cursorY;
        setContent(column, 24);
    }

    /**
     * Backing out of the hub always requests the title scene.
     */
    @Override
    public final void onCancel() {
        GateDelver.requestScene(TitleScene.class, null);
    }
}
