package at.solmerel.gate.actors.buffs;

import java.util.Comparator;

/** Orders kept shadows: the right hand first, then by xp and by experience, highest first. */
class KeptComparator implements Comparator<ShadowLegacy.Kept> {
	@Override
	public int compare( ShadowLegacy.Kept a, ShadowLegacy.Kept b ) {
		// If the list is saved in this order, the first right hand is the one loadKept keeps.
		if (a.shadow.rightHand != b.shadow.rightHand) return a.shadow.rightHand ? -1 : 1;
		if (a.shadow.xp != b.shadow.xp) return b.shadow.xp - a.shadow.xp;
		return b.shadow.experience - a.shadow.experience;
	}
}
