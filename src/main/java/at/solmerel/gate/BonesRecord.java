/*
 * Holds data read from a stored bones bundle: level, branch, an optional item, the hero's class,
 * level and name, and a found level. Each value falls back to a default when its key is absent.
 */
package at.solmerel.gate;

import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.persistence.Bundle;

public final class BonesRecord {
    public String heroName = "";
    public int    level;
    public int    branch;
    public Item item;
    public HeroClass heroClass;
    public int       heroLevel;
    public int       foundLevel;

    public static BonesRecord fromBundle(Bundle b) {
        BonesRecord r = new BonesRecord();
        r.level = b.getInt("level");
        r.branch = b.getInt("branch");
        // The item is read only when the stored level is positive; otherwise it stays null.
        if (r.level > 0) {
            r.item = b.containsKey("item") ? (Item) b.getBundlable("item") : null;
        }
        if (b.containsKey("hero_class")) {
            r.heroClass = b.getEnum("hero_class", HeroClass.class, null);
            r.heroLevel = b.getInt("hero_level");
            r.heroName = b.getString("hero_name");
        }
        r.foundLevel = b.containsKey("found_level") ? b.getInt("found_level") : 0;
        return r;
    }
}
