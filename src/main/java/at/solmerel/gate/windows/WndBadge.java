/*
 * Shows one badge in a dialog: its icon, a centred title and description (with progress text when
 * there is any), a close button, and arrows to the previous and next badge of its row. A locked
 * badge has a darker icon and a faded description. Each arrow dismisses this dialog and opens a
 * new WndBadge for the neighbour, reading its earned state from BadgeStore.earnedBadges. The
 * dialog width comes from the measured content and the height from the description's bottom.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Badges;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.BadgeBanner;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Visual;

/**
 * Shows a badge's title and description, with arrows to the neighbouring badges of its row.
 */
public class WndBadge extends Dialog {

    /**
     * When unlocked is false the icon brightness drops to 0.4 and the description alpha to 0.7.
     */
    public WndBadge(Badge badge, boolean unlocked) {

        Visual icon = BadgeBanner.createIcon(badge.id);
        icon.scale.x = icon.scale.y = 1;
        if (!unlocked) icon.setBrightness(0.4f);

        WrappedText title = UiScene.createText(9, badge.title());
        title.setColor(0xFFFF44);
        title.setMaxWidth(125);
        title.setAlignment(2);

        String details = badge.desc();
        String progress = Badges.getProgressText(badge);
        // Progress text is appended after a blank line only when it is non-null and non-empty.
        if (progress != null && !progress.isEmpty()) {
            details = details + "\n\n" + progress;
        }
        WrappedText desc = UiScene.createText(6, details);
        desc.setMaxWidth(125);
        desc.setAlignment(2);
        if (!unlocked) desc.setAlpha(0.7f);

        // Width is the widest of title, description and icon plus 12, at least 80, and at least
        // icon width plus 40; for a 100 px title, 125 px description and 16 px icon it is 137.
        int width = Math.max(80, (int) Math.ceil(Math.max(Math.max(title.width,
                desc.width), icon.getScaledWidth()) + 12));
        width = Math.max(width, (int) icon.getScaledWidth() + 40);

        icon.posX = (width - icon.getScaledWidth()) / 2f;
        icon.posY = 6;
        UiScene.align(icon);
        add(icon);

        title.setPosition((width - title.width) / 2f,
                icon.posY + icon.getScaledHeight() + 4);
        add(title);

        desc.setPosition((width - desc.width) / 2f, title.getBottom() + 4);
        add(desc);

        addCloseButton(2, width, null);

        // arrows to step to the neighbouring badges of the same row
        Badge[] row = Badges.findBadgeRow(badge);
        if (row != null && row.length > 1) {
            int at = 0;
            // The badge is found by identity, and the last match wins; if it is absent, the index
            // stays 0 and only a next arrow can show.
            for (int i = 0; i < row.length; i++) if (row[i] == badge) at = i;
            // Centres the 16 px arrow buttons on the icon's middle.
            float arrowY = icon.posY + icon.getScaledHeight() / 2f - 8;
            if (at > 0) {
                final Badge prev = row[at - 1];
                Sprite left = Icons.get(Icons.ARROW);
                left.flipX = true;
                left.setRegion(left.region);
                Widget prevBtn = new IconButton(left) {
                    @Override
                    public final void onTap() {
                        WndBadge.this.dismiss();
                        Game.currentStage.layer.addToFront(new WndBadge(prev,
                                BadgeStore.earnedBadges.contains(prev)));
                    }
                };
                prevBtn.setBounds(2, arrowY, 16, 16);
                add(prevBtn);
            }
            if (at < row.length - 1) {
                final Badge next = row[at + 1];
                Sprite right = Icons.get(Icons.ARROW);
                right.flipX = false;
                right.setRegion(right.region);
                Widget nextBtn = new IconButton(right) {
                    @Override
                    public final void onTap() {
                        WndBadge.this.dismiss();
                        Game.currentStage.layer.addToFront(new WndBadge(next,
                                BadgeStore.earnedBadges.contains(next)));
                    }
                };
                // The right arrow sits 2 px from the right edge, matching the left arrow's 2 px
                // inset.
                nextBtn.setBounds(width - 18, arrowY, 16, 16);
                add(nextBtn);
            }
        }

        // Height is the description's bottom plus 6 px, rounded up.
        setExtraSize(width, (int) Math.ceil(desc.getBottom() + 6));
    }
}
