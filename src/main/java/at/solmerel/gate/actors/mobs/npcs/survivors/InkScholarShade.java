/*
 * A scholar shade who, once no guards remain, hands the hero a page and is freed at once, which
 * ties her life to that page. When she dies, every copy of the page is taken from the hero's pack.
 * While she is freed, onTurn counts consecutive turns in which the hero burns while carrying the
 * page; from the fourth such turn the page may burn, and that kills her. She brings three bound
 * loose pages, and the burn counter is saved with the bundle.
 */
package at.solmerel.gate.actors.mobs.npcs.survivors;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.creatures.LoosePage;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.survivors.ScholarsPage;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

public class InkScholarShade extends Survivor {

    // When she dies, the hero loses her page.
    @Override public final void die(Object cause) {
        // The base die runs first, so the rescue or rite is reported as failed before the page is
        // removed.
        super.die(cause);
        Hero hero = Run.instance.hero;
        Item p = null;
        if (hero != null)
            p = hero.belongings.findItem(ScholarsPage.class);
        // detachAll clears every copy of the page, not just one.
        if (p != null)
            p.detachAll(Run.instance.hero.belongings.backpack);
    }

    // While the hero burns carrying her page, from the fourth turn on each
    // turn may burn the page, which kills her.
    public int burnTurns = 0;
    @Override
    public final void onTurn() {
        Hero hero = Run.instance.hero;
        Item page = hero == null ? null : hero.belongings.findItem(ScholarsPage.class);
        // Any turn without the page or without the Burning buff resets the streak, so only
        // consecutive burning turns count.
        if (page == null || !hero.hasBuff(Burning.class)) {
            burnTurns = 0;
            return;
        }
        if (++burnTurns >= 4) {
            // With nextInt(3) giving 0 to 2, the page burns with chance 1/3 on the fourth turn,
            // 2/3 on the fifth, and certainly from the sixth.
            if (Random.nextInt(3) < burnTurns - 3) {
                page.detachAll(hero.belongings.backpack);
                GLog.negative(Messages.get(this, "page_burns"));
                // Calling die(null) runs this class's die, so base failure handling still applies;
                // the page is already gone, so the lookup there finds nothing.
                die(null);
            }
        }
    }

    @Override
    public final Survivors.Kind getKind() {
        return Survivors.Kind.INK_SCHOLAR;
    }

    @Override
    public final void onHeroInteract(Hero hero) {
        if (Survivors.countGuards() > 0) { GLog.warning(Messages.get(this, "shades_first")); return; }
        Item page = new ScholarsPage();
        // If the backpack can't take the page, it is dropped at the hero's cell instead, so it is
        // never lost.
        if (!page.collect(hero.belongings.backpack)) {
            Run.instance.level.drop(hero.pos, page).drop();
        }
        say(hero, "read_page");
        free();
    }

    @Override
    public final ArrayList<Mob> createSummons() {
        ArrayList<Mob> s = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            LoosePage p = new LoosePage();
            p.bind();
            s.add(p);
        }
        return s;
    }

    @Override
    public final String getTextureName() {
        return "mobs/survivor_ink_scholar";
    }

    private static final String BURNING = "burning";

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(burnTurns, BURNING);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        burnTurns = bundle.getInt(BURNING);
    }

    @Override
    public final float getScale() { return 1.25f; }
}
