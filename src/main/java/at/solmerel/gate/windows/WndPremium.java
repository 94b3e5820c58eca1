/*
 * Builds a page listing three supporter crystal tiers. The constructor stacks a heading, the intro
 * text, a right-aligned signature and one Crystal card per tier into a Column, then passes it to
 * setContent below the header. Each Crystal reads ownership and store type once, when it is built.
 * Only a tier that is offered through a GooglePlayStore and not yet owned gets a buy bar and
 * reacts to taps. After a successful purchase, a new WndPremium and the current one are handed to
 * a RefreshCallback run on the game thread.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.android.play.GooglePlayStore;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Online;
import at.solmerel.gate.online.OnlineStore;
import at.solmerel.gate.online.Supporter;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.Swatch;

import unnamed.RefreshCallback;
import unnamed.StringFormat;

public class WndPremium extends WndPage {

	public WndPremium() {
		super(Messages.get(WndPremium.class, "title"));

		Column col = new Column(contentWidth);

		col.addHeading(Messages.get(WndPremium.class, "crystals"));
		col.addPlainText(6, 0xBBBBBB, Messages.get(WndPremium.class, "intro"));
		WrappedText signature = UiScene.createText(6, "- Mirren");
		signature.setColor(0xFFFF44);
		// Right-aligned at the current cursor and added directly, so advance must move the cursor
		// past it by hand.
		signature.setPosition(contentWidth - signature.width, col.cursorY);
		UiScene.align(signature);
		col.add(signature);
		col.advance(signature.height + 6.0F);

		// Tiers run 1 to 3, matching the Crystal arrays whose index 0 is unused.
		for (int tier = 1; tier <= 3; tier++) {
			Crystal crystal = new Crystal(this, tier);
			// Only position and width are given; Crystal.layout works out its own height from its
			// contents.
			crystal.setBounds(0.0F, col.cursorY, contentWidth, 0.0F);
			col.add(crystal);
			col.cursorY = crystal.getBottom() + 4.0F;
		}

		// Only shown where the Play store is not available.
		if (!(Online.store instanceof GooglePlayStore)) {
			col.addWrappedText(6, 0x9FE07A, Messages.get(WndPremium.class, "perks_free"));
		}
		col.advance(4.0F);
		// The column's height comes from the final cursor, so the pane knows how far the content
		// extends.
		col.height = col.cursorY;
		// Top 24 leaves a 3-unit gap below the 1-unit divider at y 20.
		setContent(col, 24.0F);
	}

	public static class Crystal extends Pressable {

		/**
		 * All three arrays are indexed by tier; entry 0 is never read.
		 */
		public static final String[] TIER_NAMES = { null, "tier_blue", "tier_red", "tier_monarch" };
		public static final String[] PERK_KEYS  = { null, "perks_blue", "perks_red", "perks_monarch" };
		public static final int[] TIER_COLORS   = { 0, 0x5CC8F0, 0xF05A6E, 0xB98CFF };

		public final int tier; public final boolean canBuy;
		public final Panel9 frame; public Panel9 buyFrame; public final Swatch gem;
		public final ItemSprite icon; public final WrappedText nameText, ownedText, perksText; public WrappedText buyText;
		public final WndPremium premium;

		public Crystal( WndPremium premium, int tier ) {

			this.premium = premium; this.tier = tier;

			frame = Chrome.getPanel(Chrome.Kind.GRAY_BUTTON_TR);
			addToBack(frame);

			// The alpha is forced opaque; the strip is 3 wide, and layout stretches it to the
			// card's full height.
			gem = new Swatch(3.0F, 1.0F, (TIER_COLORS[tier] | 0xFF000000));
			add(gem);

			icon = new ItemSprite(44, null);
			icon.setColorHex(TIER_COLORS[tier]);
			add(icon);

			nameText = UiScene.createText(8, Messages.get(WndPremium.class, TIER_NAMES[tier]));
			nameText.setColor(TIER_COLORS[tier]);
			add(nameText);

			boolean owned = Supporter.hasSupporterTier(tier);
			// Fixed at construction, so a purchase made elsewhere is not reflected until a new
			// card is built.
			canBuy = Online.store instanceof GooglePlayStore && !owned;
			// Shows the free note when the store is not a GooglePlayStore, the owned note when the
			// tier is owned, and otherwise an empty string, which layout skips.
			ownedText = UiScene.createText(6,
					!(Online.store instanceof GooglePlayStore) ? Messages.get(WndPremium.class, "tier_free")
					: owned ? Messages.get(WndPremium.class, "tier_owned") : "");
			ownedText.setColor(0x9FE07A);
			add(ownedText);

			perksText = UiScene.createText(6, Messages.get(WndPremium.class, PERK_KEYS[tier]));
			perksText.setColor(0xDDDDDD);
			add(perksText);

			// Only purchasable tiers draw a buy button.
			if (canBuy) {
				buyFrame = Chrome.getPanel(Chrome.Kind.RED_BUTTON);
				buyFrame.setColorHex(TIER_COLORS[tier]);
				add(buyFrame);
				String price = Online.store.getPrice(Online.crystalProducts[tier]);
				// A null price falls back to the no-price label.
				buyText = UiScene.createText(7, price != null
						? Messages.get(WndPremium.class, "buy", price)
						: Messages.get(WndPremium.class, "buy_noprice"));
				add(buyText);
			}
		}

		@Override
		public final void layout() {
			frame.posX = posX; frame.posY = posY;
			// The content spans from 4 units inside the left border to 1 unit inside the right
			// border.
			float leftEdge = frame.leftBorder + posX + 4.0F, rightEdge = posX + width - frame.rightBorder - 1.0F;
			float y = posY + frame.topBorder + 2.0F;

			icon.posX = leftEdge; icon.posY = y;
			UiScene.align(icon);
			// The first row is as tall as the taller of the icon and the name.
			float rowHeight = Math.max(icon.getScaledHeight(), nameText.height);

			nameText.setPosition(icon.getScaledWidth() + icon.posX + 3.0F,
					StringFormat.placeCenter(rowHeight, nameText.height, 2.0F, y));
			UiScene.align(nameText);

			float textWidth = rightEdge - leftEdge;
			ownedText.setMaxWidth((int) textWidth);
			float bodyY = y + rowHeight + 3.0F;
			// Empty owned text takes no vertical space.
			if (!ownedText.content.isEmpty()) {
				ownedText.setPosition(leftEdge, bodyY);
				UiScene.align(ownedText);
				bodyY = ownedText.getBottom() + 2.0F;
			}

			perksText.setMaxWidth((int) textWidth);
			perksText.setPosition(leftEdge, bodyY);
			UiScene.align(perksText);
			bodyY = perksText.getBottom() + 3.0F;

			if (canBuy) {
				buyFrame.posX = leftEdge; buyFrame.posY = bodyY;
				// The buy bar is 16 high, and the cursor advances 17 to leave a 1-unit gap.
				buyFrame.setSize(textWidth, 16.0F);
				buyText.setPosition(StringFormat.placeCenter(textWidth, buyText.width, 2.0F, leftEdge),
						StringFormat.placeCenter(16.0F, buyText.height, 2.0F, bodyY));
				UiScene.align(buyText);
				bodyY += 17.0F;
			}

			// Height runs from posY to the last element plus the bottom border; e.g. posY 100 with
			// bodyY 160 and a border of 4 gives 64.
			height = bodyY + frame.bottomBorder - posY;
			frame.setSize(width, height);

			gem.posX = posX; gem.posY = posY; gem.width = 3.0F; gem.height = height;
			super.layout();
		}

		@Override
		public final void onTap() {
			// Cards that cannot be bought ignore taps.
			if (canBuy)
			Online.store.purchase(Online.crystalProducts[tier], new OnlineStore.PurchaseCallback() {
				@Override
				public final void onPurchase( boolean success ) {
					if (success) {
						WndPremium premium = Crystal.this.premium;
						// A refresh happens only on success; a failed purchase leaves the page as
						// it is.
						Game.runOnGameThread(new RefreshCallback(11, new WndPremium(), premium));
					}
				}
			});
		}

		@Override
		public final void onPressed() {
			// Pressing brightens the frame, and releasing resets it.
			frame.setBrightness(1.2F);
		}

		@Override
		public final void onReleased() {
			frame.reset();
		}
	}
}
