package unnamed;

/** The state an ActionBundle's actions share; nothing reads a member of it yet. */
public final class ActionState {
}
