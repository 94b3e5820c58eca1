/*
 * A flying page that, when struck by the hero, takes a random non-unique scroll from the hero's
 * backpack and flees for 20 turns before hunting again. The stolen item is held in stolenItem and
 * dropped where the page dies. bind() turns it into a sturdier form that never steals, can reach a
 * target two cells away along a clear line, blinds on bonus hits and takes extra fire damage. All
 * four state fields are written to the bundle and read back on restore.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.ObjectFactory;

/** A loose page that steals a scroll from the hero who strikes it. */
public class LoosePage extends GateCreature {

    /** The scroll stolen from the hero's backpack. */
    public Item stolenItem = null;

    /** Whether this page has already robbed the hero (once per life). */
    public boolean robbed = false;

    /** Whether this page has been bound. */
    public boolean bound = false;

    /** Turns left fleeing with the page; decremented by act(). */
    public int runTurns = 0;

    {
        hpScale = 0.5f;
        damageScale = 0.5f;
        attackScale = 1.5f;
        baseSpeed = 1.3f;
        flying = true;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "loose_page";
    }

    @Override
    public final String description() {
        return bound ? Messages.textFor(this, "bound_desc") : super.description();
    }

    @Override
    public final boolean canReach(Char target) {
        // A bound page also reaches a target exactly two cells away when a sightline of range 7
        // from pos ends on the target's cell.
        return super.canReach(target)
                || (bound
                && Run.instance.level.distance(pos, target.pos) == 2
                && new Sightline(pos, target.pos, 7).visibleTarget == target.pos);
    }

    /** Binds the page: sturdier, blinds on bonus hits and takes extra fire damage. */
    public final void bind() {
        bound = true;
        robbed = true; // a bound page never steals
        hpScale = 0.7f;
        damageScale = 0.9f;
        attackScale = 1.2f;
        baseSpeed = 1.1f;
        resetStats();
    }

    @Override
    public final int defenseProc(int dmg, Char src) {
        // The base defence runs first and its result is returned unchanged, so stealing never
        // alters the damage.
        int result = super.defenseProc(dmg, src);
        if (!robbed && src instanceof Hero) {
            Hero hero = (Hero) src;
            ArrayList<Item> scrolls = new ArrayList<>();
            for (Item i : hero.belongings.backpack) {
                // Only Parchment items that are not unique and have a positive quantity can be
                // taken.
                if (i instanceof Parchment && !i.unique && i.quantity > 0) {
                    scrolls.add(i);
                }
            }
            if (!scrolls.isEmpty()) {
                Item s = Random.pickRandom(scrolls).detach(hero.belongings.backpack);
                // If detach returns null, nothing changes and robbed stays false, so a later hit
                // from the hero can try again.
                if (s != null) {
                    Item.updateQuickslot();
                    stolenItem = s;
                    robbed = true;
                    GLog.notice(Messages.textFor(this, "steals", s.name()));
                    mind = fleeMind;
                    // Twenty turns of fleeing; act counts these down and switches back to hunting
                    // at zero.
                    runTurns = 20;
                }
            }
        }
        return result;
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        if (stolenItem != null) bundle.putBundlable("stolen", stolenItem);
        bundle.data.putBoolean("robbed", robbed);
        bundle.data.putBoolean("bound", bound);
        bundle.putAt(runTurns, "run");
    }

    @Override
    public final void damage(int dmg, Object cause) {
        if (bound && (cause instanceof Burning || cause instanceof Fire)) {
            // Bound pages take 1.5 times fire and burning damage, rounded: 5 becomes 7.5 and
            // rounds to 8.
            dmg = Math.round(dmg * 1.5f);
        }
        super.damage(dmg, cause);
    }
    @Override
    public final void die(Object cause) {
        super.die(cause);
        if (stolenItem != null) {
            Item returned = stolenItem;
            // The field is cleared before the drop, so the page no longer holds the item once it
            // lands on the floor.
            stolenItem = null;
            Run.instance.level.drop(pos, returned).drop();
            // The return message is logged only if the player sees the cell; the item drops either
            // way.
            if (Run.instance.level.visible[pos]) {
                GLog.warn(Messages.textFor(this, "returns", returned.name()));
            }
        }
    }

    @Override
    public final boolean act() {
        // The countdown runs only while fleeing; if mind leaves fleeMind some other way, runTurns
        // stays where it was.
        if (mind == fleeMind && runTurns > 0) {
            runTurns--;
            if (runTurns == 0) mind = huntMind;
        }
        return super.act();
    }

    @Override
    public final void onBonusHit(int dmg, Char enemy) {
        // Unbound pages add nothing on a bonus hit.
        if (bound) {
            Buff.attachScaled(enemy, Blindness.class, new ObjectFactory(16), 1.0f);
        }
    }
    @Override
    public final void restoreFromBundle(Bundle bundle) {
        // Bound stats are applied before the base state is restored.
        if (bundle.has("bound")) bind();
        super.restoreFromBundle(bundle);
        Bundlable b = bundle.getBundlable("stolen");
        // A null or non-Item result leaves stolenItem null.
        stolenItem = b instanceof Item ? (Item) b : null;
        robbed = bundle.has("robbed");
        runTurns = bundle.getInt("run");
    }
    @Override
    public final float getScale() {
        return 0.85f;
    }
}
