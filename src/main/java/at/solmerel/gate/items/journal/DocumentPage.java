/*
 * Base item for pages of in-game documents: each page carries a page id tying it to one entry of
 * the Document that getDocument returns. The id is saved and restored with the item and fills the
 * description text. On pickup the page is opened in the journal, and the item offers no inventory
 * actions.
 */
package at.solmerel.gate.items.journal;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.windows.WndJournal;
import at.solmerel.gate.windows.journal.CraftingTab;

import java.util.ArrayList;

public abstract class DocumentPage extends Item {

    /**
     * Id of this page within getDocument(); it is the key passed to pageBody, pages.indexOf and
     * open.
     */
    public String pageId = "";

    {
        stackable = true;
        pageId = "";
    }

    private static final String PAGE = "page_id";

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.put(PAGE, pageId);
    }

    @Override
    public ArrayList<String> actions(Hero hero) {
        return new ArrayList<>();
    }

    public abstract Document getDocument();

    @Override
    public String description() {
        return Messages.get(this, "desc", getDocument().pageBody(pageId));
    }

    @Override
    public boolean doPickUp(int cell, Hero hero) {
        GameScene.hideWindows();

        // Alchemy guide pages preselect journal tab 1 and move the crafting tab to this page's
        // position in the document's page list; every other document opens on tab 0.
        if (getDocument() == Document.ALCHEMY_GUIDE) {
            WndJournal.lastTab = 1;
            CraftingTab.selectedIndex = getDocument().pages.indexOf(pageId);
        } else {
            WndJournal.lastTab = 0;
        }
        getDocument().open(pageId);

        GameScene.notifyPickup(cell, this);
        Sample.INSTANCE.playDefault(Assets.Sounds.itemSound);
        // Picking up a page costs one turn and passes control on.
        hero.spendAndNext(1.0F);

        return true;
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        pageId = bundle.getString(PAGE);
    }

}
