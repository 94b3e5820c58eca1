/*
 * Mutable saved-state record: three flags, a saved Bundle, a callback and a listener map; enabled
 * starts true.
 */
package unnamed;

import android.os.Bundle;

public final class StateHolder {
    public boolean restored;
    public boolean enabled;
    public boolean pending;
    public Bundle savedState;
    public SavedStateCallback callback;
    public final LinkedMap listeners;

    public StateHolder() {
        this.listeners = new LinkedMap();
        this.enabled = true;
    }
}
