/*
 * Runs a boss that stays a bystander in idle mode until the hero challenges it, either by
 * interacting with it or by damaging it, which turns it hostile and sets it hunting the hero. Its
 * defenses depend on hasLitBrazierNear. Away from a lit brazier its defense skill is 1000000 and
 * every damage call is dropped, so the fight has to be drawn next to one. On death it drops an
 * upgraded weapon or armor and credits kills, and it logs a hint once its cell has been visited.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.objects.Brazier;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import unnamed.SpawnSupplier;

public class ShadowSmith extends Mob implements SheetMob {
    public boolean hinted;

    public ShadowSmith() {
        spriteSupplier = new SpawnSupplier(24);
        properties.add(Property.BOSS);
        // Depth is clamped to at least 1. At depth 3 this gives maxHp 60+45=105, retaliation 16
        // and rewardScale 24.
        int depth = Math.max(1, Run.instance.depth);
        maxHp = 60 + depth * 15;
        hp = maxHp;
        retaliation = 10 + depth * 2;
        rewardScale = 15 + depth * 3;
        levelCap = 99;
        alignment = Alignment.BYSTANDER;
        mind = idleMind;
        hinted = false;
    }

    public final boolean hasLitBrazierNear() {
        // Scans every mob on the level on each call, so the result follows braziers as they are
        // lit. A lit brazier at distance 2 counts and one at distance 3 does not.
        for (Mob mob : Run.instance.level.mobs) {
            if (mob instanceof Brazier && ((Brazier) mob).lit
                && Run.instance.level.distance(mob.pos, pos) <= 2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final float getScale() { return 1.2f; }

    @Override
    public final int getFrameCount() { return 0; }

    @Override
    public final String getTextureName() { return "mobs/shadow_smith"; }

    @Override
    public final boolean interact(Char c) {
        // Speaking to him is taken as a challenge
        if (c == Run.instance.hero && alignment != Alignment.HOSTILE) {
            becomeHostile();
            return true;
        }
        super.interact(c);
        return true;
    }

    public final void becomeHostile() {
        alignment = Alignment.HOSTILE;
        mind = huntMind;
        setFoe(Run.instance.hero);
        GLog.negative(Messages.get(ShadowSmith.class, "challenge"));
    }

    @Override
    public final boolean act() {
        // Fires only while hinted is false, and hinted is saved, so the hint is not logged again
        // after a reload.
        if (!hinted && Run.instance.hero != null
            && Run.instance.level.visited[pos]) {
            hinted = true;
            GLog.warn(Messages.get(ShadowSmith.class, "hint"));
        }
        return super.act();
    }

    @Override
    public final int damageRoll() {
        // Unlike the constructor this uses the raw depth. At depth 3 the roll spans 7 to 15.
        int depth = Run.instance.depth;
        return Random.NormalIntRange(depth + 4, 2 * depth + 9);
    }

    @Override
    public final void onSeen() {
        super.onSeen();
        GLog.info(Messages.get(ShadowSmith.class, "notice"));
    }

    @Override
    public final int attackSkill(Char target) {
        return 15 + Run.instance.depth * 2;
    }

    @Override
    public final int defenseSkill(Char enemy) {
        // Practically impossible to hit unless a lit brazier stands within two cells
        if (hasLitBrazierNear()) return super.defenseSkill(enemy);
        return 1000000;
    }

    @Override
    public final void damage(int dmg, Object src) {
        // Hostility starts even when the hit is then absorbed, so striking the shrouded smith
        // still begins the fight.
        if (alignment != Alignment.HOSTILE && src == Run.instance.hero) becomeHostile();
        if (hasLitBrazierNear()) {
            super.damage(dmg, src);
        } else if (sprite != null) {
            sprite.showStatus(0xFFFF00, Messages.get(ShadowSmith.class, "shrouded"), -1);
        }
    }

    @Override
    public final void die(Object cause) {
        super.die(cause);
        Generator.Category[] sets = {Generator.Category.WEAPON, Generator.Category.ARMOR};
        // Index 0 or 1 picks weapon or armor with equal odds. A null result from the generator
        // drops nothing.
        Item loot = Generator.random(sets[Random.nextInt(2)]);
        if (loot != null) {
            loot.cursed = false;
            loot.upgrade(2);
            Run.instance.level.drop(pos, loot).drop();
        }
        HunterProfile.addKills(Run.instance.depth + 20);
        GLog.warn(Messages.get(ShadowSmith.class, "defeated"));
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.data.putBoolean("hinted", hinted);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        hinted = bundle.has("hinted");
    }
}
