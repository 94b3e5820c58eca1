/*
 * Holds a single static item picker shared across the UI package.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.windows.WndBag;

public final class SlotHub {

    public static WndBag.ItemPicker picker;

    private SlotHub() {
    }
}
