/*
 * Gives tappable widgets one set of press, release and tap callbacks for both pointer and keyboard
 * input. init() adds a Touch pointer area and registers a key listener, and both routes go through
 * press() and release(). The static held field allows only one pressed widget at a time. update()
 * runs a hold timer while a press lasts; a hold that isHoldTriggered() accepts marks the press
 * consumed, so neither the pointer click nor the key release also taps. Subclasses change
 * behaviour by overriding the empty hooks and getters.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.GateAction;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.ControllerHandler;
import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.input.KeyBindings;
import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.input.PointerArea;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.utils.Signal;
import at.solmerel.gate.visuals.Node;

import java.util.ArrayList;

public class Pressable extends Widget {

    /**
     * Seconds a press must last before the hold check runs; it is static, so it applies to every
     * Pressable.
     */
    public static float holdTime = 0.5f;

    //prevents two widgets from simultaneously looking active, (highlight sync & hold timers)
    public static Pressable held;

    /**
     * Created in init(), so layout() and update() need init() to have run first.
     */
    public PointerArea touch;
    public Signal.Listener<KeyEvent> keyEvent;
    // Whether we're currently in the middle of a press,
    // from onPressed() to onReleased()
    public boolean pressed;
    public float holdTimer;
    /**
     * Set when a hold or another widget's press took over this press; it blocks onTap on both the
     * click path and the key release path.
     */
    public boolean consumed;
    /**
     * Makes the hold check run only once per press, even when isHoldTriggered() returns false.
     */
    public boolean holdFired;
    //Prevents a held key from pressing again
    public boolean keyDown;

    /**
     * Returns an empty string for a null action, NONE, or an action with no bound key (key code
     * 0); otherwise it returns the key name in the hint wrapper, for appending to tooltip text.
     */
    public static String bindingHint(GameAction action, boolean controller) {
        if (action == null || action == GateAction.NONE) return "";
        int keyCode = KeyBindings.getKeyCode(action, controller);
        if (keyCode == 0) {
            return "";
        }
        return " _(" + KeyBindings.getKeyName(keyCode) + ")_";
    }

    @Override
    public void layout() {
        //The touch area is never smaller than getMinSize()
        float visualWidth = Math.max(width, getMinSize());
        float visualHeight = Math.max(height, getMinSize());

        //Center the touch area on the widget
        touch.posX = posX + (width - visualWidth) / 2;
        // Example: width 10 with getMinSize() 20 gives a touch area 20 wide starting at posX - 5,
        // so the extra reach is split evenly on both sides.
        touch.posY = posY + (height - visualHeight) / 2;
        touch.width = visualWidth;
        touch.height = visualHeight;
    }

    public GameAction getSecondaryAction() {
        return null;
    }

    /**
     * held is cleared only if it still points here, so releasing a widget that was already
     * displaced leaves the new holder in place.
     */
    public final void release() {
        pressed = false;

        //Don't allow two events to be pressed at once...
        if (held == this) {
            held = null;
        }
        onReleased();
    }

    public float getMinSize() {
        return 0;
    }

    public void onTap() {
    }

    public boolean isHoldTriggered() {
        return false;
    }

    public void onMiddleTap() {
    }

    public void onSecondaryTap() {
    }

    public void onPressed() {
    }

    public void onReleased() {
    }

    public GameAction getPrimaryAction() {
        return null;
    }

    /**
     * A different widget that is still held is forced out: it is marked consumed so its pending
     * click or key release will not tap, its pointer area is reset, and its release() runs.
     */
    public final void press() {
        if (held != null && held != this) {
            held.consumed = true;
            held.touch.reset();
            held.release();
        }
        held = this;
        pressed = true;
        // All per-press state is reset here, so consumed or holdFired from an earlier press never
        // carries over.
        holdTimer = 0;
        consumed = false;
        holdFired = false;
        Tooltip.dismissFor(this);
        onPressed();
    }

    public String tooltipText() {
        return null;
    }

    /**
     * Unregisters the key listener so a detached widget no longer reacts to keys, and drops the
     * held reference to it.
     */
    @Override
    public synchronized void detach() {
        super.detach();
        KeyEvent.removeListener(keyEvent);
        Tooltip.dismissFor(this);
        if (held == this) held = null;
    }

    @Override
    public void update() {
        super.update();
        //the touch area only reacts while this widget is drawn
        touch.active = drawable;
        // The timer runs only for a press that has not fired or been consumed. With holdTime 0.5
        // and a frameDelta of 0.25, the hold fires on the second frame.
        if (pressed && !consumed && !holdFired) {
            holdTimer += Game.frameDelta;
            if (holdTimer >= holdTime) {
                holdFired = true;
                if (isHoldTriggered()) {
                    //pointers still down are ignored, so letting go doesn't tap as well
                    PointerArea touch = this.touch;
                    // The pointers are copied before reset() so the ones still down can be added
                    // to ignoredPointers afterwards.
                    ArrayList pointers = new ArrayList<>(touch.pointers);
                    touch.reset();
                    touch.ignoredPointers.addAll(pointers);
                    consumed = true;
                    release();
                    // Vibrates for 50ms when the vibration setting is on; the setting counts as
                    // true when it is unset.
                    if (GameSettings.getBoolean("vibration", true)) {
                        Game.vibrate(false, new long[]{50});
                    }
                }
            }
        }
    }

    @Override
    public void init() {
        // The touch area starts at zero size and is sized by layout().
        add(touch = new Touch());
        KeyEvent.addListener(keyEvent = new Signal.Listener<KeyEvent>() {
            @Override
            public boolean handle(KeyEvent event) {
                // Hidden or inactive widgets, and widgets under any hidden or inactive ancestor,
                // let the key pass through.
                if (!visible || !active) return false;

                //Ignore keys while any ancestor is hidden or inactive
                Node ancestor = parent;
                while (ancestor != null) {
                    if (!ancestor.visible || !ancestor.active) return false;
                    ancestor = ancestor.parent;
                }
                GameAction key = getPrimaryAction();
                // Only widgets with a primary action respond to keys.
                if (key == null || key == GateAction.NONE) return false;

                if (KeyBindings.getAction(event.keyCode) == key) {
                    if (event.pressed) {
                        // Repeated key-down events for a key already held are reported as handled
                        // without pressing again.
                        if (!keyDown) {
                            keyDown = true;
                            press();
                            return true;
                        }
                    } else {
                        // A key-up with no matching key-down on this widget is passed on.
                        if (!keyDown) return false;
                        keyDown = false;
                        // Read before release(), so the tap decision uses the state at key-up and
                        // not anything onReleased() changes.
                        boolean suppressed = consumed;
                        release();
                        if (!suppressed) onTap();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Pointer area bound to the enclosing widget: pointer down and up map to press() and
     * release(), and a click maps to a tap chosen by mouse button.
     */
    public final class Touch extends PointerArea {

        public Touch() {
            super(0.0F, 0.0F, 0.0F, 0.0F);
        }

        @Override
        public final void onHoverStart(PointerEvent event) {
            // A tooltip appears only for non-empty text, with binding hints added for the primary
            // and then the secondary action.
            String text = tooltipText();
            if (text != null && !text.isEmpty()) {
                boolean controller = ControllerHandler.isCursorActive();
                text += bindingHint(getPrimaryAction(), controller)
                    + bindingHint(getSecondaryAction(), controller);
                Tooltip.dismissFor(null);
                if (Game.currentStage != null) {
                    Tooltip tooltip = Tooltip.activeTooltip = new Tooltip(Pressable.this, text);
                    Game.currentStage.layer.addToFront(tooltip);
                }
            }
        }

        @Override
        public final void onHoverEnd() {
            Tooltip.dismissFor(Pressable.this);
        }

        @Override
        public final void onPointerDown(PointerEvent event) {
            press();
        }

        @Override
        public final void onPointerUp(PointerEvent event) {
            release();
        }

        @Override
        public final void onClick(PointerEvent event) {
            // A consumed press, whether from a hold or a competing press, produces no tap of any
            // kind.
            if (consumed) return;

            // Button 1 goes to onSecondaryTap, button 2 to onMiddleTap, and every other button to
            // onTap.
            switch (event.button) {
                case 1:
                    onSecondaryTap();
                    break;
                case 2:
                    onMiddleTap();
                    break;
                default:
                    onTap();
                    break;
            }
        }
    }
}
