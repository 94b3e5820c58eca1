/*
 * Signal listener that hides slot 8 of a TagLayout and always returns false. Kind 0 only clears
 * showSlot8. Other kinds also mark the layout dirty, but only when slot 8 was showing.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.utils.Signal;

public final class TagLayoutListener implements Signal.Listener {
   public final int kind; public final TagLayout layout;
   public TagLayoutListener(TagLayout layout, int kind) { this.kind = kind; this.layout = layout; }
   @Override
   public final boolean handle(Object ignored) { switch (kind) {
   case 0: {layout.showSlot8 = false;
            return false;}
   default: {if (layout.showSlot8) {
            layout.showSlot8 = false;
            layout.dirty = true;
        }
            return false;}
   }}
}
