package at.solmerel.gate.journal;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;

import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * One-time hints written to the game log. Seen tips are stored as a comma list in
 * {@link GateSettings#tipsSeen} and are never shown twice.
 */
public enum Tips {

    CORPSE("Shadows"),
    SHADOW("Shadows"),
    LEVEL_UP("Growth"),
    LOW_HP("Positioning"),
    BUFFS(null),
    CRAFTING("Crafting"),
    TROPHY("Guild"),
    CORE(null),
    TABLE("Crafting"),
    EXPLORE(null),
    CRAFTED(null);

    /** page of the adventurer's guide this tip refers to, or null */
    public final String group;
    Tips(String group) { this.group = group; }

    /** Seen tip keys, saved as a comma list. */
    public static LinkedHashSet<String> loadSeen() {
        LinkedHashSet<String> seen = new LinkedHashSet<>();
        // An empty setting or stray commas yield empty pieces, which are skipped.
        for (String s : GateSettings.tipsSeen.get().split(","))
            if (!s.isEmpty()) seen.add(s);
        return seen;
    }

    /** Logs this tip once, while tips are enabled; {@code key} overrides the message key
     *  (default: the tip's lower-case name). */
    public final void show(String key) {
        synchronized (Tips.class) {
            // The lock keeps two threads from showing and recording the same tip. A tip is marked
            // seen before its text is looked up, so one without text is still never tried again.
            if (!GateSettings.tips.get() || loadSeen().contains(name())) return;
            LinkedHashSet<String> seen = loadSeen();
            seen.add(name());
            StringBuilder sb = new StringBuilder();
            for (String s : seen) {
                if (sb.length() > 0) sb.append(",");
                sb.append(s);
            }
            GateSettings.tipsSeen.set(sb.toString());
        }
        // A null key falls back to the lower-case name. The ROOT locale keeps it independent of
        // the device locale.
        String text = Messages.find(Tips.class, key == null ? name().toLowerCase(Locale.ROOT) : key);
        if (text == null) return;
        // The log is cleared before the tip line is written.
        GLog.clear();
        GLog.i("?? " + Messages.text(Tips.class, "line", text));
        // point to the guide if it has this tip's page and that page isn't read yet
        if (this.group != null
                && Document.ADVENTURERS_GUIDE.isFound(group)
                && !Document.ADVENTURERS_GUIDE.isRead(group))
            GameScene.flashInfo();
    }
}
