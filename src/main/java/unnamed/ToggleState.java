package unnamed;

/**
 * Three independent boolean flags, all initially off.
 */
public final class ToggleState {

    public boolean flagOne = false;
    public boolean flagTwo = false;
    public boolean flagThree = false;
}
