/*
 * Shows a trap's icon, title and text by passing all three unchanged to InfoWindow.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.visuals.Sprite;

public class WndInfoTrap extends InfoWindow {
	
	public WndInfoTrap( Sprite icon, String title, String text ) {
		super( icon, title, text );
	}
	
}
