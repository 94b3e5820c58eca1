/*
 * Builds the marks page, where the player toggles gate traits and relaxed mode, with a summary
 * card placed outside the scrolling column. Each trait card's starting state comes from the
 * comma-separated GateSettings.gateMarks string. Every toggle calls saveSelection, which rewrites
 * that string and the relaxed flag and then refreshes the summary. Both saving and summing rely on
 * toggleCards holding one card per GateTrait in values() order. Relaxed mode is selectable only
 * when rankings hold entries or the device fallback is active.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Rankings;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Sprite;

import java.util.ArrayList;

import unnamed.Interpolator;

/**
 * Auswahl von bis zu drei Merkmalen und dem entspannten Modus; eine Übersichtskarte
 * zeigt Anzahl sowie Bonus oder Malus der Auswahl.
 */
public class WndGateMarks extends WndPage {
	public final ArrayList<ToggleCard> toggleCards = new ArrayList<>();
	public final ToggleCard relaxedCard;
	public final SummaryCard summaryCard;

	/** Ob Merkmale oder der entspannte Modus gewählt sind. */
	public static boolean hasMarks() {
		// Reads the settings rather than the cards, so it works without an open window: true when
		// the stored mark string is non-empty or relaxed mode is on.
		return !GateSettings.gateMarks.get().isEmpty() || GateSettings.relaxed.get();
	}

	public WndGateMarks() {
		super( Messages.get( WndGateMarks.class, "title") );
		addInfoButton( Messages.get( WndGateMarks.class, "hint") );

		int cardWidth = contentWidth;
		Column c = new Column(cardWidth);

		c.addHeading(Messages.get(WndGateMarks.class, "head_traits") );
		final String toggleCards_string = Interpolator.wrap(",", GateSettings.gateMarks.get(),"," );
		for (GateTrait trait : GateTrait.values()) {
			// TREASURE counts as a 10-point malus and every other trait as a 10-point bonus;
			// refresh repeats this rule when totalling.
			final int bonusOrMalus = trait == GateTrait.TREASURE ? -10 : 10;
			final String level = Messages.get(WndGateMarks.class,  bonusOrMalus < 0 ? "malus" : "bonus", Math.abs(bonusOrMalus) );
			ToggleCard card = new ToggleCard(trait.getName(),  trait.getDescription(), level, true) {
				@Override
				public final void onToggled() {
					//höchstens drei Merkmale gleichzeitig
					if (checked && toggleCards.stream().filter(other -> other.checked ).count() > 3) {
						setChecked( false );
					}
					saveSelection();
				}
			};
			// Traits are matched as ","+name+"," so only whole comma-delimited names count; they
			// are restored in values() order while fewer than three are checked, so at most three
			// come back.
			card.setChecked(toggleCards_string.contains(","+trait.name()+",")
					&& toggleCards.stream().filter(other -> other.checked ).count() < 3 );
			card.setBounds(0, c.cursorY, c.columnWidth, 0);
			c.add(card);
			c.cursorY = card.getBottom() + 2;
			// List index equals the trait's position in GateTrait.values(), which saveSelection
			// and SummaryCard.refresh use to map cards back to traits.
			toggleCards.add(card);
		}

		c.addHeading(Messages.get(WndGateMarks.class, "head_relaxed") );
		//Der entspannte Modus ist erst mit vorhandenen Ranglisteneinträgen wählbar.
		boolean entker_forWolken_spirit;
		// With the fallback active, relaxed mode is selectable without loading rankings; a failed
		// load counts as no entries and keeps it locked.
		if (!DeviceCompat.fallbackActive) {
			try {
				Rankings rankings = Rankings.INSTANCE;
				rankings.load();
				entker_forWolken_spirit = rankings.totalNumber > 0 || !rankings.records.isEmpty();
			} catch (Exception e) {
				entker_forWolken_spirit = false;
			}
		} else {
			entker_forWolken_spirit = true;
		}
		String short_desc = Messages.get(WndGateMarks.class, "relaxed_short");
		if (!entker_forWolken_spirit) short_desc = Interpolator.concat(short_desc,"\n", Messages.get(WndGateMarks.class, "relaxed_locked"));
		String title = Messages.get(WndGateMarks.class, "relaxed");
		relaxedCard = new ToggleCard(title,
				short_desc, Messages.get(WndGateMarks.class, !entker_forWolken_spirit ? "locked" : "no_score"), entker_forWolken_spirit) {
			@Override
			public final void onToggled() { saveSelection(); }
		};
		// The stored relaxed flag is restored only when the card is selectable, matching
		// setChecked's own rule.
		relaxedCard.setChecked( entker_forWolken_spirit && GateSettings.relaxed.get());
		relaxedCard.setBounds(0, c.cursorY, c.columnWidth, 0);
		c.add(relaxedCard);
		c.cursorY = relaxedCard.getBottom() + 2;

		c.advance( 6 );
		c.addRow(Messages.get(WndGateMarks.class, "clear"), Icons.get(Icons.CLOSE),
				new DialogAction(this, 1)).setTextColor(0xFFFF44);

		c.advance( 4 );
		summaryCard = new SummaryCard();
		summaryCard.refresh();
		// The summary sits at y 24 above the column, and the column content starts 3 pixels below
		// the summary's bottom.
		summaryCard.setBounds(contentX, 24, contentWidth, 0);
		add(summaryCard);
		c.height = c.cursorY;

		setContent(c, summaryCard.getBottom() + 3);
	}


	/** Speichert die gewählten Merkmale und den entspannten Modus. */
	public final void saveSelection() {
		StringBuilder toggleCards_string = new StringBuilder();
		int index = 0;
		for (GateTrait trait : GateTrait.values()) {
			// index walks toggleCards in step with values(), so checked traits are saved as their
			// names joined by single commas in declaration order, with no trailing comma.
			if (toggleCards.get( index++ ).checked) {
				if (toggleCards_string.length() > 0) toggleCards_string.append(',');
				toggleCards_string.append( trait.name());
			}
		}
		GateSettings.gateMarks.set( toggleCards_string.toString());
		GateSettings.relaxed.set( relaxedCard.checked);

		summaryCard.refresh();
	}

	/**
	 * Ein Karte zum An- und Abwählen. Ist sie nicht wählbar, wird sie grau
	 * dargestellt und reagiert nicht auf Tippen.
	 */
	public static abstract class ToggleCard extends PageCard {
		public  boolean checked;
		public final boolean selectable;
		public final Sprite checkIcon;
		public final WrappedText titleText;
		public final WrappedText scoreText;
		public final WrappedText descText;

		public ToggleCard(String name, String description, String score, boolean selectable) {
			this.selectable = selectable;

			checkIcon = Icons.get( Icons.UNCHECKED );
			add( checkIcon );

			titleText = UiScene.createText(7, name);
			add( titleText );

			scoreText = UiScene.createText(6, score );
			add( scoreText );

			descText = UiScene.createText(6, description);
			descText.setColor( selectable ? 0x999999 : 0x777777);
			add( descText );

			if(!selectable) {
				titleText.setColor( 0x8C8C8C );
				scoreText.setColor( 0x777777 );
			}

			refreshVisuals();
		}

		@Override
		public final void onTap() {
			if (!selectable) return;
			setChecked( !checked);
			onToggled();
		}

		@Override
		public final boolean isRanking() {
			return selectable;
		}

		@Override
		public final float contentHeight(float left, float top, float right) {
			checkIcon.posX = Interpolator.centerX( checkIcon, 12, 2, left);
			checkIcon.posY = Interpolator.centerY( checkIcon, 12, 2, top);
			UiScene.alignSprite( checkIcon );

			float x = left + 15;
			// Title and score share a 12-pixel row starting 15 pixels in, and the description
			// wraps below them from the same x.
			top = PageCard.layoutTwoColumns(titleText, scoreText, x, top, right, 12);
			Interpolator.placeBelow(descText, (int)( right - x ),top, 2, x);
			UiScene.align( descText );
			return descText.getBottom();
		}

		public abstract void onToggled();

		public final void setChecked(boolean checked){
			this.checked = checked && selectable;
			refreshVisuals();
		}

		public final void refreshVisuals() {
			checkIcon.copyFrom( Icons.get( checked ? Icons.CHECKED : Icons.UNCHECKED) );
			// Only selectable cards recolour on toggle; unselectable ones keep their constructor
			// greys and get a faded check icon.
			if (selectable) {
				setBadge( checked ? 0xFFB040 : -1);
				titleText.setColor( checked ? 0xFFFF44 : 0xFFFFFF );
				scoreText.setColor( checked ? 0x9FE07A : 0x8C8C8C );
			}else checkIcon.alpha = 0.4f;

			//Nach dem ersten Layout sofort neu anordnen.
			if (width > 0) layout();
		}
	}

	/**
	 * Übersichtskarte: Anzahl der gewählten Merkmale und der gesamte Bonus oder Malus,
	 * beziehungsweise der Hinweis auf den entspannten Modus.
	 */
	public class SummaryCard extends PageCard {
		public final Sprite icon;
		public final WrappedText countText;
		public final WrappedText bonusText;
		public final WrappedText rolledLabel;

		public SummaryCard() {
			icon = Icons.get( Icons.CHALLENGE_OFF);
			add( icon );

			countText = UiScene.createText(7, "" );
			add( countText );

			bonusText = UiScene.createText(7, "" );
			add( bonusText );

			rolledLabel = UiScene.createText(6, Messages.get(WndGateMarks.class, "rolled") );
			rolledLabel.setColor( 0x999999 );
			add( rolledLabel );
		}

		@Override
		public final float contentHeight(float left, float top, float right) {
			icon.posX = Interpolator.centerX( icon, 16, 2, left );
			icon.posY = Interpolator.centerY( icon, 16, 2, top );
			UiScene.alignSprite( icon );

			float x = left + 20;
			top = PageCard.layoutTwoColumns(countText, bonusText, x, top, right, 16) + 2;
			rolledLabel.setMaxWidth((int)( right - x ) );
			rolledLabel.setPosition(x, top );
			UiScene.align( rolledLabel );
			return rolledLabel.getBottom();
		}

		/** Liest die aktuelle Auswahl und aktualisiert die Anzeige. */
		public final void refresh() {
			int count = 0;
			int bonus = 0;
			GateTrait[] traits = GateTrait.values();
			for (int i = 0; i < toggleCards.size(); i++) {
				ToggleCard card = toggleCards.get( i );
				if (card.checked) {
					count++;
					// traits[i] matches card i because the cards were built in values() order; for
					// example, TREASURE plus two other traits totals -10 + 10 + 10 = 10, shown as
					// a bonus of 10.
					bonus += traits[i] == GateTrait.TREASURE ? -10 : 10;
				}
			}

			// The badge and icon turn on for any checked trait, or for relaxed mode alone.
			boolean active = count > 0 || relaxedCard.checked;
			setBadge(active ? 0xFFB040 : -1);
			icon.copyFrom( Icons.get( active? Icons.CHALLENGE_ON : Icons.CHALLENGE_OFF) );

			countText.setText( count == 0 ? Messages.get(WndGateMarks.class, "none")
					: Messages.get(WndGateMarks.class, "count", count, 3) );
			countText.setColor( count > 0 ? 0xFFFF44 : 0xDDDDDD );

			//Im entspannten Modus wird statt Bonus oder Malus "no_score" angezeigt.
			boolean bonusDisplayed = relaxedCard.checked || bonus != 0;
			// The bonus line hides when relaxed mode is off and the total is 0, as with TREASURE
			// plus one other trait; in relaxed mode the no-score text always shows instead.
			bonusText.visible = bonusDisplayed;
			if (bonusDisplayed) {
				bonusText.setText(relaxedCard.checked ? Messages.get(WndGateMarks.class, "no_score")
						: Messages.get(WndGateMarks.class, bonus < 0 ? "malus" : "bonus", Math.abs(bonus)) );

				// Green only for a non-negative total outside relaxed mode; a malus and the
				// no-score text are grey.
				bonusText.setColor( !relaxedCard.checked && bonus >= 0 ? 0x9FE07A : 0x8C8C8C );
			}

			//Ändert sich die Kartenhöhe, wird der Inhaltsbereich darunter verschoben.
			if (width > 0) {
				float prevCardHeight = height;
				layout();
				// The pane moves only when the card's height changed, and it is placed 3 pixels
				// below the card, the same gap as the constructor's setContent offset.
				if (pane != null && height != prevCardHeight)
					pane.setBounds(contentX, getBottom() + 3, contentWidth + 3, pageHeight - getBottom() - 5);
			}
		}
	}
}
