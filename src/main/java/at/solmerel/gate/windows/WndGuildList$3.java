package at.solmerel.gate.windows;

import at.solmerel.gate.sprites.ItemSprite;

/**
 * Confirmation for one list entry. Only option 0 applies the entry and also closes the owning
 * list. Any dismissal clears owner.menuOpen.
 */
class WndGuildList$3 extends WndOptions {
    public final WndGuildList.Entry entry;
    public final WndGuildList owner;

    public WndGuildList$3(ItemSprite icon, String title, String message, String[] options, WndGuildList.Entry paramEntry,
            WndGuildList owner) {
        super(icon, title, message, options);
        this.entry = paramEntry;
        this.owner = owner;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        owner.menuOpen = false;
    }

    @Override
    public void onSelect(int index) {
        if (index != 0){
            return;
        }
        entry.apply();
        owner.dismiss();
    }
}
