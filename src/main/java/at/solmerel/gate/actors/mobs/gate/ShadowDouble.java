/*
 * Defines a hunting mob whose stats follow the hero's level, using level 1 when no hero exists.
 * Killing it grants the hero experience and an achievement.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.sprites.MobSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

public class ShadowDouble extends Mob {

    {
        spriteSupplier = () -> new MobSprite();
        mind = huntMind;
        rewardScale = 0;
    }

    public ShadowDouble() {
        super();
        Hero hero = Run.instance.hero;
        int lvl = hero != null ? hero.level : 1;
        // Health and retaliation are fixed at construction; for example, hero level 6 gives 42 hp
        // and a retaliation of 10.
        this.hp = this.maxHp = 12 + lvl * 5;
        this.retaliation = lvl + 4;
    }

    @Override
    public final int damageRoll() {
        // Damage, defence and reduction read the hero's level again on every call, so they grow if
        // the hero levels up mid-fight. At level 6 damage rolls 5 to 12.
        int lvl = Run.instance.hero != null ? Run.instance.hero.level : 1;
        return Random.nextIntInRange(lvl / 2 + 2, lvl + 6);
    }

    @Override
    public final int defenseSkill(Char enemy) {
        int lvl = Run.instance.hero != null ? Run.instance.hero.level : 1;
        return lvl * 2 + 10;
    }

    @Override
    public final int drRoll() {
        return super.drRoll() + Char.rollRange(0,
                (Run.instance.hero != null ? Run.instance.hero.level : 1) / 3 + 2);
    }


    @Override
    public final void die(Object cause) {
        super.die(cause);
        if (Run.instance.hero != null && Run.instance.hero.isAlive()) {
            // Grants half the XP still needed for the next level, with a floor of 10: 150 needed
            // gives 75, and 14 needed gives 10. Nothing is granted if the hero is dead.
            int xp = Math.max(10, Run.instance.hero.xpToNextLevel() / 2);
            Run.instance.hero.gainXp(xp, getClass());
            GLog.highlight(Messages.get(ShadowDouble.class, "beaten", xp));
            Achievements.unlockAchievement("own_shadow");
        }
    }

}
