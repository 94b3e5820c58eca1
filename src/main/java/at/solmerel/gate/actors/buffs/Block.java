/*
 * Duration buff whose victim hook always guarantees evasion; its icon is tinted with a fixed
 * color.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.ui.BuffIcon;

public class Block extends DurationBuff implements Hooks.Victim {
	
	{
		iconIndex = 73;
	}
	
	@Override
	public void updateIcon(BuffIcon icon) {
		icon.setColorHex(0x94BCCC);
	}
	
	@Override
	public boolean guaranteesEvasion()   { return true; }
}
