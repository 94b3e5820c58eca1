/*
 * An item that records a trophy; it cannot be stacked, is priced at zero and reports itself as
 * indestructible. Its type sets the point value and title. For ROGUE_WEAPON trophies, the owner
 * and weapon strings add who the trophy came from and which weapon. description builds the shown
 * text from these fields. The bundle methods save the three fields under fixed keys, and on
 * restore they also set the sprite from the type.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Reflection;

import java.util.Locale;

import unnamed.StatusMapper;

public class Trophy extends Item {

    /**
     * Defaults to ANCIENT_BARK until set or restored; owner and weapon stay empty unless the type
     * is ROGUE_WEAPON.
     */
    public Type type = Type.ANCIENT_BARK;
    public String owner = "";
    public String weapon = "";

    /**
     * Each type carries a point value from 10 to 45; the description shows it, and its title comes
     * from a message keyed "t_" plus the lower-cased name.
     */
    public enum Type{
        ANCIENT_BARK(10),
        WOLF_FANG(10),
        SUN_SCARAB(15),
        VENOM_GLAND(15),
        KINGS_SEAL(15),
        BOG_PEARL(20),
        SPORE_HEART(20),
        BONE_SKULL(20),
        FROST_HEART(25),
        IRON_CORE(25),
        DRAGON_SCALE(35),
        DEMON_HORN(35),
        VOID_EYE(45),
        ROGUE_WEAPON(15);

        public final int points;

        Type(int points){
            this.points = points;
        }

        public String getTitle(){
            return Messages.get(Trophy.class, "t_" + name().toLowerCase(Locale.ROOT));
        }
    }

    {
        // Every new trophy uses sprite 560; restoring moves it to 560 plus the type's ordinal.
        image = 560;
        identified = true;
    }

    @Override
    public String name(){
        return type.getTitle();
    }

    @Override
    public int price(){
        return 0;
    }

    @Override
    public boolean isStackable(){
        return false;
    }

    public boolean isIndestructible(){
        return true;
    }

    @Override
    public String description(){
        // Only ROGUE_WEAPON uses owner and weapon; every other type shows just its point value.
        if (type != Type.ROGUE_WEAPON){
            return Messages.get(this, "desc", type.points);
        }

        String name = owner.isEmpty() ? Messages.get(this, "someone") : owner;
        String weaponName = "";
        // weapon holds a class name. The class is resolved through StatusMapper and instantiated
        // only to read that item's name, and lookup errors are reported rather than thrown.
        if (weapon != null && !weapon.isEmpty()){
            Class cls = null;
            try {
                cls = StatusMapper.forName(weapon);
            } catch (Exception e){
                Game.reportError(e);
            }
            Object obj = Reflection.newInstance(cls);
            if (obj instanceof at.solmerel.gate.items.Item){
                weaponName = ((at.solmerel.gate.items.Item)obj).name();
            }
        }

        // Without a resolved weapon name, the shorter rogue text is used, which leaves out the
        // weapon.
        if (weaponName.isEmpty()){
            return Messages.get(this, "desc_rogue", name, type.points);
        } else {
            return Messages.get(this, "desc_rogue_kind", name, type.points, weaponName);
        }
    }

    private static final String TTYPE = "ttype";
    private static final String TOWNER = "towner";
    private static final String TWEAPON = "tweapon";

    @Override
    public void storeInBundle(Bundle bundle){
        super.storeInBundle(bundle);
        bundle.putString(TTYPE, type.name());
        bundle.putString(TOWNER, owner);
        bundle.putString(TWEAPON, weapon);
    }

    @Override
    public void restoreFromBundle(Bundle bundle){
        super.restoreFromBundle(bundle);
        // Type.valueOf throws for a stored name that no longer matches a constant.
        type = Type.valueOf(bundle.getString(TTYPE));
        // The sprite depends on the ordinal, so reordering the Type constants changes the image a
        // restored trophy shows.
        image = 560 + type.ordinal();
        owner = bundle.getString(TOWNER);
        weapon = bundle.getString(TWEAPON);
    }
}
