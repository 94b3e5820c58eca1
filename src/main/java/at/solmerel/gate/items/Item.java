package at.solmerel.gate.items;

import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;

public class Item implements Bundlable {

	@Override
	public void storeInBundle(Bundle bundle) {
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
	}
}
