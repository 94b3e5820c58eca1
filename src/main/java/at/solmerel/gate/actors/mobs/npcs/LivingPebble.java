/*
 * a harmless creature that lives for a set time, then removes itself. Its first act only records a
 * sighting and schedules its next act about lifespan turns ahead, and the act after that destroys
 * it. It takes no damage and no buffs. Talking to it shows a random line and, for the hero, uses
 * up a turn.
 */
package at.solmerel.gate.actors.mobs.npcs;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.journal.Bestiary;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.VisualRandom;

import unnamed.SpawnSupplier;

public class LivingPebble extends NPC implements SheetMob {

    {
		spriteSupplier = new SpawnSupplier(24);

        initialized = false;
    }

    /**
     * message keys looked up for this mob; interact picks one at random.
     */
    public static final String[] lines = new String[] {
        "line_1",
        "line_2",
        "line_3",
        "line_4",
    };

    /**
     * false until the first act, which tells act whether to schedule the pebble's end or to remove
     * it.
     */
    public boolean initialized;
    /**
     * base delay between the first act and the removal, read from the bundle on load.
     */
    public float lifespan;

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.data.putBoolean("initialized", initialized);
        bundle.putFloat("lifespan", lifespan);
    }

    @Override
    public final void damage(int amount, Object src) {
        // ignores all damage
    }

    @Override
    public final boolean canAddBuff(Buff buff) {
        return false;
    }

    @Override
    public final int damageRoll() {
        return 1000000;
    }

    @Override
    public final boolean act() {
        if (!initialized) {
            initialized = true;

            // a sighting is only recorded when the pebble's cell has been visited.
            if (Run.instance.level.visited[pos])
                Bestiary.recordSighting(getClass());

            // the removal comes lifespan turns later, shifted by a random amount from -2 to 2.
            spend(Random.nextFloatInRange(-2,2) + lifespan);
        } else {
            // hp is set to 0 before destroy, and the sprite plays its death.
            hp = 0;
            destroy();
            sprite.die();
        }

        return true;
    }

    @Override
    public final float getScale() {
        return 0.65f;
    }

    @Override
    public final String getTextureName() {
        return "mobs/living_pebble";
    }

    @Override
    public final int getFrameCount() {
        return 0;
    }

    @Override
    public final boolean interact(Char ch) {
        sprite.showStatus(0xFFFF00, Messages.getFor(this, lines[VisualRandom.nextInt(lines.length)]), -1);

        if (ch == Run.instance.hero) {
            Hero hero = (Hero)ch;
            // talking costs the hero one turn.
            hero.spend(1f);

            Sample.INSTANCE.playWithRate(1f, VisualRandom.nextFloatInRange(0.91f, 1.1f), Assets.Sounds.pebbleSound);

            // only a pebble with a lifespan of 20 or more spends minus its cooldown here.
            if (lifespan >= 20) spend(-cooldown());
        }

        return true;
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        initialized = bundle.has("initialized");
        lifespan = bundle.getFloat("lifespan");
    }
}
