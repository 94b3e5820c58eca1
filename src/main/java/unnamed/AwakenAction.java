package unnamed;

import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndPromotion;
import at.solmerel.gate.windows.WndReawakening;

/**
 * type 0 (kept shadows): appoints the shadow at index as right hand, or relieves it when it is the
 * right hand. type 1 (promotion page): opens the choice for awakening slot index; the page closes
 * once a passive is chosen, as its list is then out of date.
 */
public final class AwakenAction implements Runnable {
	public final int index;
	public final int type;
	public final Object target;

	public AwakenAction(int index, int type, Object target) {
		this.index = index;
		this.type = type;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (this.type) {
		case 0:
			ShadowArmy.setRightHand(((ShadowArmy.Shadow) target).rightHand ? -1 : index);
			break;
		case 1: {
			final WndPromotion page = (WndPromotion) target;
			WndPage.showDialog(new WndReawakening(index, new Runnable() {
				@Override
				public void run() {
					page.dismiss();
				}
			}));
			break;
		}
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
