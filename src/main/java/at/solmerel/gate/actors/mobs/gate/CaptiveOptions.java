package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.windows.WndOptions;

/** Captive dialog: option 0 frees the captive, who then betrays the hero or joins for 300 turns. */
class CaptiveOptions extends WndOptions {

    private final GateCreature captive;

    CaptiveOptions(String title, String message, String[] options, GateCreature captive) {
        super(null, title, message, options);
        this.captive = captive;
    }

    @Override
    public final void onSelect(int index) {
        // Other options leave the creature captive.
        if (index == 0) {
            GateCreature me = captive;
            me.captive = false;
            // Higher-ranked captives are more likely to turn on the hero
            if (Random.nextFloat() < 0.15f + 0.10f * Math.max(0, me.hunterRank)) {
                me.alignment = Char.Alignment.HOSTILE;
                me.mind = me.huntMind;
                GLog.negative(Messages.format(GateCreature.class, "captive_betrays"));
            } else {
                me.alignment = Char.Alignment.FRIEND;
                me.mind = me.roamMind;
                // act() counts this down, and the ally leaves at zero.
                me.allyTurns = 300;
                GLog.positive(Messages.format(GateCreature.class, "captive_joins"));
            }
        }
    }
}
