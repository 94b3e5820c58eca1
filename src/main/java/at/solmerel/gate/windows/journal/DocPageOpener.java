/*
 * Opens one adventurer's guide entry in a page dialog headed by its chapter title, then marks the
 * entry read. The chapter is the last marker met while scanning guide pages in order, up to and
 * including the entry.
 */
package at.solmerel.gate.windows.journal;

import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.windows.WndDocPage;

public final class DocPageOpener implements Runnable {
    public final String entryId;
    public final Document document;

    public DocPageOpener(final String entryId, final Document document) {
        this.entryId = entryId;
        this.document = document;
    }

    @Override
    public final void run() {
        final Document guide = Document.ADVENTURERS_GUIDE;
        String chapter = null;
        // the last chapter marker at or before this entry names its chapter
        for (final String id : guide.pages) {
            final String marker = Document.chapterMarkers.get(id);
            if (marker != null) {
                chapter = marker;
            }
            if (id.equals(this.entryId)) {
                break;
            }
        }
        String chapterTitle = null;
        if (chapter != null) {
            chapterTitle = Messages.capitalize(Messages.get(GuideTab.class,
                    "chapter_" + chapter));
        }
        // The dialog always reads ADVENTURERS_GUIDE, while the read mark below goes to the
        // document passed in.
        JournalTabs.showDialog(new WndDocPage(guide,
                this.entryId, chapterTitle));
        this.document.readPage(this.entryId);
    }
}
