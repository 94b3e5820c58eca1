/*
 * Defines beast blood, the stackable, always-identified item whose rank (bronze, silver, gold or
 * legend) drives its name, description, glow colour and price. Each rank is its own final subclass
 * that only answers getRank(), and the base class builds everything else from that rank.
 * createRandom picks a rank from the current mode level and an offset, and ofRank turns that rank
 * into the matching subclass instance. Picking one up also unlocks the Inscriptions page of the
 * adventurer's guide.
 */
package at.solmerel.gate.items.inscriptions;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSprite;

public abstract class BeastBlood extends Item {

    {
        stackable = true;
        image = 361;
    }

    // the rank range is bounded by the current mode level; a nonzero offset shifts the rank
    public static BeastBlood createRandom(int alterFloor){
        // The mode level is clamped to 0..5 so it can index the six-entry min and max tables. For
        // example, mode level 4 gives d=4, p=2, and a rank window of 1..3.
        int d = Math.max(0, Math.min(5, HunterProfile.modeLevel(Run.instance.gameMode)));
        int[] min = {0, 0, 0, 0, 1, 1};
        int[] max = {1, 1, 2, 3, 3, 3};
        int p = d <= 1 ? 0 : d <= 3 ? 1 : 2;
        // With d=4 and alterFloor=1, r = clamp(2-1+1, 1, 3) = 2, which is GOLD. A large negative
        // offset is held at min[d].
        int r = Math.max(min[d], Math.min(max[d], p-1 + alterFloor));
        // A zero offset ignores p and uses a fixed base. For d=4 that is clamp(1, 1, 3) = 1
        // (SILVER), and for d=0 it is clamp(0, 0, 1) = 0 (BRONZE).
        if (alterFloor == 0) r = Math.max(min[d], Math.min(max[d], d >= 4 ? 1 : 0));
        // This relies on Rank declaration order (BRONZE=0, SILVER=1, GOLD=2, LEGEND=3) matching
        // the table values.
        return ofRank(Inscriptions.Rank.values()[r]);
    }

    public static BeastBlood ofRank(Inscriptions.Rank rank){
        switch (rank){
            case LEGEND: return new Legend();
            case GOLD:   return new Gold();
            case SILVER: return new Silver();
            default:     return new Bronze();
        }
    }

    public abstract Inscriptions.Rank getRank();

    @Override public final String name() {
        return Messages.forClass(BeastBlood.class, "name", getRank().displayName());
    }
    @Override public final int price() {
        // Price scales with rank and stack size. Three gold bloods cost 10 * (2+1) * 3 = 90.
        return 10 * (getRank().ordinal() + 1) * quantity;
    }
    @Override public final boolean isUpgradable() {
        return false;
    }
    @Override public final String description() {
        return Messages.forClass(BeastBlood.class, "desc", getRank().displayName());
    }
    @Override public final boolean isIdentified(){ return true; }
    @Override public final ItemSprite.Glowing glowing(){
        return new ItemSprite.Glowing(3f, getRank().color);
    }

    @Override public final boolean doPickUp(int cell, Hero hero) {
        Document.ADVENTURERS_GUIDE.unlockPage("Inscriptions");
        return super.doPickUp(cell, hero);
    }

    public static class Silver extends BeastBlood {
        @Override public final Inscriptions.Rank getRank(){ return Inscriptions.Rank.SILVER; }
    }
    public static class Gold extends BeastBlood {
        @Override public final Inscriptions.Rank getRank(){ return Inscriptions.Rank.GOLD; }
    }
    public static class Legend extends BeastBlood {
        @Override public final Inscriptions.Rank getRank(){ return Inscriptions.Rank.LEGEND; }
    }
    public static class Bronze extends BeastBlood {
        @Override public final Inscriptions.Rank getRank(){ return Inscriptions.Rank.BRONZE; }
    }
}
