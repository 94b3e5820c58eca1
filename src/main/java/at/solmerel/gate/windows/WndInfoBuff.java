/*
 * Shows a buff's info window with its icon, its name in title case and its description.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.BuffIcon;

public class WndInfoBuff extends InfoWindow {

	public WndInfoBuff( Buff buff ){
		super( new BuffIcon(buff, true),
				Messages.titleCase(buff.name()),
				buff.getDescription());
	}

}
