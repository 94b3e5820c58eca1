/*
 * A modal window layer with its own zoomed View, a full-screen touch blocker, a shadow border, a
 * Panel9 frame and a global key listener. The constructor registers the view and the listener.
 * detach, reached through dismiss, hide and the default onCancel, unregisters both; without it
 * they stay registered. Sizing goes setExtraSize → layoutFrame, which chooses a zoom that fits the
 * screen and places the view. Presses outside the window, the back or cancel actions, and the
 * close button all go through onCancel, and the close button can also cancel dialogs stacked under
 * it.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Chrome;
import at.solmerel.gate.GateAction;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.input.KeyBindings;
import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.input.PointerArea;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.Signal;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.backend.TextureCache;
import at.solmerel.gate.windows.IconTitle;

import java.util.ArrayList;

import unnamed.Interpolator;
import unnamed.RowSupplier;

public class Dialog extends Layer {

    public int anchorX, anchorY;
    public Point anchorPoint;
    public boolean dismissOnTouchOutside = true;
    public boolean stayOpen = false;

    public Dialog(int w, int h, Panel9 bg) {
        frame = bg;

        View v = new View(0, 0, 1, 1, UiScene.defaultZoom);
        View.addView(v);
        view = v;

        // The blocker covers the whole UI view so presses anywhere reach it; it cancels only when
        // the press falls outside this dialog's view.
        touchBlocker = new PointerArea(0.0f, 0.0f, UiScene.uiView.viewWidth, UiScene.uiView.viewHeight) {
            @Override
            public final void onPress(PointerEvent evt) {
                if (!dismissOnTouchOutside) return;

                if (!Dialog.this.view.contains((int) evt.current.x, (int) evt.current.y)) {
                    onTouchOutside();
                }
            }
        };
        touchBlocker.blockLevel = 2;
        ArrayList activePointers;
        // The values are copied while holding the PointerEvent class lock and added outside it, so
        // pointers already down when the dialog opens enter the blocker's list.
        synchronized (PointerEvent.class) {
            activePointers = new ArrayList<>(PointerEvent.activePointers.values());
        }
        touchBlocker.pointers.addAll(activePointers);

        touchBlocker.view = UiScene.uiView;
        add(touchBlocker);

        border = new Panel9(TextureCache.loadAsset(Assets.Hud.shadowImage), 1);
        border.alpha = 0.5f;
        border.view = UiScene.uiView;
        add(border);

        add(frame);

        keyListener = new Signal.Listener<KeyEvent>() {
            @Override
            public boolean handle(KeyEvent event) {
                // A hidden dialog leaves key events unhandled.
                if (!visible) return false;

                // Focus navigation gets the first chance at every press.
                if (event.pressed && focus.handleKey(event)) {
                    return true;
                }

                if (event.pressed) {
                    int event_key = event.code;
                    GameAction key;
                    key = KeyBindings.getAction(event_key);

                    // BACK and CANCEL always trigger onBackPressed; a subclass can add one more
                    // action by overriding getBackAction.
                    if (key == GateAction.BACK || key == GateAction.CANCEL || (key != GateAction.NONE && key == getBackAction())) {
                        onBackPressed();
                        return true;
                    }
                    onKeyPressed(event_key);
                    return true;
                }

                // Releases are also reported as handled.
                return true;
            }
        };
        KeyEvent.addListener(keyListener);

        DeviceCompat.logMessage("WINDOW", "opened " + getClass().getName().replace("at.solmerel.gate.", ""));

        setExtraSize(w, h);
    }

    public Dialog() {
        this(0, 0);
    }

    public Dialog(int w, int h) {
        this(w, h, Chrome.getPanel(Chrome.Kind.WINDOW));
    }

    /**
     * Caps the width only in portrait: a body of 200 with viewWidth 120 gives 108. Landscape
     * returns the body width unchanged.
     */
    public static int clampWidth(int bodyWidth) {
        if (UiScene.landscape()) return bodyWidth;
        return Math.min(bodyWidth, UiScene.uiView.viewWidth - 12);
    }

    public final Focus focus = new Focus(this);

    public final void setFocusItems(ArrayList<Widget> row) {
        focus.rows.add(new ArrayList<>(row));
    }

    public final void setFocusHandler(RowSupplier provider) {
        focus.defaultSupplier = provider;
    }

    public final void setFocusOffset(int skip) {
        focus.pendingIndex = skip;
    }

    public final void setFocusSpeed() {
        focus.dialogY = 20.0F;
    }

    public int extraWidth;
    public int extraHeight;

    public IconButton closeButton;

    /**
     * Removes the dialog from its parent, then detach releases the key listener and the view.
     */
    public void dismiss() {
        if (parent != null) parent.removeChild(this);
        detach();
    }

    // a dialog that is hidden is closed
    @Override
    public void hide() {
        dismiss();
    }

    public GameAction getBackAction() {
        return null;
    }

    public boolean isBlocking() {
        return false;
    }

    public void onCancel() {
        dismiss();
    }

    /** The back key's step for this dialog: it cancels the dialog when it may be dismissed. */
    public void onBackPressed() {
        if (dismissOnTouchOutside) onCancel();
    }

    public void onTouchOutside() {
        onCancel();
    }

    public void onKeyPressed(int keyCode) {
    }

    public final Panel9 frame;
    public final Panel9 border;

    /**
     * Steps the zoom down from defaultZoom until the window fits. Example: zoom 3 and vw 200 on a
     * screen 500 wide gives 600 > 500, so zoom drops to 2 and 400 fits. It stops at 1 even if the
     * window is still too large.
     */
    public final void layoutFrame() {
        View v = view;

        float w = extraWidth;
        float h = extraHeight;
        float bL = frame.leftBorder;
        float bT = frame.topBorder;
        int vw = (int) (frame.horizontalBorder() + w);
        int vh = (int) (frame.verticalBorder() + h);

        // step the zoom down until the window fits on screen
        int zoom = UiScene.defaultZoom;
        while (zoom > 1 && (vw * zoom > UiScene.screenWidth || vh * zoom > UiScene.screenHeight)) {
            zoom--;
        }

        v.zoom = (float) zoom;
        v.viewWidth = vw;
        v.viewHeight = vh;

        // Uses the same (-leftBorder, -topBorder) offset at which setExtraSize places the frame,
        // so content coordinates start just inside the border.
        v.center.x = -bL;
        v.center.y = -bT;

        float centerX = v.getViewWidth();
        float centerY = v.getViewHeight();

        // anchorPoint takes precedence over anchorX/anchorY; setAnchor clears it. Otherwise the
        // centered position is moved by the anchor times zoom and kept at or below the screen
        // insets.
        if (anchorPoint != null) {
            Point p = UiScene.uiView.worldToScreen(
                    anchorPoint.x - bL,
                    anchorPoint.y - bT);
            v.screenX = p.x;
            v.screenY = p.y;
        } else {
            v.screenX = Math.max(UiScene.insetLeft,
                    (int) (Interpolator.centered(UiScene.screenWidth, centerX, 2, UiScene.insetLeft) + anchorX * zoom));
            v.screenY = Math.max(UiScene.insetTop,
                    (int) (Interpolator.centered(UiScene.screenHeight, centerY, 2, UiScene.insetTop) + anchorY * zoom));
        }

        // The shadow border extends 3 UI units beyond the window on every side, measured in UI
        // world coordinates.
        PointF pt = UiScene.uiView.screenToWorld(v.screenX, v.screenY);
        border.setSize(v.viewWidth + 6, v.viewHeight + 6);
        border.posX = pt.x - 3.0f;
        border.posY = pt.y - 3.0f;
    }

    public final void setExtraSize(int dw, int dh) {
        extraWidth = dw;
        extraHeight = dh;

        Panel9 f = frame;
        // The frame size is the content size plus both borders on each axis.
        f.setSize(f.horizontalBorder() + dw, f.verticalBorder() + dh);

        f.posX = 0.0F - f.leftBorder;
        f.posY = 0.0F - f.topBorder;

        layoutFrame();
    }

    public void resize(int w, int h) {
        setExtraSize(w, h);
    }

    public void setAnchor(int x, int y) {
        anchorX = x;
        anchorY = y;
        anchorPoint = null;
        layoutFrame();
    }

    public PointerArea touchBlocker;

    @Override
    public void detach() {
        super.detach();
        DeviceCompat.logMessage("WINDOW", "closed " + getClass().getName().replace("at.solmerel.gate.", ""));
        KeyEvent.removeListener(keyListener);
        View.views.remove(view);
    }

    public final Signal.Listener<KeyEvent> keyListener;

    /**
     * Returns -1 when nothing is focused or focus is inactive; otherwise the focused widget's
     * position in collectFocusable's order.
     */
    public final int focusedIndex() {
        Widget focused = focus.getFocused();
        if (focused == null || !focus.active) return -1;
        java.util.ArrayList<Widget> all = new java.util.ArrayList<>();
        Focus.collectFocusable(focus.layer, all, null);
        return all.indexOf(focused);
    }

    @Override
    public void update() {
        super.update();
        focus.update();
    }

    public final void addCloseButton(int inset, int bw, IconTitle title) {
        // Calling this again replaces the existing close button instead of adding a second one.
        if (closeButton != null) {
            removeNode(closeButton);
            closeButton.detach();
        }
        closeButton = new IconButton(Icons.get(Icons.CLOSE)) {
            @Override
            public final void onClick() {
                // The click cancels only a dismissible dialog. If this dialog actually closed and
                // stayOpen is false, the button then cancels the other visible dialogs under the
                // stage root, topmost first.
                if (dismissOnTouchOutside) onCancel();
                if (!stayOpen && (!Dialog.this.visible || Dialog.this.parent == null) && Game.currentStage != null) {
                    // close the dialogs below this one, topmost first
                    ArrayList<Node> nodes = new ArrayList<>(Game.currentStage.root.children);
                    for (int i = nodes.size() - 1; i >= 0; i--) {
                        Node child = nodes.get(i);
                        if (child instanceof Dialog && child != Dialog.this && child.visible) {
                            Dialog topDialog = (Dialog) child;
                            // The cascade stops at the first dialog that cannot be dismissed, is
                            // blocking, or is still open after onCancel.
                            if (!topDialog.dismissOnTouchOutside || topDialog.isBlocking()) {
                                return;
                            }
                            topDialog.onCancel();
                            if (topDialog.visible && topDialog.parent != null) {
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public final void update() {
                super.update();
                // Hidden whenever the dialog is not dismissible, and this flag is re-read every
                // frame.
                drawable = dismissOnTouchOutside;
            }
        };
        // With a visible title, the 16-unit button is centered on the title row: posY 4 and
        // titleHeight 12 give round(4 + 6 - 8) = 2. Otherwise the inset is used, and x is bw - 16
        // - inset.
        int closeY = title != null && !title.hidden
                ? Math.round(title.posY + title.titleHeight / 2f - 8)
                : inset;
        closeButton.setBounds(bw - 16 - inset, closeY, 16, 16);
        add(closeButton);
    }
}
