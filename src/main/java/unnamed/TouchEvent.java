package unnamed;

/** A touch event: its time stamp, type, position, button and pointer. */
public final class TouchEvent {
	public long timeStamp;
	public int type;
	public int x;
	public int y;
	public int button;
	public int pointer;
}
