package unnamed;

/** An event fired at an actor: its stage, its target, the actor now notified, and whether it was handled. */
public class ActorEvent {
	public Stage2 stage;
	public Actor2 target;
	public Actor2 listenerActor;
	public boolean handled;
}
