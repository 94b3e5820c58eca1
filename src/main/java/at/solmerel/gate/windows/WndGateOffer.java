/*
 * Lists the gates offered for a game mode and the contracts the hunter may take along, and saves
 * contract ticks as soon as they change. The constructor fills offeredContracts and contractCards
 * in the same loop, so index i of each refers to the same contract, then stacks one OfferCard per
 * offer below them. Toggling a ContractCard rewrites the saved contract list and refreshes every
 * OfferCard's detail text, whose count comes from checkedCount. Tapping an OfferCard applies that
 * offer, closes the window and starts a run in the offer's mode.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateOffer;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.levels.GateContract;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.WrappedText;

import java.util.ArrayList;

/**
 * The gates offered for a rank: a card for each offer (its world and traits), and the contracts
 * the hunter may carry into it, ticked and saved here. Tapping an offer takes it and starts the
 * run.
 */
public class WndGateOffer extends WndPage {

	public final Gate.GameMode mode;
	public final ArrayList<GateOffer.Offer> offers;
	public final ArrayList<OfferCard> offerCards = new ArrayList<>();
	public final ArrayList<GateContract> offeredContracts = new ArrayList<>();
	public final ArrayList<WndGateMarks.ToggleCard> contractCards = new ArrayList<>();
	public final int maxContracts;

	/** One offered gate; tapping it takes the offer and starts the run. */
	public class OfferCard extends PageCard {
		public final GateOffer.Offer offer;
		public final WrappedText titleText, detailText;

		public OfferCard(GateOffer.Offer offer) {
			super();
			this.offer = offer;
			// An offer without a biome gets an empty title.
			titleText = UiScene.createText(8, offer.biome == null ? "" : Messages.titleCase(offer.biome.themeName()));
			titleText.setHighlight(0xFFFF44, true);
			add(titleText);
			detailText = UiScene.createText(6, describe());
			add(detailText);
			// Known offers get a badge colour; all others pass -1.
			setBadge(offer.known ? 0x8FD8FF : -1);
		}

		/** The offer's traits and how many contracts go along. */
		public final String describe() {
			StringBuilder sb = new StringBuilder();
			for (GateTrait t : offer.traits) {
				if (sb.length() > 0) sb.append(", ");
				sb.append(t.getName());
			}
			if (sb.length() == 0) sb.append(Messages.get(WndGateOffer.class, "no_traits"));
			// The count is read when the text is built, so ContractCard.onToggled rebuilds
			// detailText whenever a tick changes.
			sb.append('\n').append(Messages.get(WndGateOffer.class, "contracts", checkedCount(), maxContracts));
			return sb.toString();
		}

		@Override
		public float contentHeight(float left, float top, float right) {
			titleText.setMaxWidth((int) (right - left));
			placeText(titleText, left, top, titleText.height);
			detailText.setMaxWidth((int) (right - left));
			// The detail text sits 2 below the title, and its bottom is returned as the card's
			// content height.
			placeText(detailText, left, titleText.getBottom() + 2, detailText.height);
			return detailText.getBottom();
		}

		@Override
		public void onTap() {
			GateOffer.applyOffer(offer);
			dismiss();
			WndGateRank.startRun(offer.mode);
		}
	}

	public WndGateOffer(Gate.GameMode mode) {
		super(Messages.get(WndGateOffer.class, "title"));
		this.mode = mode;
		this.offers = GateOffer.buildOffers(mode);
		int difficulty = HunterProfile.modeLevel(mode);
		// Difficulty 0 or less allows 1 contract, 1 or 2 allow 2, and 3 or more allow 3; for
		// example, difficulty 2 fails both tests and gives 2.
		maxContracts = difficulty <= 0 ? 1 : difficulty > 2 ? 3 : 2;
		// With no selected class, or with relaxed set, nothing is offered, so the contract heading
		// and cards are skipped.
		if (GamesInProgress.selectedClass != null && !GateSettings.relaxed.get()) {
			offeredContracts.addAll(GateContract.availableFor(difficulty, GamesInProgress.selectedClass));
		}

		Column c = new Column(contentWidth);
		ArrayList<GateContract> saved = GateContract.loadSaved();
		if (!offeredContracts.isEmpty()) {
			c.addHeading(Messages.get(WndGateOffer.class, "contracts_head"));
			for (GateContract contract : offeredContracts) {
				ContractCard card = new ContractCard(this, contract.getTitle(), contract.getDescription(), "");
				// A card starts ticked when its contract is already among the saved ones.
				card.setChecked(saved.contains(contract));
				card.setBounds(0, c.cursorY, c.columnWidth, 0);
				c.add(card);
				contractCards.add(card);
				c.cursorY = card.getBottom() + 2;
			}
		}
		c.addHeading(Messages.get(WndGateOffer.class, "offers_head"));
		for (GateOffer.Offer offer : offers) {
			OfferCard card = new OfferCard(offer);
			card.setBounds(0, c.cursorY, c.columnWidth, 0);
			c.add(card);
			offerCards.add(card);
			c.cursorY = card.getBottom() + 2;
		}
		// The column ends where the last card ended, plus its 2-pixel gap.
		c.height = c.cursorY;
		setContent(c, 24);
	}

	public final int checkedCount() {
		int n = 0;
		for (WndGateMarks.ToggleCard card : contractCards) if (card.checked) n++;
		return n;
	}

	static class ContractCard extends WndGateMarks.ToggleCard {

		public final WndGateOffer offer;

		public ContractCard(WndGateOffer offer, String name, String description, String score) {
			super(name, description, score, true);
			this.offer = offer;
		}

		@Override
		public final void onToggled() {
			// A tick that takes the count past maxContracts is undone at once; for example, a
			// third tick with a maximum of 2 is cleared, and the save below still runs.
			if (checked && offer.checkedCount() > offer.maxContracts) {
				setChecked( false );
			}
			ArrayList<GateContract> chosenOffer = offer.offeredContracts;
			//Gespeicherte Verträge außerhalb des Angebots bleiben erhalten.
			ArrayList<GateContract> activeSet = new ArrayList<>();
			for (GateContract fromOfferContract : GateContract.loadSaved()) {
				if (!chosenOffer.contains(fromOfferContract)){
					activeSet.add(fromOfferContract);
				}
			}
			//Aus dem Angebot zählen nur die angehakten Verträge.
			for (int i = 0; i < chosenOffer.size(); i++) {
				// Index i is valid for contractCards because both lists were filled together in
				// the constructor.
				if (offer.contractCards.get(i).checked) {
					activeSet.add(chosenOffer.get(i));
				}
			}
			StringBuilder stringBuilder = new StringBuilder();
			for (GateContract contract : activeSet) {
				if (stringBuilder.length() > 0) stringBuilder.append(',');
				stringBuilder.append(contract.name());
			}
			// The names are stored comma-joined, and as an empty string when nothing is active.
			GameSettings.putString( "gate_contract", stringBuilder.toString() );

			for (WndGateOffer.OfferCard card : offer.offerCards) card.detailText.setText(card.describe());
		}
	}
}
