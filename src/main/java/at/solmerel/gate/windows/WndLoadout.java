/*
 * Builds a paged window where the player picks one relic and one skill for the given hero class,
 * with a continue button pinned under a scrolling column of cards. Each choice is a ChoiceCard.
 * Its tap writes the choice into GameSettings under a key that includes the hero class name, then
 * marks only that card as selected within its own list, so relics and skills are chosen
 * independently. The initial checkmarks come from Loadout.relicFor and Loadout.skillFor. The same
 * SystemSkill values are labelled as skills for MONARCH and as professions for every other class,
 * by switching the message key prefix.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.Loadout;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Sprite;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.Interpolator;

/**
 * Loadout screen. Lets the player pick a Relic and a Skill or Profession
 * (depending on the hero's class). Selections persist to {@link GameSettings}.
 */
public class WndLoadout extends WndPage {

  public final HeroClass heroClass;
  /**
   * Kept as fields so each card's tap handler can walk its sibling list and clear every other
   * selection in it.
   */
  public final ArrayList<ChoiceCard> relicCards = new ArrayList<ChoiceCard>();
  public final ArrayList<ChoiceCard> skillCards = new ArrayList<ChoiceCard>();

  /**
   * @param onContinue runs when the player continues; if null, the gate rank
   *                   window opens instead.
   */
  public WndLoadout(HeroClass hc, final Runnable onContinue) {
    super(Messages.get(WndLoadout.class, "title"));
    heroClass = hc;

    StyledButton enter = new RedButton(Messages.get(WndLoadout.class, "continue")) {
      @Override
      public void onTap() {
        // The loadout closes before the callback runs or the rank window opens, so the next window
        // is never stacked over this one.
        WndLoadout.this.dismiss();
        if (onContinue != null) onContinue.run();
        else Game.currentStage.layer.addToFront(new WndGateRank());
      }
    };
    enter.setIcon(Icons.get(Icons.ENTER));
    enter.setTextColor(0xFFFF44);
    // The button is pinned 24 px above the page bottom and is 21 px tall; the scroll pane is later
    // sized to stop 4 px above its top.
    enter.setBounds(contentX, pageHeight - 24, contentWidth, 21);
    add(enter);

    Column col = new Column(contentWidth);
    col.addHeading(Messages.get(WndLoadout.class, "relics"));
    for (final Loadout.Relic rl : Loadout.Relic.values()) {
      // item image by the relic's position in Loadout.Relic
      int image;
      switch (rl.ordinal()) {
        case 0:  image = 55; break;
        case 1:  image = 393; break;
        case 2:  image = 394; break;
        default: image = 304; break;
      }
      ItemSprite icon = new ItemSprite(image, null);
      String title = rl.displayName(rl.level());
      StringBuilder sb = new StringBuilder(rl.description());
      // Adds one line per level up to the relic's level. A relic at level 2 ends with a "+1:" and
      // a "+2:" line, each followed by that level's text; at level 0 the loop adds nothing.
      for (int lvl = 1; lvl <= rl.level(); lvl++) {
        sb.append("\n_+").append(lvl).append(":_ ")
          .append(rl.levelDescription(lvl));
      }
      ChoiceCard card = new ChoiceCard(icon, title, sb.toString()) {
        @Override
        public void onTap() {
          GameSettings.putString(
              "loadout_relic_" + heroClass.name(), rl.name());
          // Selection is exclusive within the relic list only; the skill cards keep their state.
          for (ChoiceCard other : relicCards) other.setSelected(other == this);
        }
      };
      card.setSelected(Loadout.relicFor(hc) == rl);
      col.addWidget(card, 0f);
      relicCards.add(card);
    }

    String headerKey = (hc == HeroClass.MONARCH) ? "skills" : "professions";
    col.addHeading(Messages.get(WndLoadout.class, headerKey));
    for (final Loadout.SystemSkill sk : Loadout.SystemSkill.values()) {
      String prefix = (hc == HeroClass.MONARCH) ? "skill_" : "prof_";
      String title = Messages.get(Loadout.class, prefix + sk.name().toLowerCase(Locale.ROOT));
      String desc = Messages.get(Loadout.class, prefix + sk.name().toLowerCase(Locale.ROOT) + "_desc");
      ChoiceCard card = new ChoiceCard(null, title, desc) {
        @Override
        public void onTap() {
          GameSettings.putString(
              "loadout_skill_" + heroClass.name(), sk.name());
          for (ChoiceCard other : skillCards) other.setSelected(other == this);
        }
      };
      card.setSelected(Loadout.skillFor(hc) == sk);
      col.addWidget(card, 0f);
      skillCards.add(card);
    }

    // The column's height is taken from how far its cursor advanced while headings and cards were
    // added, so the pane gets the full content length.
    col.setSize(contentWidth, col.height = col.cursorY);
    pane = new PagePane(col);
    add(pane);
    // The pane starts 24 px down, under the title, and ends 4 px above the continue button.
    pane.setBounds(
        contentX, 24f, contentWidth + 3, enter.posY - 24f - 4f);
  }

  /** Selectable loadout card; derived classes implement {@link #onTap()}. */
  public static abstract class ChoiceCard extends PageCard {

    /**
     * This can be null. Skill cards pass no icon, and layout then indents the text by 1 px instead
     * of 21 px.
     */
    public final Sprite icon;
    public final WrappedText title;
    public final WrappedText description;
    /**
     * Both check sprites share one spot; setSelected makes exactly one of them drawable.
     */
    public final Sprite checkedIcon;
    public final Sprite uncheckedIcon;

    public ChoiceCard(ItemSprite ic, String t, String desc) {
      icon = ic;
      if (ic != null) add(ic);
      title = UiScene.createText(8, t);
      add(title);
      description = UiScene.createText(6, desc);
      description.setColor(0xBBBBBB);
      add(description);
      checkedIcon = Icons.get(Icons.CHECKED);
      add(checkedIcon);
      uncheckedIcon = Icons.get(Icons.UNCHECKED);
      add(uncheckedIcon);
    }

    @Override
    public final boolean isRanking() { return true; }

    public final void setSelected(boolean selected) {
      // A badge value of -1 is passed when the card is deselected, together with a dimmer title
      // and description.
      setBadge(selected ? 0xF2C94C : -1);
      title.setColor(selected ? 0xFFFF44 : 0xFFFFFF);
      description.setColor(selected ? 0xDDDDDD : 0x999999);
      checkedIcon.drawable = selected;
      uncheckedIcon.drawable = !selected;
    }

    @Override
    public final float contentHeight(
        final float innerX, final float innerY, final float innerW) {
      float textLeft = innerX + (icon != null ? 21 : 1);
      // The title wraps before the check icon, leaving the icon's width plus 5 px free at the
      // right edge.
      title.setMaxWidth((int) (innerW - checkedIcon.getScaledWidth() - 5 - textLeft));
      title.setPosition(textLeft, innerY + 1);
      UiScene.align(title);

      // Baseline tracks how deep the title + icon band extends so the
      // description below them keeps a constant 3 px anchor.
      float baseline = title.getBottom();
      if (icon != null) {
        icon.posX = Interpolator.alignX(icon, 16, 2, innerX);
        // Centres the icon against the title band (title height plus 2) but never above innerY. A
        // 16 px icon beside a 10 px title gives (12 - 16) / 2 < 0, so the offset is 0.
        icon.posY = Math.max(0, (title.height + 2 - icon.getScaledHeight()) / 2f) + innerY;
        UiScene.align(icon);
        baseline = Math.max(baseline, icon.posY + icon.getScaledHeight());
      }
      description.setMaxWidth((int) (innerW - innerX - 1));
      // With a title ending at 10 and an icon ending at 18, the description starts at y = 21.
      description.setPosition(innerX + 1, baseline + 3);
      UiScene.align(description);

      for (Sprite c : new Sprite[]{checkedIcon, uncheckedIcon}) {
        // The check icons are right-aligned to innerW, level with the title's first line.
        c.posX = innerW - c.getScaledWidth();
        c.posY = innerY + 1;
        UiScene.align(c);
      }
      // The bottom of the description is the height the card reserves for its content.
      return description.getBottom();
    }
  }
}
