package unnamed;

/** Actions waiting to run, with the state they share. */
public final class ActionBundle {
	public ActionArray actions;
	public ActionState state;
}
