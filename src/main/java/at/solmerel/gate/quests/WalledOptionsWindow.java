/*
 * Acts on the researcher's dialogue choice, keeping the NPC and which prompt was shown. Index 0
 * leads her out: it drops rewards, credits kills, records her in settings and, without modifiers,
 * in the rescue ledger, then hurts nearby hostiles, teleports her and removes her. Index 1 reopens
 * the dialogue only from the greeting; any other index does nothing here.
 */
package at.solmerel.gate.quests;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.RescueLedger;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.scrolls.ScrollOfTeleportation;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;

class WalledOptionsWindow extends WndOptions {
    public final Researcher.Walled walled;
    /**
     * True when opened by speak(true), where index 1 means not yet rather than ask.
     */
    public final boolean wallsMode;

    public WalledOptionsWindow(String title, String message, String[] options, Researcher.Walled walled, boolean wallsMode) {
        super(null, title, message, options);
        this.walled = walled;
        this.wallsMode = wallsMode;
    }

    @Override
    public final void onSelect(int i) {
        Researcher.Walled walled = this.walled;
        // Ignores the choice if she has died or left the level's mobs since the window opened.
        if ( !walled.isAlive() ) return;
        Level level = Run.instance.level;
        if ( level == null || !level.mobs.contains( walled )) return;

        if (i == 0) {
            //rewards: gold scaled by depth and a random potion or scroll
            Run.instance.level.drop(walled.pos, new Gold( 30 + Run.instance.depth * 15 )).drop();
            Run.instance.level.drop(walled.pos, Generator.random(
                    Random.nextInt( 2 ) == 0 ? Generator.Category.POTION : Generator.Category.SCROLL )).drop();
            // Kill credit is 8 + depth, so 12 at depth 4; a positive return picks the message that
            // shows the count.
            int kills = HunterProfile.addKills( 8 + Run.instance.depth );
            GLog.positive( kills > 0
                    ? Messages.get( Researcher.Walled.class, "out", kills )
                    : Messages.get( Researcher.Walled.class, "out_nr" ) );
            GameSettings.putBoolean( "researcher_freed", true );
            //without modifiers she is written into the rescue ledger
            RescueLedger.Entry mark = null;
            if ( !Gate.hasModifiers() ) {
                ArrayList<RescueLedger.Entry> book = RescueLedger.loadLedger();
                mark = new RescueLedger.Entry();
                // Ids start at 1 when none is stored, and the counter is advanced at once, so the
                // next entry gets the next id.
                mark.id = GameSettings.getInt( 1, "ledger_next_id" );
                GameSettings.putInt( mark.id + 1, "ledger_next_id" );
                mark.status = 0;
                mark.createdAt = HunterProfile.totalRuns();
                mark.name = "Tamsin Ardwell";
                mark.calling = RescueLedger.Calling.WIZARD;
                // The game mode tier is clamped to 0..2 because min(5, 2) is 2: a tier of 4 gives
                // 2, and a negative tier gives 0.
                mark.rank = Math.max( 0, Math.min( Math.min( 5, 2 ), GateCreature.gameModeTier() ) );
                RescueLedger.addEntry( book, mark );
            }
            if ( Document.FIELD_NOTES.isFound( "counted_out" ) ) GameScene.updateJournal();
            // Shown only when a ledger entry was made, that is, without modifiers.
            if ( mark != null ) GLog.highlight(Messages.get(Researcher.Walled.class, "written", "Tamsin Ardwell" ) );
            GLog.info( Messages.get( Researcher.Walled.class, "page" ) );
            // Hostiles around her cell are hurt with the value 10, then she is teleported,
            // destroyed and her sprite erased, in that order.
            Survivors.hurtHostiles( walled.pos, 10 );
            ScrollOfTeleportation.teleportChar( walled );
            walled.destroy();
            walled.sprite.erase();
        }
        else if (i == 1) {
            // From the walls prompt index 1 is not yet, so nothing happens; from the greeting it
            // is ask and reopens the dialogue in walls mode.
            if ( wallsMode ) return;
            walled.speak( true );
        }
    }
}
