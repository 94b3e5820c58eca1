/*
 * Base hunter mob whose combat numbers come from a chapter (0 to 4) multiplied by factor methods
 * that subclasses override. setChapter recomputes maxHp, hp, retaliation and rewardScale, while
 * the roll methods read chapter on every call. The notice line is said on first sighting.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Random;

public abstract class GateHunter extends Mob {

    private static final String CHAPTER = "chapter";
    private static final String YELLED = "yelled";
    public int chapter = 0;
    public boolean yelled = false;


    {
        // The level cap is at least 30, or the depth's stat bonus if that is larger. setChapter(0)
        // runs before any subclass initializer, so subclass fields still hold their defaults
        // during it.
        int cap = Math.max(30, GateCreature.statBonus(Run.instance.depth));
        levelCap = cap;
        lootSource = Gold.class;
        dropChance = 1f;
        setChapter(0);
    }

    @Override
    public final int drRoll() {
        return super.drRoll()
                + Char.rollRange(0, Math.round(evasionFactor() * (2f * chapter + 1)));
    }

    @Override
    public final int attackSkill(Char enemy) {
        // Chapter 2 with factor 1 gives round(11 + 12) = 23.
        return Math.round(attackFactor() * (11f + 6f * chapter));
    }

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(chapter, CHAPTER);
        bundle.data.putBoolean(YELLED, yelled);
    }

    @Override
    public final int damageRoll() {
        // Chapter 1 with factor 1 rolls between 5 and 12.
        int low = Math.round(defenseFactor() * (2 + 3 * chapter));
        int high = Math.round(defenseFactor() * (6 + 6 * chapter));
        return Random.nextIntInRange(low, high);
    }

    @Override
    public final void onSeen() {
        super.onSeen();

        // The notice is said only while yelled is false, so once it is set, later sightings stay
        // silent.
        if (!yelled) {
            yelled = true;
            say(getNoticeMessage());
        }
    }

    public float attackFactor() {
        return 1f;
    }

    public float accuracyFactor() {
        return 1f;
    }

    public float defenseFactor() {
        return 1f;
    }

    public float evasionFactor() {
        return 1f;
    }

    public float hpFactor() {
        return 1f;
    }

    public String getNoticeMessage() {
        return Messages.get(GateHunter.class, "notice");
    }

    public GateHunter setChapter(int c) {
        // Chapter is clamped to 0..4. Chapter 2 with all factors at 1 gives maxHp 62, retaliation
        // 14 and rewardScale 10, and hp is refilled to maxHp.
        chapter = Math.max(0, Math.min(4, c));
        maxHp = Math.round(hpFactor() * (18 + 22 * chapter));
        hp = maxHp;

        retaliation = Math.round((4.0f + 5f * chapter) * accuracyFactor());
        rewardScale = 4 + 3 * chapter;

        return this;
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);

        // setChapter overwrites hp and maxHp, so the restored values are kept aside and put back;
        // only chapter, retaliation and rewardScale come from setChapter here.
        int hp = this.hp;
        int ht = maxHp;
        setChapter(bundle.getInt(CHAPTER));
        this.hp = hp;
        maxHp = ht;

        yelled = bundle.has(YELLED);
    }
}
