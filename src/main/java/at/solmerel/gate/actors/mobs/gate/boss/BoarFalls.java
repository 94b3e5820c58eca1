/*
 * Barrow-king mechanic that dismounts the boss once, on the first hit that leaves it alive at half
 * health or below. From then on onFoot scales speed by 1.35 and defense by 0.7, forbids CHARGE and
 * switches to the on-foot sprite path. A boar carcass is placed on a random free cell around the
 * boss inside its ward. onFoot is the only state and is saved under a single bundle key.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.creatures.BoarCarcass;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.GateBossSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.SpriteTask;

final class BoarFalls extends BossMechanic {
    public boolean onFoot = false;
    @Override public final float getSpeedScale() { return onFoot ? 1.35f : 1f; }
    @Override public final void restore(final Bundle bundle) { onFoot = bundle.has("barrow_on_foot"); }
    @Override public final void store(final Bundle bundle) { bundle.data.putBoolean("barrow_on_foot", onFoot); }
    @Override public final String getSpritePath() { return onFoot ? "mobs/boss_barrow_king_foot" : null; }
    @Override public final float getDefenseScale() { return onFoot ? 0.7f : 1f; }
    @Override public final boolean allowsAbility(final BossAbility boss_ability) {
        return !onFoot || boss_ability != BossAbility.CHARGE;
    }
    @Override public final void onBossHit(final GateBoss boss, Object from) {
        if (onFoot) return;
        // Half-health test in integers: maxHp 100 and hp 50 gives 100 > 100, false, so it
        // dismounts; hp 51 gives 102 and returns.
        if (!boss.isAlive() || boss.hp * 2 > boss.maxHp) return;
        // Set before anything else, so every later hit returns at the first check even when no
        // carcass could be placed.
        onFoot = true;
        final Level level = Run.instance.level;
        final ArrayList<Integer> spots = new ArrayList<>();
        for (final Integer c : Mob.freeCellsAround(boss.pos)) {
            if (boss.withinWard(c)) spots.add(c);
        }
        // With no free cell inside the ward, no carcass appears, but the dismount, log line and
        // speech still happen.
        if (!spots.isEmpty()) {
            final BoarCarcass carcass = new BoarCarcass();
            carcass.move(spots.get(Random.nextInt(spots.size())));
            GameScene.addMob(carcass);
            level.occupyCell(carcass);
            GateVfx.showAt(carcass.pos, "warrior_slam");
        }
        GLog.warning(Messages.get(GateBoss.class, "barrow_boar_falls",  boss.name()));
        boss.say(Messages.get(GateBoss.class, "barrow_foot_line"));
        // The sprite task is scheduled only when the sprite is a GateBossSprite whose character is
        // a GateBoss.
        if (boss.sprite instanceof GateBossSprite) {
            final GateBossSprite sprite = (GateBossSprite) boss.sprite;
            if (sprite.ch instanceof GateBoss) {
                CharSprite.runLater(new SpriteTask(3, sprite));
            }
        }
    }
}
