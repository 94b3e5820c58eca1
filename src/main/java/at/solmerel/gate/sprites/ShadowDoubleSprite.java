/*
 * Shows the current hero's look as a dark double, using the warrior's look when there is no hero.
 * The texture and sheet follow the hero's class and subclass, and four animations are cut from
 * that sheet. resetStats sets the dark colour and tint, and update restores them on any visible
 * frame where colorR has risen above 0.5.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.HeroSubClass;

public class ShadowDoubleSprite extends MobSprite {
    public ShadowDoubleSprite() {
        var heroForClass = Run.instance.hero;
        setTextureByName(heroForClass != null ? heroForClass.heroClass.spritePath : HeroClass.WARRIOR.spritePath);
        var heroForSub = Run.instance.hero;
        var subClassForAnim = heroForSub != null ? heroForSub.subClass : HeroSubClass.NONE;
        var animSheet = HeroLook.createSheet(texture, HeroSprite.subClassIndex(heroForSub != null ? heroForSub.heroClass : HeroClass.WARRIOR, subClassForAnim));
        idle = MobSprite.createAnimation(animSheet, 1f, true, 0, 0, 0, 1, 0, 0, 1, 1);
        run = MobSprite.createAnimation(animSheet, 20f, true, new int[]{2, 3, 4, 5, 6, 7});
        attack = MobSprite.createAnimation(animSheet, 15f, false, new int[]{13, 14, 15, 0});
        // The death animation plays frames 8 to 12, then steps back to 11 to end.
        die = MobSprite.createAnimation(animSheet, 20f, false, new int[]{8, 9, 10, 11, 12, 11});
        playAnimation(idle, false);
    }

    @Override
    public final void resetStats() {
        super.resetStats();
        colorG = 0.18f;
        colorR = 0.18f;
        colorB = 0.26f;
        tintG = 0.04f;
        tintR = 0.04f;
        tintB = 0.10f;
    }

    @Override
    public final void update() {
        super.update();
        if (visible && colorR > 0.5f) {
            colorG = 0.18f;
            colorR = 0.18f;
            colorB = 0.26f;
            tintG = 0.04f;
            tintR = 0.04f;
            tintB = 0.10f;
        }
    }
}
