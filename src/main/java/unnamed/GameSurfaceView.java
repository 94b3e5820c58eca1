/*
 * Hosts the game's GL rendering surface inside the Android launcher and picks the soft keyboard
 * type from inputMode. The constructor sets the GL version and installs custom EGL context and
 * config choosers. On measure, the view takes the exact sizes its parent offers.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import at.solmerel.gate.android.AndroidLauncher;

public final class GameSurfaceView extends GLSurfaceView {
    /**
     * Static, and every constructor call sets it to 2, so all instances share one value.
     */
    public static int glClientVersion;
    /**
     * A code that Interpolator.ordinal maps to a keyboard type each time an input connection is
     * created.
     */
    public int inputMode = 1;
    public final ServiceHub owner;

    public GameSurfaceView(AndroidLauncher emulatedView, ServiceHub owner) {
        super(emulatedView);
        glClientVersion = 2;
        this.owner = owner;
        // GLSurfaceView accepts EGL factories and choosers only before its renderer is set, which
        // is why they are installed in the constructor.
        setEGLContextFactory(new EglContextFactory());
        EglConfigChooser configChooser = new EglConfigChooser();
        configChooser.scratch = new int[1];
        configChooser.flags = 0;
        setEGLConfigChooser(configChooser);
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        if (editorInfo != null) {
            // ORs in a flag bit so any flags the framework has already set stay in place.
            editorInfo.imeOptions |= 0x10000000;
            editorInfo.inputType = switch (Interpolator.ordinal(inputMode)) {
                case 1 -> InputType.TYPE_CLASS_NUMBER;
                case 2 -> InputType.TYPE_CLASS_PHONE;
                case 3 -> InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                case 4 -> InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                case 5 -> InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                // Any unmatched ordinal gets a visible-password text field with suggestions turned
                // off, so the keyboard neither predicts nor autocorrects.
                default -> InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            };
        }
        return new InputConnectionAdapter(this, this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // Throws NullPointerException here if owner is null.
        owner.getClass();
        // Takes the size from each spec whatever its mode, so a wrap_content request still gets
        // the full space offered.
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec));
    }
}
