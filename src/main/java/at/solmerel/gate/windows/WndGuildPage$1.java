package at.solmerel.gate.windows;

import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.sprites.ItemSprite;

/**
 * Confirmation for a card. Only option 0 applies the entry, and then raises pageLimit the same way
 * the no-confirm path does.
 */
class WndGuildPage$1 extends WndOptions {
    public final WndGuildList.Entry entry;

    public WndGuildPage$1(ItemSprite icon, String title, String message, String[] options, WndGuildList.Entry paramEntry) {
        super(icon, title, message, options);
        this.entry = paramEntry;
    }

    @Override
    public void onSelect(int index) {
        if (index != 0){
            return;
        }
        entry.apply();
        GuildScene.pageLimit++;
    }
}
