/*
 * Goblin tribe leader whose act adds two abilities ahead of the normal turn while it hunts a
 * living foe. The first is a one-time horn below half health that draws tribe members from the
 * whole level toward it. The second is a periodic rally that gives nearby tribe members Adrenaline
 * and points them at its foe. Each ability spends the turn and returns, so at most one fires per
 * act. Tribe membership comes from GoblinShaman.isTribeMember, and the cooldown and both flags
 * persist through the bundle. A hostile chieftain may also drop gold on death.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Adrenaline;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import unnamed.SpawnSupplier;
import unnamed.SpriteEffect;

public class GoblinChieftain extends GateCreature {

    {
        hpScale = 1.6f;
        damageScale = 1.3f;
        accuracyScale = 1.15f;

        bonusScale = 1.4f;

        resetStats();

        rewardScale *= 2;

        lootSource = Generator.Category.WEAPON;

        dropChance = 0.25f;

        rallyCooldown = 0;
        rallied = false;
        hornBlown = false;
    }

    /**
     * rallyCooldown counts acts until the next rally, rallied records that a first rally has
     * happened, and hornBlown keeps the horn a one-time event across save and load.
     */
    public int rallyCooldown;
    public boolean rallied;
    public boolean hornBlown;

    @Override
    public final String getSpriteName() {
        return "goblin_tribe_chieftain";
    }

    @Override
    public final boolean act() {
        // Ticks down on every act, even when the hunt conditions below fail.
        if (rallyCooldown > 0) {
            rallyCooldown--;
        }
        if (alignment == Alignment.HOSTILE && mind == huntMind && paralysed <= 0
                && foe != null && foe.isAlive()) {
            // Writing it as 2 * hp < maxHp tests strictly below half without integer division.
            // With maxHp 20, hp 9 gives 18 < 20 and blows the horn, while hp 10 gives 20 < 20 and
            // does not.
            if (!hornBlown && 2 * hp < maxHp) {
                hornBlown = true;
                // below half health: call every living tribe member to this position
                for (Mob mob : Run.instance.level.mobs.toArray(new Mob[0])) {
                    if (mob != this && mob.alignment == alignment && mob.isAlive() && GoblinShaman.isTribeMember(mob)) {
                        mob.setGoal(pos);
                    }
                }
                if (sprite != null && sprite.visible) {
                    sprite.showStatus(0xFF8800, Messages.forActor(this, "horn"), -1);
                    sprite.emitter().start(Speck.factory(67, false), 0.3f, 4);
                }
                GLog.info(Messages.forActor(this, "horn_warn"));
                spend(paceMultiplier());
                return true;
            }
            // The first rally fires on the first act the horn does not take. After that, the
            // cooldown is set to 10 and decremented at the top of each act, so a rally on act 1 is
            // followed by the next on act 11.
            if (!rallied || rallyCooldown <= 0) {
                rallied = true;
                rallyCooldown = 10;
                for (Mob mob : Run.instance.level.mobs.toArray(new Mob[0])) {
                    // The chieftain itself passes this filter at distance 0, so it also gets
                    // Adrenaline, but setFoe is skipped for it.
                    if (mob.alignment == alignment && mob.isAlive() && GoblinShaman.isTribeMember(mob)
                            && Run.instance.level.distance(pos, mob.pos) <= 5) {
                        Buff.attachScaled(mob, Adrenaline.class, new SpawnSupplier(3), 4f);
                        // other tribe members turn on the chieftain's foe
                        if (mob != this && foe != null) {
                            mob.setFoe(foe);
                            mob.setGoal(foe.pos);
                        }
                    }
                }
                if (sprite != null && sprite.visible) {
                    sprite.castAt(pos, new SpriteEffect(9));
                    sprite.showStatus(0xFF8800, Messages.forActor(this, "rally"), -1);
                    sprite.emitter().burst(Speck.factory(55, false), 3);
                }
                spend(paceMultiplier());
                return true;
            }
        }
        return super.act();
    }

    @Override
    public final void die(Object cause) {
        // Gold is dropped before super.die, and only for a hostile chieftain on an existing level
        // when Random.Int(2) returns 0.
        if (alignment == Char.Alignment.HOSTILE && Run.instance.level != null && Random.Int(2) == 0) {
            Level level = Run.instance.level;
            Gold gold = new Gold();
            gold.randomizeQuantity();
            level.drop(pos, gold).drop();
        }
        super.die(cause);
    }

    private static final String RALLY_CD = "rally_cd";
    private static final String RALLIED  = "rallied";
    private static final String HORN = "horn";

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(rallyCooldown, RALLY_CD);
        bundle.data.putBoolean(RALLIED, rallied);
        bundle.data.putBoolean(HORN, hornBlown);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        rallyCooldown = bundle.getInt(RALLY_CD);
        rallied = bundle.getBoolean(RALLIED);
        hornBlown = bundle.getBoolean(HORN);
    }

    public static final int IDLE = 0;

    @Override
    public final float getScale() { return 1.5f; }
}
