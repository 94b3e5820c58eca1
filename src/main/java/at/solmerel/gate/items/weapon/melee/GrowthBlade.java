/*
 * A weapon that grows with its level, which maps to a tier from 0 to 3. The tier picks its name,
 * image and damage bonus, and tier 3 adds an on-hit effect. At tier 3 the form depends on the
 * hero: Shadow Reapers get the scythe image, name and knockback, and everyone else gets the twin
 * image, name and invisibility. Kills and growth are saved through bundles and shown in the
 * description. The blade cannot be upgraded and needs no strength.
 */
package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.wands.WandOfBlastWave;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Random;

import unnamed.Interpolator;

public class GrowthBlade extends HandWeapon {

    /**
     * Neither counter is changed in this class except when restored from a bundle; description
     * reads both.
     */
    public int kills = 0;
    public int growth = 0;

    {
        image = 141;
        quantity = 1;
        identified = false;
    }

    public static boolean isShadowReaper(){
        Hero hero = Run.instance.hero;
        // With no hero this returns false, so tier 3 falls back to the twin form.
        return hero != null && hero.subClass == HeroSubClass.SHADOW_REAPER;
    }

    @Override
    public int damageBonus(int roll) {
        // The tier is added straight to the bonus: level 4 is tier 2, giving +2.
        return super.damageBonus(roll) + getTier();
    }

    @Override
    public String name() {
        String name = baseName();
        if (imbuement != null && (cursedKnown || !imbuement.isCurse())) {
            name = Messages.format(imbuement, "name", name);
        }

        return name;
    }

    @Override
    public String baseName() {
        // Tiers 0 to 2 use a name key indexed by tier; tier 3 uses the scythe or twin key.
        return Messages.format(this, getTier()<3 ? Interpolator.indexed(getTier(), "name") : isShadowReaper() ? "name_scythe" : "name_twin");
    }

    @Override
    public int image() {
        switch (getTier()) {
            case 0:
                return 141;
            case 1:
                return 142;
            case 2:
                return 143;
            case 3:
            // The default branch shares the tier 3 handling.
            default:
                if (isShadowReaper()) {
                    return 144;
                } else {
                    return 145;
                }
        }
    }

    @Override
    public int proc(Char attacker, Char defender, int damage) {
        // Defenders that are already dead get no extra effect, but super.proc still runs.
        if (getTier()==3 && defender.isAlive()){
            // For a Shadow Reaper, a nextInt(4) roll of 0 knocks the defender back along the line
            // from the attacker.
            if (isShadowReaper() && Random.nextInt(4)==0){
                int pos = attacker.pos;
                Sightline trajectory = new Sightline(pos, defender.pos, 6);
                // knock the defender one cell past the end of the line, clamped to the path
                int target = trajectory.cells.get(Math.min(trajectory.visibleEnd + 1, trajectory.cells.size() - 1));
                WandOfBlastWave.throwChar(defender, new Sightline(defender.pos, target, 6),
                        2, true, true, attacker);
            } else if (!isShadowReaper() && Random.nextInt(7)==0){
                // Otherwise, a nextInt(7) roll of 0 grants the attacker a short invisibility.
                Buff.attachScaled(attacker, Invisibility.class, Invisibility::new, 2f);
            }
        }
        return super.proc(attacker, defender, damage);
    }

    @Override
    public boolean isUpgradable() {
        return false;
    }

    @Override
    public int minStrength() {
        return 0;
    }

    /**
     * Levels up to 1 (negative ones too) are tier 0, 2 and 3 are tier 1, 4 is tier 2, and 5 or
     * more is tier 3.
     */
    public int getTier(){
        if (level <= 1){
            return 0;
        } else if (level <= 3){
            return 1;
        } else if (level <= 4){
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(kills, "kills");
        bundle.putAt(growth, "growth");
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        kills = bundle.getInt("kills");
        growth = bundle.getInt("growth");
    }

    @Override
    public String description() {
        String desc = Messages.format(this, "desc");
        if (getTier()==3){
            desc += "\n\n" + Messages.format(this, isShadowReaper() ? "ability_scythe" : "ability_twin");
        }
        // At growth 6 or more the full text replaces the kill count, which is shown out of 18.
        desc += "\n\n" + (growth >= 6 ? Messages.format(this, "full") : Messages.format(this, "kills", kills, 18));
        return desc;
    }
}
