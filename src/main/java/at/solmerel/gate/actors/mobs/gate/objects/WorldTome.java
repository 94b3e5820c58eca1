/*
 * Readable tome that, on the hero's first interaction, shows one mural page for the current biome
 * in a tome window. It picks an unread page of that biome, or else any page of that biome. It then
 * marks the page read, records a discovery keyed by depth and cell, and reports how many of the
 * biome's pages have been read. Once the read flag is set, later interactions by the hero only log
 * a message.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

import java.util.Locale;

import unnamed.WndTome;

public class WorldTome extends GateObject {
    public boolean read;

    {
        scaleStatsToDepth();
        alignment = Alignment.BYSTANDER;
        mind = idleMind;
        properties.add(Property.CONSTRUCT);
        rewardScale = 0;

        read = false;
    }

    @Override
    public final void storeInBundle(final Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.data.putBoolean("read", read);
    }

    @Override
    public final boolean interact(final Char who) {
        // Only the hero can read it. Any other character gets true back with nothing done.
        if (who == Run.instance.hero) {
            if (read) {
                GLog.i(Messages.get(this, "read_already"));
                return true;
            }

            // The flag is set before a page is chosen, so a tome with no matching page is also
            // used up after it logs the faded message.
            read = true;
            final Document doc = Document.GATE_MURALS;
            // Pages are matched by prefix against the lowercased biome enum name. Locale.ROOT
            // keeps the lowercasing the same whatever the default locale is.
            final String biomeSuffix = GateBiome.current().name().toLowerCase(Locale.ROOT);

            // Prefer a page of this biome that has not been completed yet
            String docID = null;
            for (final String p : doc.pages) {
                if (p.startsWith(biomeSuffix) && !doc.isRead(p)) {
                    docID = p;
                    break;
                }
            }
            if (docID == null) {
                for (final String p : doc.pages) {
                    if (p.startsWith(biomeSuffix)) {
                        docID = p;
                        break;
                    }
                }
            }

            if (docID == null) {
                GLog.i(Messages.get(this, "faded"));
                return true;
            }

            // Completion is checked after marking the page, so reading the last missing page
            // counts toward it.
            doc.readPage(docID); final boolean allComplete = doc.isComplete();
            Run.instance.statistics.addDiscovery("tome:" + Run.instance.depth + ":" + pos);
            if (allComplete) Achievements.unlockMuralAchievements();
            Document.ADVENTURERS_GUIDE.readPage("Fallen_Worlds");
            int found = 0, biomeTotal = 0;
            for (final String p : doc.pages) {
                if (p.startsWith(biomeSuffix)) {
                    biomeTotal++;
                    if (doc.isRead(p)) found++;
                }
            }
            final String biomeName = GateBiome.current().themeName();
            // For example, 2 of 5 pages read shows the progress text with 2 and 5. Once found
            // reaches the biome total, the complete text is used instead.
            final String summary = (found >= biomeTotal)
                    ? Messages.get(this, "complete", biomeName)
                    : Messages.get(this, "progress", biomeName, found, biomeTotal);
            // The highlighted log line needs both the whole document and this biome's pages to be
            // read.
            if (allComplete && found >= biomeTotal) {
                GLog.h(Messages.get(this, "complete_log", biomeName));
            }
            final String message = Messages.get(this, "opens") + "\n\n" +
                    doc.pageBody(docID) + "\n\n" + summary;

            Sample.INSTANCE.playDefault(Assets.Sounds.readSound);
            CellEmitter.emitCellCentered(pos).burst(Speck.factory(46, false), 8);
            Game.runOnGameThread(new WndTome(1, docID, message));
            return true;
        }
        return true;
    }

    @Override
    public final boolean isImmune(final Class type) {
        // Returns true for every type, so the tome reports itself immune to anything it is asked
        // about.
        return true;
    }

    @Override
    public final int getKindId() {
        return 28;
    }

    @Override
    public final void restoreFromBundle(final Bundle bundle) {
        super.restoreFromBundle(bundle);
        read = bundle.has("read");
    }
}
