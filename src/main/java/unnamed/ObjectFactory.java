/*
 * Acts as a Supplier whose output depends on a fixed kind code chosen at construction. Each call
 * builds its result afresh: scaled corner insets, a constant false, a new buff or blob object, or
 * a class list built through Catalog from Generator's groups and categories. Kinds 0 to 28 each
 * have their own case, and any other kind takes the default.
 */
package unnamed;

import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.blobs.Pollen;
import at.solmerel.gate.actors.buffs.AdrenalineSurge;
import at.solmerel.gate.actors.buffs.BlackRot;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Daze;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.buffs.Watching;
import at.solmerel.gate.actors.hero.ArcherArts;
import at.solmerel.gate.actors.hero.Augments;
import at.solmerel.gate.android.AndroidPlatformSupport;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.Breakthrough;
import at.solmerel.gate.items.ArcaneResin;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.LiquidMetal;
import at.solmerel.gate.items.PhoenixWyrmCore;
import at.solmerel.gate.items.PhoenixWyrmPendant;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.artifacts.BountySeal;
import at.solmerel.gate.items.food.Berry;
import at.solmerel.gate.items.potions.ClimateDraught;
import at.solmerel.gate.items.quest.SlimeBlob;
import at.solmerel.gate.items.spells.ArcaneCatalyst;
import at.solmerel.gate.items.spells.BeaconOfReturning;
import at.solmerel.gate.items.spells.MagicalInfusion;
import at.solmerel.gate.items.spells.PhaseShift;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.enchantments.Blocking;
import at.solmerel.gate.journal.Catalog;
import at.solmerel.gate.utils.RectF;

import java.util.function.Supplier;

public final class ObjectFactory implements Supplier {
    public final int kind;

    public ObjectFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        // Declared outside the switch and kept at 1.0 unless the window height is positive.
        float scaleY = 1.0f;
        switch (kind) {
            case 0: {
                // Converts the platform's corner insets from window units to screen units by
                // scaling each axis separately.
                RectF rectF = AndroidPlatformSupport.cornerInsets;
                int width = Game.windowWidth;
                float scaleX;
                // The positive check avoids dividing by zero; a zero or negative width leaves
                // scale 1. For screenWidth 2160 and windowWidth 1080, scaleX is 2 and a left inset
                // of 40 becomes 80.
                if (width > 0) {
                    scaleX = (float) Game.screenWidth / Game.windowWidth;
                } else {
                    scaleX = 1.0f;
                }
                if (Game.windowHeight > 0) {
                    scaleY = (float) Game.screenHeight / Game.windowHeight;
                }
                return new RectF(rectF.left * scaleX, rectF.top * scaleY, rectF.right * scaleX, rectF.bottom * scaleY);
            }
            case 1: {
                return Boolean.FALSE;
            }
            // Cases 2 to 18 return a new instance on every call, so callers never share one
            // object.
            case 2:
                return new Burning();
            case 3:
                return new Chill();
            case 4:
                return new Paralysis();
            case 5:
                return new ArcherArts.OnTheMove();
            case 6:
                return new Fire();
            case 7:
                return new Augments.Body();
            case 8:
                return new Augments.Strength();
            case 9:
                return new Daze();
            case 10:
                return new Watching();
            case 11:
                return new AdrenalineSurge();
            case 12:
                return new Berry.Eaten();
            case 13:
                return new BlackRot();
            case 14:
                return new Blocking.Guard();
            case 15:
                return new Pollen();
            case 16:
                return new Blindness();
            case 17:
                return new BountySeal.Bounty();
            case 18:
                return new Breakthrough.Defense();
            case 19: {
                // Cases 19, 23 and 26 flatten one of Generator's primary, tertiary or secondary
                // group tables through Catalog.collect.
                return Catalog.collect(Generator.primaryGroups);
            }
            case 20: {
                // A new array is built on each call, so a caller changing it does not affect later
                // calls.
                return new Class[]{ArcaneCatalyst.class, BeaconOfReturning.class, MagicalInfusion.class, PhaseShift.class};
            }
            case 21: {
                // Cases 21 and 22 join a category's classes with extra classes via
                // Catalog.combine, with the category's classes passed first.
                return Catalog.combine(Generator.Category.FOOD.classes, Generator.extraClasses);
            }
            case 22: {
                return Catalog.combine(Generator.Category.GOLD.classes, new Class[]{ArcaneResin.class, LiquidMetal.class, PhoenixWyrmCore.class, ClimateDraught.Cooling.class, ClimateDraught.Warming.class, SlimeBlob.class});
            }
            case 23: {
                return Catalog.collect(Generator.tertiaryGroups);
            }
            case 24:
                // The tiers are passed in the order common, uncommon, rare, curse; case 25 uses
                // the same order for armor etchings.
                return Catalog.combine(Weapon.Imbuement.common, Weapon.Imbuement.uncommon, Weapon.Imbuement.rare, Weapon.Imbuement.curse);
            case 25:
                return Catalog.combine(Armor.Etching.common, Armor.Etching.uncommon, Armor.Etching.rare, Armor.Etching.curse);
            case 26: {
                return Catalog.collect(Generator.secondaryGroups);
            }
            case 27: {
                // Kinds 27 and 28 give the same result, a combine of the artifact category's
                // classes.
                return Catalog.combine(Generator.Category.ARTIFACT.classes);
            }
            case 28: {
                return Catalog.combine(Generator.Category.ARTIFACT.classes);
            }
            default: {
                // Reached for any kind outside 0 to 28, including negative values.
                return Catalog.combine(Generator.Category.BRACELET.classes, new Class[]{PhoenixWyrmPendant.class});
            }
        }
    }
}
