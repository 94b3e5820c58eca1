/*
 * Builds a modal panel for one reawakening slot: a title, a rule, three text lines, one card per
 * passive whose slot matches, and a footer, stacked with a running y offset that also sets the
 * panel height. The text lines, cards and footer go into nodes in that order, so update() fades
 * them in one after another and enables each card once it is fully opaque. Tapping a card opens a
 * yes/no options window. A yes saves the passive under a per-slot preference key, raises
 * GuildScene.pageLimit, closes this panel and runs the callback, then opens a fresh panel if
 * another slot is still free.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.Reawakening;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Visual;

import java.util.ArrayList;

import unnamed.Interpolator;

// Lets the player pick one passive for a free reawakening slot.
public class WndReawakening extends Dialog {

    /**
     * Fade order: node i starts fading at i × 0.35 s; the title and rule are never added here, so
     * the fade leaves them untouched.
     */
    public final ArrayList<Node> nodes = new ArrayList<>();

    public WndReawakening() {
        // Offers the slot that Reawakening.firstFreeSlot() returns, with no callback after a
        // choice is saved.
        this(Reawakening.firstFreeSlot(), null);
    }

    // Run after a passive has been chosen and saved.
    public final Runnable onReawaken;

    /**
     * slot picks which passives become cards; onReawaken may be null and is checked before it
     * runs.
     */
    public WndReawakening( int slot, Runnable onReawaken ) {
        super( 0, 0, Chrome.getPanel( Chrome.Kind.BLANK ) );
        this.onReawaken = onReawaken;

        frame.color( 0x0A1428 );
        frame.alpha = 0.9411765f;

        // Landscape uses a fixed 176 px, otherwise 132 passed through clampWidth; textWidth leaves
        // a 6 px margin on both sides, matching the x of 6 used for every row below.
        int width = UiScene.landscape() ? 176 : clampWidth( 132 );
        int textWidth = width - 12;

        WrappedText title = UiScene.createText( 7, Messages.get( this, "system" ) );
        title.setColor( 0x9FEAFF );
        add( title );
        title.setPosition( (width - title.width) / 2, 6 );

        // The rule sits 3 px under the title, and the first text line starts 4 px below the rule's
        // top.
        float y = title.getBottom() + 3;
        Swatch rule = new Swatch( textWidth, 1, 0xFF5FD8FF );
        rule.posX = 6;
        rule.posY = y;
        add( rule );
        y += 4;

        final String[] lines = {
            Messages.get( this, "detected", Reawakening.rankName( slot ) ),
            Messages.get( this, "body" ),
            Messages.get( this, "choose" )
        };
        for (String line : lines) {
            WrappedText body = UiScene.createText( 6, line );
            body.setColor( 0xC8DCF0 );
            add( body );
            body.setMaxWidth( textWidth );
            body.setPosition( 6, y );
            nodes.add( body );
            // Each line starts 4 px below the previous one's bottom, so wrapped text pushes
            // everything after it down.
            y = body.getBottom() + 4;
        }

        // One card per passive that belongs to this slot.
        ArrayList<Reawakening.Passive> choices = new ArrayList<>();
        for (Reawakening.Passive p : Reawakening.Passive.values()) {
            if (p.slot == slot) choices.add( p );
        }
        for (Reawakening.Passive p : choices.toArray( new Reawakening.Passive[0] )) {
            Card card = new Card( p );

            // Cards are textWidth wide and Card.layout wraps at width - 8, which is also width -
            // 20; wrapping at the same width here makes the measured height match the laid-out
            // one.
            int innerWidth = width - 20;
            card.title.setMaxWidth( innerWidth );
            card.description.setMaxWidth( innerWidth );

            // 4 px top padding, 2 px between title and description, 4 px bottom padding, the same
            // offsets Card.layout uses.
            float cardHeight = card.title.height + 4 + 2 + card.description.height + 4;
            card.setBounds( 6, y, textWidth, cardHeight );

            add( card );
            nodes.add( card );
            // cards is kept apart from nodes so the activation loop in update() only visits cards.
            cards.add( card );
            y = card.getBottom() + 4;
        }

        {
            WrappedText footer = UiScene.createText( 6, Messages.get( this, "waits" ) );
            footer.setColor( 0x7F9AB8 );
            add( footer );
            footer.setMaxWidth( textWidth );
            footer.setPosition( 6, y );
            nodes.add( footer );
            y = footer.getBottom();
        }

        // 6 px bottom padding; rounding up keeps the frame's bottom line and corner marks below
        // the last row.
        y += 6;

        drawFrame( this, width, (int) Math.ceil( y ) );
        setExtraSize( width, (int) Math.ceil( y ) );

        // Everything starts hidden and fades in one after another; with reduced
        // motion it is shown at once and the cards are enabled right away.
        boolean reduce = GateSettings.reduceMotion
            .get();
        // Every node starts at 0 or 1; update() only ever raises alpha, so with reduced motion
        // nothing changes afterwards.
        for (Node n : nodes) setAlpha( n, reduce
                                              ? 1f
                                              : 0f );
        for (final Card c : cards) c.active = reduce;
    }

    /**
     * Seconds since the panel was built, summed from Game.frameDelta and driving the staggered
     * fade.
     */
    public float elapsed = 0f;
    public final ArrayList<Card> cards = new ArrayList<>();

    public static void setAlpha( Node node, float a ) {
        // Only text and cards get alpha here; any other node kind is left as is. A card fades its
        // background, four edges and both texts together.
        if (node instanceof WrappedText) {
            ((WrappedText) node).setAlpha( a );
        } else if (node instanceof Card) {
            Card c = (Card) node;
            for (Visual v : new Visual[] { c.background, c.topEdge, c.bottomEdge, c.leftEdge, c.rightEdge }) v.alpha = a;
            c.title.setAlpha( a );
            c.description.setAlpha( a );
        }
    }

    @Override
    public final void update() {
        super.update();
        elapsed += Game.frameDelta;
        // Each node starts fading in 0.35s after the previous one.
        for (int i = 0; i < nodes.size(); i++) {
            Node n = nodes.get( i );
            // For the third node (i = 2) at elapsed 0.875 s: (0.875 - 0.70) / 0.35 = 0.5; before
            // 0.70 s it clamps to 0 and after 1.05 s to 1.
            float want = Math.max( 0, Math.min( 1, (elapsed - i * 0.35f) / 0.35f ) );
            // A card's alpha is read from its title, which setAlpha moves along with the card's
            // other parts; other kinds count as 1 and are never changed.
            float have = n instanceof WrappedText
                             ? ((WrappedText) n).alpha
                             : n instanceof Card
                                   ? ((Card) n).title.alpha
                                   : 1f;
            // Alpha is only raised, never lowered, so a node already at full alpha stays there.
            if (have < want) setAlpha( n, want );
        }
        // A card becomes clickable once it is fully visible.
        for (Card c : cards) if (!c.active && c.title.alpha >= 1f) c.active = true;
    }

    // Border lines plus small white corner marks.
    public static void drawFrame( Dialog dlg, int w, int h ) {
        // Four 1 px border lines along the top, bottom, left and right edges of the w × h box.
        Visual s = new Swatch( w, 1, 0xFF5FD8FF );
        s.posX = 0;
        s.posY = 0;
        dlg.add( s );
        s = new Swatch( w, 1, 0xFF5FD8FF );
        s.posX = 0;
        s.posY = h - 1;
        dlg.add( s );
        s = new Swatch( 1, h, 0xFF5FD8FF );
        s.posX = 0;
        s.posY = 0;
        dlg.add( s );
        s = new Swatch( 1, h, 0xFF5FD8FF );
        s.posX = w - 1;
        s.posY = 0;
        dlg.add( s );

        // 4 × 2 white marks at the corners; right marks start at w - 4 and bottom marks at h - 2
        // so they stay inside the box, e.g. w = 176 gives x = 172.
        int[][] corners = {
            { 0, 0 },
            { w - 4, 0 },
            { 0, h - 2 },
            { w - 4, h - 2 }
        };
        for (int[] c : corners) {
            Visual m = new Swatch( 4, 2, 0xFFFFFFFF );
            m.posX = c[0];
            m.posY = c[1];
            dlg.add( m );
        }
    }

    // A selectable passive; tapping it asks for confirmation before saving the choice.
    public class Card extends Pressable {

        public final Reawakening.Passive passive;
        /**
         * Created in init() and sized in layout(), not in the constructor; setAlpha touches all
         * five.
         */
        public Swatch background, topEdge, bottomEdge, leftEdge, rightEdge;
        public final WrappedText title;
        public final WrappedText description;

        public Card( Reawakening.Passive passive ) {
            this.passive = passive;
            title = UiScene.createText( 7, passive.getTitle() );
            title.setColor( 0xFFFFFF );
            add( title );
            description = UiScene.createText( 6, passive.getDescription() );
            description.setColor( 0xC8DCF0 );
            add( description );
        }

        @Override
        public final void init() {
            super.init();
            background = new Swatch( 1, 1, 0xFF13284A );
            add( background );
            topEdge = new Swatch( 1, 1, 0xFF5FD8FF );
            bottomEdge = new Swatch( 1, 1, 0xFF5FD8FF );
            leftEdge = new Swatch( 1, 1, 0xFF5FD8FF );
            rightEdge = new Swatch( 1, 1, 0xFF5FD8FF );
            add( topEdge );
            add( bottomEdge );
            add( leftEdge );
            add( rightEdge );
        }

        @Override
        public final void layout() {
            // The background fills the card bounds and the four 1 px edges lie on its borders.
            super.layout();
            background.posX = posX;
            background.posY = posY;
            background.width = width;
            background.height = height;
            topEdge.posX = posX;
            topEdge.posY = posY;
            topEdge.width = width;
            topEdge.height = 1;
            bottomEdge.posX = posX;
            bottomEdge.posY = posY + height - 1;
            bottomEdge.width = width;
            bottomEdge.height = 1;
            leftEdge.posX = posX;
            leftEdge.posY = posY;
            leftEdge.width = 1;
            leftEdge.height = height;
            rightEdge.posX = posX + width - 1;
            rightEdge.posY = posY;
            rightEdge.width = 1;
            rightEdge.height = height;

            // Text sits 4 px in from the left and top, with the description 2 px under the title,
            // as the height formula in the panel constructor assumes.
            title.setMaxWidth( (int) width - 8 );
            title.setPosition( posX + 4, posY + 4 );
            UiScene.align( title );
            description.setMaxWidth( (int) width - 8 );
            description.setPosition( posX + 4, title.getBottom() + 2 );
            UiScene.align( description );
        }

        @Override
        public final void onTap() {
            // Options window with the yes label as option 0 and the no label as option 1.
            Game.currentStage.layer.addToFront( new WndOptions( null,
                Messages.titleCase( passive.getTitle() ),
                Messages.getFor( WndReawakening.class, "confirm",
                           passive.getTitle(), Reawakening.rankName( passive.slot ) ),
                Messages.getFor( WndReawakening.class, "confirm_yes" ),
                Messages.getFor( WndReawakening.class, "confirm_no" ) ) {
                @Override
                public final void onSelect( int i ) {
                    // Any answer other than the first option leaves everything unchanged.
                    if (i != 0) return;
                    WndReawakening panel = WndReawakening.this;
                    Reawakening.Passive p = passive;
                    Runnable cb = onReawaken;
                    // Only save when the passive belongs to the slot that is still free.
                    if (p == null || Reawakening.firstFreeSlot() != p.slot) return;
                    // Stores the enum constant's name under a key built from the slot number.
                    GameSettings.putString( Interpolator.prefixed( p.slot, "reawaken_" ), p.name() );
                    GuildScene.pageLimit++;
                    // The panel closes before the callback runs, and the next panel, if any, opens
                    // only after both.
                    panel.dismiss();
                    if (cb != null) cb.run();
                    // Another free slot: offer the next choice right away.
                    if (Reawakening.firstFreeSlot() > 0)
                        Game.currentStage.layer.addToFront( new WndReawakening( Reawakening.firstFreeSlot(), cb ) );
                }
            } );
        }

        @Override
        public final void onPressed() {
            // Pressing darkens the background; onReleased restores the color set in init().
            background.setColor( 0xFF1E3E6A );
        }

        @Override
        public final void onReleased() {
            background.setColor( 0xFF13284A );
        }
    }
}
