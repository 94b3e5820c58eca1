/*
 * Shows a page for choosing the hero's ultimate ability from the feats of its class, with one
 * selection row per feat stacked at the bottom and a scrolling column of text and feat cards
 * above. Rows and cards hand picks to an AbilityPickListener. confirmChoice then asks yes or no,
 * and on yes it applies the feat and closes this window, along with its WndAdvancement if one is
 * set and still attached.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.abilities.ArmorFeat;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.HeroIcon;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.utils.GLog;

import unnamed.AbilityPickListener;

public class WndChooseAbility extends WndPage {

    /**
     * Optional parent window, which is dismissed as well once a feat is confirmed.
     */
    public WndAdvancement advancement;

    public WndChooseAbility(final Hero hero) {
        super(Messages.capitalize(Messages.get(WndChooseAbility.class, "ultimate_title")));

        ArmorFeat[] feats;
        feats = hero.heroClass.armorFeats();

        // selection entries are stacked upwards from the bottom of the page
        float selY = pageHeight - 2;
        // Iterating in reverse puts feats[0] at the top: each 21-pixel row sits 2 pixels above the
        // previous one, and selY ends just above the topmost row.
        for (int i = feats.length - 1; i >= 0; i--) {
            final ArmorFeat feat = feats[i];
            Widget entry = WndAdvancement.createChooseRow(new HeroIcon(feat),
                    Messages.capitalize(feat.name()),
                    new AbilityPickListener(this, hero, feat, 0));
            entry.setBounds(contentX, selY - 21, contentWidth, 21);
            add(entry);
            selY = entry.posY - 2;
        }

        WndPage.Column column = new WndPage.Column(contentWidth);
        column.addPlainText(6, -1, Messages.get(this, "message"));
        column.advance(1);
        column.addPlainText(6, -1, Messages.get(this, "message_ultimate"));
        column.advance(1);
        column.addPlainText(6, 0x9A9AA8, Messages.get(WndAdvancement.class, "tap_hint"));
        column.advance(3);

        // Cards list the feats in array order with a short description; their listener is built
        // with 1 where the rows pass 0.
        for (final ArmorFeat feat : feats) {
            HeroIcon img = new HeroIcon(feat);
            String name = Messages.capitalize(feat.name());
            String desc = Messages.get(feat, "short_desc");
            int nameColor = 0xF2C94C;
            AbilityPickListener listener = new AbilityPickListener(this, hero, feat, 1);
            column.addWidget(new WndHeroInfo.IconCard(img, name, desc, nameColor, listener), 0);
        }

        column.advance(4);
        // The column's height is where its cursor stopped, so the pane can scroll through all of
        // its content.
        column.height = column.cursorY;
        column.setSize(contentWidth, column.height);

        pane = new PagePane(column);
        add(pane);
        // The pane runs from y 24 down to 2 pixels above the selection rows.
        pane.setBounds(contentX, 24.0f, contentWidth + 3, selY - 2 - 24.0f);
    }

    public final void confirmChoice(final Hero hero, final ArmorFeat feat) {
        String title = Messages.capitalize(feat.name());
        String[] options = new String[]{
                Messages.get(WndChooseAbility.class, "yes"),
                Messages.get(WndChooseAbility.class, "no")
        };
        WndOptions wnd = new WndOptions(new HeroIcon(feat.iconId()), title,
                Messages.get(WndChooseAbility.class, "are_you_sure"), options) {
            @Override
            public final void onSelect(int index) {
                dismiss();
                // Only the first option confirms, and only while this window is still attached;
                // otherwise the dialog just closes.
                if (index == 0 && WndChooseAbility.this.parent != null) {
                    WndAdvancement advancement = WndChooseAbility.this.advancement;
                    if (advancement != null && advancement.parent != null) {
                        advancement.dismiss();
                    }
                    WndChooseAbility.this.dismiss();
                    // The feat becomes the hero's ability before its skills are added to
                    // hero.skillRanks and the quickslot is refreshed.
                    hero.ability = feat;
                    Achievements.unlockAchievement("ultimate");
                    Skill.addArmorFeatSkills(hero.ability, hero.skillRanks);
                    GLog.info(Messages.get(WndChooseAbility.class, "chosen", feat.name()));
                    Item.updateQuickslot();
                }
            }
        };
        GameScene.show(wnd);
    }
}
