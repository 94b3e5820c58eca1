/*
 * Builds an info window for a mob. The title shows its sprite and name plus, for recruitable mobs,
 * a health bar, buff icons and a target marker. describe appends sections to the base description,
 * each after a blank line: crowned note, champion badges, armor, expected hero damage,
 * shadow-bound growth, skill and weapon, an analysis block, weak spots and a death-count note.
 * MobTitle places its extra widgets one of two ways, depending on whether the base title put the
 * label below the icon or beside it.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.FirstGate;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.ChampionEnemy;
import at.solmerel.gate.actors.buffs.ShadowArms;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.buffs.ShadowBound;
import at.solmerel.gate.actors.buffs.ShadowSkills;
import at.solmerel.gate.actors.buffs.SirSqueaks;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Loadout;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.journal.Study;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.BuffIndicator;
import at.solmerel.gate.ui.HealthBar;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.visuals.Sprite;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.Outlined;

/**
 * Covers the raw HashSet casts of the resistance and immunity sets in describe.
 */
@SuppressWarnings("unchecked")
public class WndInfoMob extends InfoWindow {

    public WndInfoMob( Mob mob ){
        super(new MobTitle(mob), describe(mob));
    }

    private static String describe(Mob mob) {
        StringBuilder sb = new StringBuilder(mob.description());
        ShadowBound bound = mob.buff(ShadowBound.class);
        // A crowned shadow bond adds the SirSqueaks description.
        if (bound != null && bound.crowned) {
            sb.append("\n\n");
            sb.append(Messages.get(SirSqueaks.class, "desc"));
        }
        ArrayList<ChampionEnemy> badges = mob.buffs(ChampionEnemy.class);
        // Each champion buff adds its name between underscores, followed by its description.
        for (ChampionEnemy b : badges) {
            sb.append("\n\n_");
            sb.append(Messages.titleCase(b.name()));
            sb.append("_ ");
            sb.append(b.getDescription());
        }
        // The armor line appears only when defenseRating is positive.
        int armor = mob.defenseRating();
        if (armor > 0) {
            sb.append("\n\n");
            sb.append(Messages.get(Mob.class, "armor_info", armor, Char.armorReduction(armor)));
        }
        Hero hero = Run.instance.hero;
        if (mob.alignment == Char.Alignment.HOSTILE
                && hero != null && hero.isAlive()) {
            float dmg = hero.averageDamage();
            // The hero's average damage is scaled by 50/(armor+50). Example: 20 damage against
            // armor 50 shows 10; with no armor the full value shows.
            float factor = armor <= 0 ? 1f : 50f / (armor + 50f);
            sb.append("\n\n");
            sb.append(Messages.get(Mob.class, "hit_info",
                    Math.round(factor * dmg)));
        }
        if (bound != null) {
            String detail = ShadowArmy.growthInfo(mob);
            if (detail != null) {
                sb.append("\n\n");
                sb.append(detail);
            }
            ShadowSkills.Skill skill = ShadowSkills.skillOf(mob);
            sb.append("\n\n");
            sb.append(Messages.get(Mob.class, "shadow_skill_info",
                    Messages.get(ShadowSkills.class, skill.key),
                    Messages.get(ShadowSkills.class, skill.key.concat("_desc")),
                    skill.cooldown));
            // The buff is fetched again before skillWait is read. A missing buff or a negative
            // wait counts as ready.
            bound = mob.buff(ShadowBound.class);
            int wait = bound == null ? 0 : Math.max(0, bound.skillWait);
            sb.append(" ");
            sb.append(wait > 0
                    ? Messages.get(Mob.class, "shadow_skill_wait", wait)
                    : Messages.get(Mob.class, "shadow_skill_ready"));
            Weapon weapon = ShadowArms.getShadowWeapon(mob);
            if (weapon != null) {
                sb.append("\n\n");
                sb.append(Messages.get(Mob.class, "shadow_weapon_info",
                        ShadowArms.describeWeapon(weapon)));
            }
        }
        String result = sb.toString();

        String analysis = "";
        // Analysis needs a recruitable, non-friendly mob, the ANALYSIS skill equipped and a hero;
        // the assignment refreshes hero inside the test. Combat figures unlock at hero level 5,
        // and resistances and immunities at 10, each list shown only if non-empty.
        if (mob.isRecruitable()
                && Loadout.SystemSkill.ANALYSIS.isEquipped()
                && (hero = Run.instance.hero) != null
                && mob.alignment != Char.Alignment.FRIEND) {
            StringBuilder a = new StringBuilder();
            a.append("\n\n_")
             .append(Messages.get(Loadout.class, Loadout.profileKey("analysis_title")))
             .append("_\n");
            a.append(Messages.get(Loadout.class, "analysis_health",
                    mob.hp, mob.maxHp));
            if (hero.level >= 5) {
                a.append("\n").append(Messages.get(Loadout.class,
                        "analysis_combat",
                        mob.attackSkill(hero),
                        mob.defenseSkill(hero)));
            } else {
                a.append("\n").append(Messages.get(Loadout.class,
                        "analysis_locked", 5));
            }
            if (hero.level >= 10) {
                String res = Loadout.joinNames((HashSet) mob.resistances);
                String imm = Loadout.joinNames((HashSet) mob.immunities);
                if (!res.isEmpty()) {
                    a.append("\n").append(Messages.get(Loadout.class,
                            "analysis_resists", res));
                }
                if (!imm.isEmpty()) {
                    a.append("\n").append(Messages.get(Loadout.class,
                            "analysis_immune", imm));
                }
            }
            analysis = a.toString();
        }
        result += analysis;

        String spots = "";
        // The same test gates the target icon in MobTitle, so the icon and this section appear
        // together.
        if (mob.isRecruitable()
                && Study.tierOfClass(mob.getClass()) >= 2
                && !Study.resistText(mob).isEmpty()) {
            spots = "\n\n_" + Messages.get(Study.class, "spots_mark")
                    + "_\n" + Study.resistText(mob);
        }
        result += spots;

        String memory = "";
        Class<?> cls = mob.getClass();
        // Applies only while suppressCount is positive and only when this mob's class key matches
        // the first death-count entry. The singular text is used for a count of 1.
        if (Gate.suppressCount > 0) {
            ArrayList<FirstGate.Fall> counts = FirstGate.getDeathCounts();
            if (!counts.isEmpty()) {
                FirstGate.Fall top = counts.get(0);
                if (top.key.equals(FirstGate.classKey(cls))) {
                    memory = top.count == 1
                            ? Messages.get(FirstGate.class, "own_one")
                            : Messages.get(FirstGate.class, "own_many", top.count);
                }
            }
        }
        result += memory.isEmpty() ? "" : "\n\n" + memory;
        return result;
    }

    /**
     * Extends the icon title with a health bar, buff icons and a target marker, then adjusts its
     * own height to fit them.
     */
    public static class MobTitle extends IconTitle {

        public BuffIndicator buffIndicator;
        public HealthBar healthBar;
        public Sprite targetIcon;

        public MobTitle( Mob mob ) {
            super( mob.createSprite(), Messages.titleCase( mob.name() ) );

            if (mob.isRecruitable()
                    && Study.tierOfClass(mob.getClass()) >= 2
                    && !Study.resistText(mob).isEmpty()) {
                targetIcon = Icons.get(Icons.TARGET);
                add(targetIcon);
            }

            if (mob.isRecruitable()) {
                healthBar = new HealthBar();
                healthBar.setTarget(mob);
                add(healthBar);

                Buff indicator = null;
                ArrayList<Buff> buffs = mob.buffs();
                for (Buff b : buffs){
                    // The indicator is created only when some buff's icon is not 127; the search
                    // stops at the first such buff.
                    if (b.icon() != 127) {
                        indicator = b;
                        break;
                    }
                }
                if (indicator != null){
                    buffIndicator = new BuffIndicator(mob, false);
                    add(buffIndicator);
                }
            }
        }

        @Override
        public final void layout() {
            super.layout();

            if (targetIcon != null && icon != null) {
                // The target marker overlaps the sprite's bottom-right corner by three quarters of
                // its own size.
                targetIcon.posX = icon.getScaledWidth() + icon.posX - targetIcon.getScaledWidth() * 0.75f;
                targetIcon.posY = icon.getScaledHeight() + icon.posY - targetIcon.getScaledHeight() * 0.75f;
            }

            if (healthBar == null) return;

            // the text column beside the icon: from the label's x to the title's right edge
            float textX = label.posX;
            float textW = this.posX + width - textX;

            // Label below the icon: bar and buffs span the wider of the label or the text column,
            // capped at the title width and centered. The title's height ends at the last of them.
            if (label.posY >= icon.getScaledHeight() + icon.posY) {
                float labelWidth = Math.min(width, Math.max(label.width, textW));
                float barX = Outlined.centered(width, labelWidth, 2, this.posX);
                healthBar.setBounds(barX,
                        label.getBottom() + 2,
                        labelWidth,
                        healthBar.height);

                float pos = healthBar.getBottom();
                if (buffIndicator != null) {
                    buffIndicator.setBounds(barX,
                            healthBar.getBottom() + 2,
                            labelWidth,
                            7);
                    pos = buffIndicator.getBottom();
                }
                this.height = pos - this.posY;
            } else {
                // Label beside the icon: label, bar and a 9 allowance for buffs are centered
                // vertically against the icon. Example: icon 16 high, label 6, bar 4 gives (16 -
                // 12) / 2 = 2 down.
                float contentsHeight = label.height + 2 + healthBar.height + (buffIndicator != null ? 9 : 0);
                float y = Math.max(0, (icon.getScaledHeight() - contentsHeight) / 2) + this.posY;
                label.setPosition(label.posX, y);

                healthBar.setBounds(textX,
                                            label.getBottom() + 2,
                                            textW,
                                            healthBar.height);

                float pos = healthBar.getBottom();
                if (buffIndicator != null) {
                    buffIndicator.setBounds(textX,
                                            healthBar.getBottom() + 2,
                                            textW,
                                            7);
                    pos = buffIndicator.getBottom();
                }

                // Height reaches whichever ends lower, the icon or the stacked widgets.
                this.height = Math.max(icon.getScaledHeight() + icon.posY - this.posY,
                                        pos - this.posY);
            }

        }
    }
}
