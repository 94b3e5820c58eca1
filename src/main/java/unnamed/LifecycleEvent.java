package unnamed;

public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_ANY;

    public static final kc Companion = new kc();

    public final nc getTargetState() {
        switch (this.ordinal()) {
            case 0:
            case 4:
                return nc.CREATED;
            case 1:
            case 3:
                return nc.STARTED;
            case 2:
                return nc.RESUMED;
            case 5:
                return nc.DESTROYED;
            default:
                throw new IllegalArgumentException(this + " has no target state");
        }
    }
}
