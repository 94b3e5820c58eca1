/*
 * Journal page item bound to the adventurer's guide; picking it up opens journal tab 0.
 */
package at.solmerel.gate.items.journal;

import at.solmerel.gate.journal.Document;

public class GuidePage extends DocumentPage {

    public static final Document adventurersGuide = Document.ADVENTURERS_GUIDE;

    {
        image = 367;
    }

    @Override
    public Document getDocument() {
        return adventurersGuide;
    }

}
