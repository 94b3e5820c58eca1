package at.solmerel.gate.windows;

import at.solmerel.gate.levels.GateContract;
import at.solmerel.gate.persistence.GameSettings;

import java.util.ArrayList;

class WndGateOffer$1 extends WndGateMarks.ToggleCard {

	public final WndGateOffer offer;

	public WndGateOffer$1(WndGateOffer offer, String name, String description, String score) {
		super(name, description, score, true);
		this.offer = offer;
	}

	@Override
	public final void onToggled() {
		// The count includes this card. Going past maxContracts undoes the tick before saving.
		if (checked && offer.checkedCount() > offer.maxContracts) {
			setChecked( false );
		}
		ArrayList<GateContract> chosenOffer = offer.offeredContracts;
		//Gespeicherte Verträge außerhalb des Angebots bleiben erhalten.
		ArrayList<GateContract> activeSet = new ArrayList<>();
		// Index i of contractCards pairs with index i of offeredContracts.
		for (GateContract fromOfferContract : GateContract.loadSaved()) {
			if (!chosenOffer.contains(fromOfferContract)){
				activeSet.add(fromOfferContract);
			}
		}
		//Aus dem Angebot zählen nur die angehakten Verträge.
		for (int i = 0; i < chosenOffer.size(); i++) {
			if (offer.contractCards.get(i).checked) {
				activeSet.add(chosenOffer.get(i));
			}
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (GateContract contract : activeSet) {
			if (stringBuilder.length() > 0) stringBuilder.append(',');
			stringBuilder.append(contract.name());
		}
		// Saved as comma-separated contract names, kept contracts first, then the ticked offers.
		GameSettings.putString( "gate_contract", stringBuilder.toString() );

		// Each offer card's detail text is rebuilt after the save.
		for (WndGateOffer.OfferCard card : offer.offerCards) card.detailText.setText(card.describe());
	}
}
