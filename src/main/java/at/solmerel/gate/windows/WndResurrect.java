/*
 * Shows a modal picker that lets the hero keep up to two belongings through a resurrection. Two
 * big target slots hold the picks, preset to the main weapon and armor, and the selected index
 * decides which target a tap in the paged item grid fills. The confirm button marks only the picks
 * as kept, detaches the feather from the backpack and switches to InterlevelScene with the
 * RESURRECT trip. The static instance points at the open dialog until the confirm button clears
 * it.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.PhoenixFeather;
import at.solmerel.gate.items.bags.Bag;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.InventorySlot;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.Swatch;

import java.util.ArrayList;

import unnamed.Interpolator;

// Phoenix Feather dialog: choose up to two items to keep, then resurrect.
public class WndResurrect extends Dialog {

    public static Object instance;

    public final PhoenixFeather feather;
    /**
     * chosen[i] is what bigSlots[i] shows; entries may be null, and the grid handler keeps one
     * item out of both.
     */
    public final Item[] chosen = new Item[2];
    public final BigSlot[] bigSlots = new BigSlot[2];
    /**
     * Index 0 or 1 of the target that the next grid tap fills; it starts on the weapon slot.
     */
    public int selected = 0;

    public WndResurrect( PhoenixFeather feather ) {
        this.feather = feather;
        instance = this;
        // Together with the empty onCancel, this leaves the confirm button as the way to close the
        // dialog.
        dismissOnTouchOutside = false;

        WrappedText title = UiScene.createText( 9, Messages.titleCase( Messages.get( this, "title" ) ) );
        title.setColor( 0xFFFF44 );
        title.setPosition( 4, 4 );
        add( title );

        WrappedText message = UiScene.createText( 6, Messages.get( this, "message" ) );
        message.setMaxWidth( 124 );
        message.setPosition( 4, title.getBottom() + 3 );
        add( message );

        float y = message.getBottom() + 5;

        for (int i = 0; i < 2; i++) {
            bigSlots[i] = new BigSlot( i );
            // Two 34 px squares at x 29 and 69, 6 px apart.
            bigSlots[i].setBounds( 29 + i * 40, y, 34, 34 );
            add( bigSlots[i] );
        }
        // Default preselection taken from the hero's belongings.
        chosen[0] = Run.instance.hero.belongings.getMainWeapon();
        chosen[1] = Run.instance.hero.belongings.getArmor();
        for (int i = 0; i < 2; i++) bigSlots[i].slot.setItem( chosen[i] );
        refreshHighlight();

        WrappedText prompt = UiScene.createText( 7, Messages.get( this, "prompt" ) );
        prompt.setColor( 0xAAAAAA );
        prompt.setPosition( Interpolator.centerIn( 124, prompt.width, 2, 4 ), y + 34 + 5 );
        add( prompt );

        ArrayList<Item> pool = new ArrayList<>();
        // Bags and phoenix feathers never enter the grid, so they cannot be picked.
        for (Item item : Run.instance.hero.belongings)
            if (!(item instanceof Bag) && !(item instanceof PhoenixFeather))
                pool.add( item );

        // Grid of five slots per row.
        Widget list = new Widget();
        // Ceiling division with at least one row: 7 items give (7 + 4) / 5 = 2 rows, and 0 items
        // still give 1.
        int rows = Math.max( 1, (pool.size() + 4) / 5 );
        for (int i = 0; i < pool.size(); i++) {
            Item item = pool.get( i );
            InventorySlot btn = new InventorySlot( item ) {
                @Override
                public final void onClick() {
                    // If the other target already held this item it is emptied, so one item never
                    // fills both targets.
                    chosen[selected] = this.item;
                    int other = 1 - selected;
                    if (chosen[other] == this.item) chosen[other] = null;
                    for (int n = 0; n < 2; n++) bigSlots[n].slot.setItem( chosen[n] );
                    refreshHighlight();
                }
            };
            // 25 px pitch with 24 px buttons leaves a 1 px gap; the seventh item (i = 6) lands at
            // column 1, row 1, position (25, 25).
            btn.setBounds( (i % 5) * 25, (i / 5) * 25, 24, 24 );
            list.add( btn );
        }

        float listTop = prompt.getBottom() + 3;
        // The last row has no trailing gap, so 2 rows give 49 px.
        float listHeight = rows * 25 - 1;
        // The page shows the whole list when it fits; otherwise it gets the view height left below
        // listTop less 30 px, but never under 24 px, one row.
        float pageHeight = Math.min( listHeight, Math.max( 24, UiScene.uiView.viewHeight - listTop - 30 ) );
        list.setSize( 124, listHeight );
        PagePane pager = new PagePane( list );
        add( pager );
        pager.setBounds( 4, listTop, 127, pageHeight );

        RedButton begin = new RedButton( 8, Messages.get( this, "confirm" ) ) {
            @Override
            public final void onClick() {
                WndResurrect.this.dismiss();
                instance = null;
                // Only the chosen items are marked as kept.
                for (Item i : Run.instance.hero.belongings) i.keptThroughLostInventory = false;
                for (Item chosenItem : chosen)
                    if (chosenItem != null) chosenItem.keptThroughLostInventory = true;
                Run.instance.statistics.potionsUsed++;
                feather.detach( Run.instance.hero.belongings.backpack );
                InterlevelScene.trip = InterlevelScene.Trip.RESURRECT;
                Game.requestScene( InterlevelScene.class, null );
            }
        };
        begin.highlighted = true;
        begin.setTextColor( 0xFFFF44 );
        begin.setBounds( 4, listTop + pageHeight + 4, 124, 18 );
        add( begin );

        setExtraSize( 132, (int) Math.ceil( begin.getBottom() + 4 ) );
    }

    public final void refreshHighlight() {
        // The selected target gets a translucent yellow tint and the other gets an all-zero color.
        for (int i = 0; i < 2; i++)
            bigSlots[i].highlight.setColor( (i == selected) ? 0x66FFFF44 : 0x00000000 );
    }

    // The dialog cannot be cancelled.
    @Override
    public final void onCancel() {}

    // One of the two target slots; tapping it makes it the slot that list picks go into.
    public class BigSlot extends Widget {

        public final int index;
        public final Panel9 frame;
        public final Swatch highlight;
        public final InventorySlot slot;

        public BigSlot( int index ) {
            this.index = index;
            frame = Chrome.getPanel( Chrome.Kind.TOAST_TR );
            add( frame );
            highlight = new Swatch( 1, 1, 0 );
            add( highlight );
            slot = new InventorySlot() {
                @Override
                public final void onClick() {
                    // Tapping a target only moves the selection; its item stays until a grid tap
                    // replaces it.
                    selected = BigSlot.this.index;
                    refreshHighlight();
                }
            };
            add( slot );
        }

        @Override
        public final void layout() {
            frame.posX = posX;
            frame.posY = posY;
            frame.setSize( width, height );

            // Highlight and inner slot are inset 2 px so the frame's border stays visible around
            // them.
            highlight.posX = posX + 2;
            highlight.posY = posY + 2;
            highlight.width = width - 4;
            highlight.height = height - 4;

            slot.setBounds( posX + 2, posY + 2, width - 4, height - 4 );
        }
    }
}
