/*
 * Acts as the gate's destructible core: a sturdy idle object (health scale 3, no reward) drawn
 * with a red tint. Its death credits the hunter profile with floors and kills that grow with
 * depth. It then shows a bolt effect and a red flash and logs the amounts credited. It also warns
 * that the gate still stands when the current depth is below Gate.maxFloor.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;

public class GateCore extends GateObject {

    {
        healthScale = 3f;
        scaleStatsToDepth();
        mind = idleMind;
        rewardScale = 0;
    }

    @Override
    public final void die( Object src ) {
        super.die(src);

        // At depth 3 this asks for 800 floors and 13 kills; the values returned by the profile
        // calls, not the requested ones, are what the message shows.
        int floors = HunterProfile.addFloors( 500 + 100 * Run.instance.depth);
        int kills  = HunterProfile.addKills(10 + Run.instance.depth);

        GateVfx.showAt( pos, "dark_bolt" );
        GameScene.flash(0x80FF3040);

        // If neither call credited anything, a message without numbers is used.
        GLog.print( (kills > 0 || floors > 0)
                ? Messages.get(GateCore.class, "destroyed", floors, kills)
                : Messages.get(GateCore.class, "destroyed_nr") );

        int maxFloor = Gate.maxFloor();
        if (Run.instance.depth < maxFloor) {
            GLog.warn( Messages.get(GateCore.class, "gate_stands", maxFloor));
        }
    }

    @Override
    public final CharSprite createBasicSprite() {
        CharSprite s = super.createBasicSprite();
        s.setTint(0xFF3050);
        return s;
    }

    @Override
    public final boolean act() {
        spend(1f);
        return true;
    }

    @Override
    public final int getKindId() {
        return 14;
    }
}
