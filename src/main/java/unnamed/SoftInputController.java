/*
 * Hides and shows the on-screen keyboard for a stored view. It uses the view's
 * WindowInsetsController when one exists and otherwise falls back to TaggedHolder's behaviour.
 * Both methods read view once and treat a null view the same as a missing controller.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SoftInputController extends TaggedHolder {
    public View view;

    @Override // unnamed.TaggedHolder
    public final void hideKeyboard() {
        View view = this.view;
        WindowInsetsController windowInsetsController = view != null ? view.getWindowInsetsController() : null;
        if (windowInsetsController != null) {
            // The AtomicBoolean is handed to an InsetsListener. If it is still false once the
            // listener is registered, InputMethodManager hides the keyboard directly, and the
            // listener is removed afterwards.
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            InsetsListener controlListener = new InsetsListener(atomicBoolean);
            windowInsetsController.addOnControllableInsetsChangedListener(controlListener);
            if (!atomicBoolean.get() && view != null) {
                ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            windowInsetsController.removeOnControllableInsetsChangedListener(controlListener);
            // The insets-based hide runs whenever a controller exists, after the direct hide if
            // that one ran. The superclass is skipped in this case.
            windowInsetsController.hide(WindowInsets.Type.ime());
            return;
        }
        super.hideKeyboard();
    }

    @Override // unnamed.TaggedHolder
    public final void requestFocusView() {
        WindowInsetsController windowInsetsController;
        View view = this.view;
        if (view != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).isActive();
        }
        if (view != null) {
            windowInsetsController = view.getWindowInsetsController();
        } else {
            windowInsetsController = null;
        }
        // Asks the controller to show the IME insets when the view has a controller.
        if (windowInsetsController != null) {
            windowInsetsController.show(WindowInsets.Type.ime());
        }
        // Unlike hideKeyboard, showing always runs the superclass method as well, even after the
        // controller has handled the request.
        super.requestFocusView();
    }

    /**
     * kind and payload go to TaggedHolder unchanged. view starts null, so until it is assigned,
     * hideKeyboard falls back to the superclass.
     */
    public SoftInputController(int kind, Object payload) {
        super(kind, payload);
    }
}
