/*
 * Builds the detail window for a hero advancement, either an armor ability or a subclass. The
 * constructor lays out a head card at the top, an optional choose row at the bottom, and a
 * scrolling pane between them holding a column of about text and skill rows. The two static
 * factories gather skill tiers into lists of maps and pass the key set of one tier as the listed
 * skills; the subclass factory also passes a tier of the class as shared skills. HeadCard and
 * SkillRow place their parts in contentHeight, and tapping a SkillRow opens that skill's info
 * window.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.abilities.ArmorFeat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.weapon.melee.MagesSpellbook;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.HeroIcon;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.TalentIcon;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Sprite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import unnamed.AbilityPickListener;
import unnamed.Interpolator;
import unnamed.SubclassPickListener;

/**
 * Detail window for a hero advancement: a head card, an optional choose row, and the
 * about text and skill lists in one scrolling pane.
 */
@SuppressWarnings("rawtypes")
public class WndAdvancement extends WndPage {

    /**
     * The two sets are raw and are cast to Set<Skill> when iterated, so they must hold only Skill
     * values; a null chooseCall leaves out the choose row.
     */
    public WndAdvancement(String pageTitle,
                          HeroIcon icon, HeroIcon chooseIcon,
                          String cardTitle, String cardSubtitle,
                          String aboutText, int color,
                          Set skillsToList, Set otherSkillsList,
                          Runnable chooseCall) {
        super(pageTitle);

        Widget head = new HeadCard(icon, cardTitle, cardSubtitle, color);
        head.setBounds(contentX, 24f, contentWidth, 0);
        add(head);

        // Bottom edge of the scrolling pane: 2 px above the page bottom when there is no choose
        // row.
        float after = pageHeight - 2;

        if (chooseCall != null) {
            Widget chooseBar = createChooseRow(chooseIcon, cardTitle, chooseCall);
            chooseBar.setBounds(contentX, pageHeight - 24, contentWidth, 21);
            add(chooseBar);
            // With a choose row the pane stops 4 px above it; for a page height of 200 the row
            // sits at 176 and the pane ends at 172.
            after = chooseBar.posY - 4;
        }

        WndPage.Column c = new WndPage.Column(contentWidth);
        c.addHeading(Messages.get(WndAdvancement.class, "about"));
        c.addPlainText(6, -1, aboutText);

        // A null set drops the whole skills section, heading included, and each listed skill gets
        // a 22 px row.
        if (skillsToList != null) {
            c.addHeading(Messages.get(WndAdvancement.class, "skills"));
            for (Skill s : (Set<Skill>) skillsToList) c.addWidget(new SkillRow(s), 22f);
        }
        // The shared section needs a non-null set with at least one element, so an empty set shows
        // no heading or message.
        if (otherSkillsList != null && otherSkillsList.iterator().hasNext()) {
            c.addHeading(Messages.get(WndAdvancement.class, "shared"));
            c.addPlainText(6, 0x9A9AA8, Messages.get(WndAdvancement.class, "shared_msg"));
            c.advance(1f);
            for (Skill s : (Set<Skill>) otherSkillsList) c.addWidget(new SkillRow(s), 22f);
        }
        c.advance(4f);

        // size the column now, before the pane measures it
        c.height = c.cursorY;
        c.setSize(contentWidth, c.height);

        // The pane's top comes from the head card's bottom after setBounds, so the head must be
        // placed before this line.
        float top = head.getBottom() + 4;
        pane = new PagePane(c);
        add(pane);
        pane.setBounds(contentX, top, contentWidth + 3, after - top);
    }
    /** Head card: icon, title and subtitle. */
    public static class HeadCard extends PageCard {

        public final HeroIcon icon;
        public final WrappedText title;
        public final WrappedText subtitle;

        /**
         * The passed icon is drawn at double scale; the title is yellow and the subtitle takes the
         * badge colour.
         */
        public HeadCard(HeroIcon icon, String title, String subtitle, int color) {
            super();
            setBadge(color);

            this.icon = icon;
            icon.scale.x = icon.scale.y = 2;
            add(icon);

            this.title = UiScene.createText(9, title);
            this.title.setColor(0xFFFF44);
            add(this.title);

            this.subtitle = UiScene.createText(6, subtitle);
            this.subtitle.setColor(color);
            add(this.subtitle);
        }

        @Override
        public final float contentHeight(float X, float Y, float width) {

            float iconWidth = icon.getScaledWidth();
            float pad = 2;
            float textX = X + iconWidth + 6;
            int textWidth = (int) (width - textX);

            title.setMaxWidth(textWidth);
            subtitle.setMaxWidth(textWidth);
            float textHeight = title.height + 3 + subtitle.height;

            float endY = Y + Math.max(icon.getScaledHeight() + pad, textHeight + pad);
            float height = endY - Y;

            title.setPosition(textX, Interpolator.centered(height, textHeight, 2, Y));
            UiScene.align(title);
            subtitle.setPosition(textX, title.getBottom() + 3);
            UiScene.align(subtitle);

            icon.posX = X;
            icon.posY = Y + (height - icon.getScaledHeight()) / 2f;
            UiScene.align(icon);

            return endY;
        }
    }

    /** One skill of the advancement: icon + name + max points + arrow, opens the skill info window. */
    public static class SkillRow extends PageCard {

        public WrappedText nameText;
        /**
         * Makes the font fallback below run at most once per row; later layouts reuse whatever
         * text was chosen.
         */
        public boolean wrapChecked = false;
        public final WrappedText maxPointsText;
        public final Sprite arrowIcon;
        public final TalentIcon talentIcon;
        public final Skill skill;

        /**
         * With a fixed height the row keeps the 22 px the column gives it, and contentHeight
         * centres every part on that height.
         */
        public SkillRow(Skill skill) {
            super();
            this.fixedHeight = true;
            this.skill = skill;

            talentIcon = new TalentIcon(skill);
            add(talentIcon);

            nameText = UiScene.createText(7, Messages.capitalize(skill.displayName()));
            nameText.setColor(0xFFFF44);
            add(nameText);

            maxPointsText = UiScene.createText(6, Messages.get(WndAdvancement.class, "max_points", skill.tier));
            maxPointsText.setColor(0x9A9AA8);
            add(maxPointsText);

            arrowIcon = Icons.get(Icons.ARROW);
            arrowIcon.setColorHex(0x999999);
            add(arrowIcon);
        }

        @Override
        public final boolean isRanking() { return true; }

        @Override
        public final void onTap() {
            // Inside a game scene the window goes through GameScene.show; on any other stage it is
            // put straight on top of the stage layer.
            WndInfoSkill w = new WndInfoSkill(skill, 0, null);
            if (Game.currentStage instanceof GameScene)    GameScene.show(w);
            else                                Game.currentStage.layer.addToFront(w);
        }

        @Override
        public final float contentHeight(float X, float Y, float width) {
            float center = posY + height / 2;
            float margin = 4;

            talentIcon.posX = X + (16 - talentIcon.getScaledWidth()) / 2;
            talentIcon.posY = center - talentIcon.getScaledHeight() / 2;
            UiScene.align(talentIcon);

            arrowIcon.posX = width - arrowIcon.getScaledWidth();
            arrowIcon.posY = center - arrowIcon.getScaledHeight() / 2;
            UiScene.align(arrowIcon);

            maxPointsText.setPosition(
                    arrowIcon.posX - margin - maxPointsText.width,
                    center - maxPointsText.height / 2);
            UiScene.align(maxPointsText);

            // Example: width 120, an 8 px arrow gives arrow x 112, a 30 px max points text gives x
            // 78, and with X 0 the name gets 78 - 4 - 21 = 53 px.
            float nameWidth = maxPointsText.posX - margin - (X + 21);

            // a name too wide for the row is redrawn in a smaller font; if it is still
            // too wide, the max points text is hidden to give it more room
            nameText.setMaxWidth((int) nameWidth);
            if (!wrapChecked) {
                wrapChecked = true;
                // The half pixel of slack keeps rounding from triggering the smaller font.
                if (nameText.width > nameWidth + 0.5f) {
                    WrappedText small = UiScene.createText(6, Messages.capitalize(skill.displayName()));
                    small.setColor(0xFFFF44);
                    // The old text is removed and detached before the replacement is added, so
                    // only one name is drawn.
                    removeNode(nameText);
                    nameText.detach();
                    nameText = small;
                    add(nameText);
                    nameText.setMaxWidth((int) nameWidth);
                    if (nameText.width > nameWidth + 0.5f) {
                        // With the max points text hidden, the name may run up to 4 px before the
                        // arrow.
                        maxPointsText.drawable = false;
                        nameText.setMaxWidth(
                                (int)(arrowIcon.posX - margin - (X + 21)));
                    }
                }
            }

            nameText.setPosition(X + 21, center - nameText.height / 2);
            UiScene.align(nameText);

            return posY + height;
        }
    }

    /** Window for an armor ability. */
    public static WndAdvancement createAbilityWindow(ArmorFeat feat, AbilityPickListener listener) {

        // Only the fourth tier is listed; with fewer than four tiers the set is null and the
        // skills section is left out.
        ArrayList<LinkedHashMap<Skill, Integer>> tiers = new ArrayList<>();
        Skill.addArmorFeatSkills(feat, tiers);

        // Two separate icon instances are made, one for the head card and one for the choose row.
        return new WndAdvancement(
                Messages.get(WndAdvancement.class, "ability"),
                new HeroIcon(feat.iconId()),
                new HeroIcon(feat.iconId()),
                Messages.capitalize(feat.name()),
                Messages.getFor(feat, "short_desc"),
                feat.desc(),
                0xF2C94C,
                tiers.size() > 3 ? tiers.get(3).keySet() : null,
                null,
                listener);
    }

    /** Row that runs the given action to choose this advancement. */
    public static WndPage.Row createChooseRow(HeroIcon icon, String title, Runnable chooseCall) {
        // The label is the "choose" message filled with the advancement's title.
        String label = Messages.get(WndAdvancement.class, "choose", title);
        WndPage.Row row = new WndPage.Row(8, icon, chooseCall, label);
        // the choice stands out in yellow
        row.setTextColor(0xFFFF44);
        return row;
    }

    /** Window for a hero subclass. */
    public static WndAdvancement createSubclassWindow(HeroClass hClass, HeroSubClass sClass, SubclassPickListener listener) {
        
        // The subclass's third tier is listed (null if there are fewer than three), and the
        // class's third tier is the shared list, so the class must have at least three tiers or
        // get throws.
        ArrayList<LinkedHashMap<Skill, Integer>> tiers = new ArrayList<>();
        Skill.addSubClassSkills(sClass, tiers);

        ArrayList<LinkedHashMap<Skill, Integer>> classTiers = new ArrayList<>();
        Skill.addClassSkills(hClass, classTiers);

        // The about text stays empty for HeroSubClass.NONE.
        String about = "";
        if (sClass != HeroSubClass.NONE) {
            about = Messages.get(HeroSubClass.class, sClass.messageKey("_desc"));
            // For AUGMENTER, when a hero exists and carries a spellbook with a wand class, that
            // wand's augmenter text is appended after a blank line and every underscore in the
            // joined text is removed.
            if (sClass == HeroSubClass.AUGMENTER) {
                Hero hero = Run.instance.hero;
                if (hero != null) {
                    MagesSpellbook spellbook = hero.belongings.findItem(MagesSpellbook.class);
                    Class wandClass = spellbook == null ? null : spellbook.getWandClass();
                    if (wandClass != null) {
                        about = (about + "\n\n" + Messages.get(wandClass, "augmenter_desc")).replace("_", "");
                    }
                }
            }
        }
                
        return new WndAdvancement(
                Messages.get(WndAdvancement.class, "subclass"),
                new HeroIcon(sClass.code),
                new HeroIcon(sClass.code),
                Messages.capitalize(sClass.description()),
                sClass.shortDescription(),
                about,
                WndHeroInfo.classColor(hClass),
                tiers.size() > 2 ? tiers.get(2).keySet() : null,
                classTiers.get(2).keySet(),
                listener);
    }
}
