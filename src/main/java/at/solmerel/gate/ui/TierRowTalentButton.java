/*
 * Talent button that, after the normal click handling, refreshes and relays out its tier row when
 * the click leaves a target set.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.actors.hero.Skill;

class TierRowTalentButton extends TalentButton {

    public final SkillsPane.TierRow tierRow;

    public TierRowTalentButton(SkillsPane.TierRow tierRow, int tier, Skill skill, int maxPoints, Mode mode) {
        super(tier, skill, maxPoints, mode);
        this.tierRow = tierRow;
    }

    @Override
    public final void onClick() {
        super.onClick();
        if (this.target != null) {
            SkillsPane.TierRow row = this.tierRow;
            row.refresh();
            row.layout();
        }
    }
}
