/*
 * Builds a new class icon of the current hero from its class and subclass on each get;
 * Run.instance.hero must be set when get is called.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.sprites.HeroSprite;

import java.util.function.Supplier;

// supplies the class icon of the live hero
public final class HeroSpriteSupplier implements Supplier {

    @Override
    public final Object get() {
        Hero hero = Run.instance.hero;
        HeroClass heroClass = hero.heroClass;
        return HeroSprite.createClassIcon(HeroSprite.subClassIndex(heroClass, hero.subClass), heroClass);
    }
}
