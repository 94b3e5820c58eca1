package at.solmerel.gate.input;

/** A turn of the mouse wheel: positive amounts scroll down. */
public class ScrollEvent {

	public final float amount;

	public ScrollEvent( float amount ) {
		this.amount = amount;
	}
}
