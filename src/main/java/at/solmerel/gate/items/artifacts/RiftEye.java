/*
 * A scrying artifact whose OPEN action spends a charge for MindVision, plus Awareness when
 * awakened, for 5 + 2·level. Its Sight aura acts every time unit: it adds fractional charge,
 * reveals mapped cells near the wearer and warns when certain terrain is in range. It also checks
 * for hostile champions once per depth, recorded in warnedDepth and saved with the item. Charge
 * also arrives through onChargeTick, and upgrade widens the charge cap as the level rises.
 */
package at.solmerel.gate.items.artifacts;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Awareness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.ChampionEnemy;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.buffs.MindVision;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.bracelets.ManaConduit;
import at.solmerel.gate.items.scrolls.ScrollOfMagicMapping;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

public class RiftEye extends Artifact {

    public static final int ZERO = 0;

    /**
     * Depth of the last champion check; starts at -1 and is saved in the bundle, so reloading on
     * the same depth does not repeat the warning.
     */
    public int warnedDepth = -1;

    {
        image = 310;

        awakenThreshold = 5;

        // Starts holding one of two charges.
        charges = 1;
        chargeFraction = 0.0f;
        maxCharges = 2;

        defaultAction = "OPEN";
    }

    @Override
    public final void execute(Hero hero, String action) {
        super.execute(hero, action);

        if (!action.equals("OPEN")) return;
        if (!isEquipped(hero)) {
            GLog.warn(Messages.textOf(Artifact.class, "need_to_equip"));
            return;
        }
        if (cursed) {
            GLog.negative(Messages.textOf(this, "cursed"));
            return;
        }
        if (charges <= ZERO) {
            GLog.warn(Messages.textOf(this, "no_charge"));
            return;
        }

        charges--;

        // Level 3 gives 5 + 6 = 11 for both buffs.
        int duration = 5 + level * 2;
        Buff.attachScaled(hero, MindVision.class, MindVision::new, duration);
        if (canAwaken()) {
            Buff.attachScaled(hero, Awareness.class, Awareness::new, duration);
        }
        // Runs after the buffs are attached so the refresh sees them.
        Gate.refreshVision();
        GameScene.updateFog();

        Sample.INSTANCE.playDefault(Assets.Sounds.readSound);
        GLog.positive(Messages.textOf(this, "opened"));

        xp++;
        // The xp needed grows with level: level 0 needs 2 opens, level 3 needs 5.
        if (level < awakenThreshold && xp >= level + 2) {
            xp = ZERO;
            upgrade();
            GLog.positive(Messages.textOf(this, "level_up"));
        }

        Item.updateQuickslot();
        hero.spend(1.0f);
    }

    @Override
    public final Item upgrade() {
        // Computed from the level before super.upgrade runs: level 0 gives 2, 1 gives 3, 2 gives
        // 3, 3 gives 4 and 4 gives 4.
        maxCharges = 2 + ((level + 1) / 2);
        super.upgrade();
        return this;
    }

    @Override
    public final ArrayList actions(Hero hero) {
        ArrayList actions = super.actions(hero);
        if (isEquipped(hero) && charges > ZERO && !cursed && !hero.hasBuff(MagicImmune.class)) {
            actions.add("OPEN");
        }
        return actions;
    }

    @Override
    public final Artifact.Aura createAura() {
        return new Sight();
    }

    private static final String WARNED_DEPTH = "warned_depth";

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        // Saved under WARNED_DEPTH; restoreFromBundle reads the same key.
        bundle.putAt(warnedDepth, WARNED_DEPTH);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        warnedDepth = bundle.getInt(WARNED_DEPTH);
    }

    public class Sight extends Artifact.Aura {
        @Override
        public final boolean act() {
            addDelay(1.0f);

            RiftEye item = RiftEye.this;

            if (!item.cursed
                    && !target.hasBuff(MagicImmune.class)
                    && Run.instance.level != null) {
                if (item.charges < item.maxCharges) {
                    // Adds multiplier / (180 − 15·level) per tick: at level 2 with multiplier 1
                    // that is 1/150, about one charge per 150 ticks. Leftover fraction carries
                    // over, and no charge accrues at the cap.
                    item.chargeFraction +=
                            ManaConduit.getMultiplier(target)
                                    / (180f - (item.level * 15f));
                    if (item.chargeFraction >= 1f) {
                        item.chargeFraction -= 1f;
                        item.charges++;
                        Item.updateQuickslot();
                    }
                }

                // reveal nearby cells and note special terrain among them
                int radius = 2 + item.level / 2;
                boolean artifactFound = false;
                // Scans every cell of the level, but only touches cells already marked mapped and
                // within radius of the wearer.
                for (int i = ZERO; i < Run.instance.level.length; i++) {
                    if (!Run.instance.level.mapped[i]
                            || Run.instance.level.distance(i, target.pos) > radius)
                        continue;
                    int terrain = Run.instance.level.map[i];
                    GameScene.revealCell(i, terrain);
                    Run.instance.level.reveal(i);
                    ScrollOfMagicMapping.mapCell(i);
                    // Once any cell in range has terrain 2 or 37 the flag stays true, so the
                    // warning logs on every tick while such a cell is in range.
                    if (artifactFound || terrain == 2 || terrain == 37)
                        artifactFound = true;
                }
                if (artifactFound) GLog.warn(Messages.textOf(RiftEye.class, "found"));

                // warn about hostile champions once per depth
                if (warnedDepth == Run.instance.depth) return true;
                warnedDepth = Run.instance.depth;
                // Logs at most one message, stopping at the first hostile mob carrying a
                // ChampionEnemy buff.
                for (Mob m : Run.instance.level.mobs) {
                    if (m.alignment == Char.Alignment.HOSTILE
                            && !m.buffs(ChampionEnemy.class).isEmpty()) {
                        GLog.negative(Messages.textOf(RiftEye.class, "champion"));
                        break;
                    }
                }
            }
            return true;
        }
    }

    @Override
    public final void onChargeTick(float bonus, Hero hero) {
        if (!cursed && !hero.hasBuff(MagicImmune.class)) {
            accumulateCharge(bonus, 0.25f);
            // Converts whole units of chargeFraction into charges until the cap; at the cap the
            // remainder stays in chargeFraction.
            while (chargeFraction >= 1f) {
                if (charges >= maxCharges) break;
                chargeFraction -= 1f;
                charges++;
            }
            Item.updateQuickslot();
        }
    }
}
