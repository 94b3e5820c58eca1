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
        mind = hunting;
        rewardScale = 0;
    }

    /**
     * HP and the defenseSkill field are fixed from the hero's level at spawn, using 1 when there
     * is no hero. Level 10 gives 62 HP and 14.
     */
    public ShadowDouble() {
        super();
        Hero hero = Run.current.hero;
        int lvl = hero != null ? hero.level : 1;
        this.HP = this.HT = 12 + lvl * 5;
        this.defenseSkill = lvl + 4;
    }

    @Override
    public final int damageRoll() {
        int lvl = Run.current.hero != null ? Run.current.hero.level : 1;
        return Random.nextIntInRange(lvl / 2 + 2, lvl + 6);
    }

    @Override
    public final int defenseSkill(Char enemy) {
        int lvl = Run.current.hero != null ? Run.current.hero.level : 1;
        return lvl * 2 + 10;
    }

    @Override
    public final int accuracy() {
        return super.accuracy() + Char.roll(0,
                (Run.current.hero != null ? Run.current.hero.level : 1) / 3 + 2);
    }


    @Override
    public final void die(Object cause) {
        super.die(cause);
        // XP is half of what the hero still needs, at least 10, and is given only to a living
        // hero.
        if (Run.current.hero != null && Run.current.hero.isAlive()) {
            int xp = Math.max(10, Run.current.hero.xpToNextLevel() / 2);
            Run.current.hero.gainXp(xp, getClass());
            GLog.highlight(Messages.get(ShadowDouble.class, "beaten", xp));
            Achievements.unlockAchievement("own_shadow");
        }
    }

}
