/*
 * Runs one of two emotion-icon actions on a character sprite for a given icon class. Kind 0
 * removes the sprite's icon only when it is exactly of that class. Any other kind makes the sprite
 * show an icon of that class, replacing whatever icon was there unless it already matches.
 */
package unnamed;

import at.solmerel.gate.effects.EmoIcon;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.utils.Callback;

public final class EmoIconUpdater implements Callback {
    public final int kind;
    public final Class emoType;
    public final CharSprite sprite;

    public EmoIconUpdater(CharSprite charSprite, Class cls, int kind) {
        this.kind = kind;
        this.sprite = charSprite;
        this.emoType = cls;
    }

    @Override
    public final void call() {
        int kind = this.kind;
        Class cls = this.emoType;
        // Class checks use ==, so a subclass of emoType never counts as a match.
        switch (kind) {
            case 0:
                CharSprite charSprite = this.sprite;
                EmoIcon emoIcon = charSprite.emo;
                if (emoIcon != null && emoIcon.getClass() == cls) {
                    charSprite.hideEmo();
                    return;
                }
                return;
            default:
                CharSprite target = this.sprite;
                EmoIcon current = target.emo;
                // Nothing happens when the current icon is already of the requested class, which
                // keeps repeated calls from rebuilding it.
                if (current == null || current.getClass() != cls) {
                    // The old icon is hidden before the field is reassigned.
                    target.hideEmo();
                    if (cls == EmoIcon.Snooze.class) {
                        target.emo = new EmoIcon.Snooze(target, Icons.SLEEP, 1.2f, 0.5f, false);
                        return;
                    } else if (cls == EmoIcon.Notice.class) {
                        target.emo = new EmoIcon.Notice(target, Icons.ALERT, 1.3f, 2.0f, true);
                        return;
                    } else {
                        target.emo = new EmoIcon.Searching(target, Icons.LOST, 1.25f, 1.0f, true);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
