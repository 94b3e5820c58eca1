/*
 * Pages of story documents: unlike other document pages, their description is the class's fixed
 * "desc" text rather than the page body. Each nested subclass pins one Document and one sprite
 * image, while pickup, saving and the page id come from DocumentPage.
 */
package at.solmerel.gate.items.journal;

import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;

public abstract class LorePage extends DocumentPage {

    public static final int defaultKind = 0;

    @Override
    public String description() {
        return Messages.get(this, "desc");
    }

    /**
     * Each nested class is a separate item type: getDocument decides which document its pages
     * open, and image decides which sprite shows.
     */
    public static class Letters extends LorePage {
        {
            image = 369;
        }

        @Override
        public Document getDocument() {
            return Document.ROOKIE_LETTERS;
        }
    }

    public static class Log extends LorePage {
        {
            image = 370;
        }

        @Override
        public Document getDocument() {
            return Document.WARDEN_LOG;
        }
    }

    public static class Notes extends LorePage {
        {
            image = 371;
        }

        @Override
        public Document getDocument() {
            return Document.FIELD_NOTES;
        }
    }

    public static class Diary extends LorePage {
        {
            image = 372;
        }

        @Override
        public Document getDocument() {
            return Document.AWAKENED_DIARY;
        }
    }

    public static class Ravings extends LorePage {
        {
            image = 373;
        }

        @Override
        public Document getDocument() {
            return Document.GATE_MASTER;
        }
    }

}
