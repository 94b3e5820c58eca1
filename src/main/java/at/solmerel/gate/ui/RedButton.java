/*
 * A StyledButton drawn with the red button panel, with label size 9 unless given.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Chrome;

public abstract class RedButton extends StyledButton {
	public RedButton( String label ) {
		this( 9, label );
	}

	public RedButton( int size, String label ) {
		super( Chrome.Kind.RED_BUTTON, label, size );
	}
}
