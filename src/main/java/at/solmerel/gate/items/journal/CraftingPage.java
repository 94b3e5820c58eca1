/*
 * Journal page item bound to the alchemy guide; picking it up selects its page in the crafting
 * tab.
 */
package at.solmerel.gate.items.journal;

import at.solmerel.gate.journal.Document;

public class CraftingPage extends DocumentPage {

    public static final Document alchemyGuide = Document.ALCHEMY_GUIDE;

    {
        image = 368;
    }

    @Override
    public Document getDocument() {
        return alchemyGuide;
    }

}
