/*
 * A tappable card for one alliance room: the constructor adds the accent badge, icon and title,
 * and setCaption, setProgress and setFootnote each add their part only when given usable input.
 * contentHeight lays out whatever exists from top to bottom (title and caption, then bar, then
 * footnote), places the icon against the finished height and returns the bottom edge. A tap runs
 * the Runnable given at construction.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Visual;

import unnamed.Interpolator;

// One room of the alliance: an icon, a title with an optional caption, an optional
// progress bar and an optional footnote.
class RoomCard extends PageCard {

    public final int accentColor;
    public final Runnable onClick;
    public final Sprite icon;
    public final WrappedText title;
    /**
     * Caption, footnote and both bar swatches stay null until their setter adds them, and
     * contentHeight tests these nulls to skip each part.
     */
    public WrappedText caption;
    public WrappedText footnote;

    public Swatch barBackground;
    public Swatch barFill;
    public float fillFraction;

    public RoomCard( final int accentColor, final Sprite icon, final Runnable onClick, final String title ) {
        this.onClick     = onClick;
        this.accentColor = accentColor;
        this.icon        = icon;

        setBadge( accentColor );
        add( icon );

        this.title = UiScene.createText( 7, title );
        add( this.title );
    }

    // Adds a thin bar under the title, filled to done/total in the room's own colour.
    public final void
    setProgress( final int done, final int total ) {
        add( barBackground = new Swatch( 1, 1, 0xff3a3a3a ) );
        // OR-ing in 0xff000000 makes the fill fully opaque whatever alpha bits the accent colour
        // carries.
        add( barFill       = new Swatch( 1, 1, 0xff000000 | accentColor ) );

        // A non-positive total gives 0 instead of dividing by zero; otherwise the ratio is capped
        // at 1, so 3 of 12 gives 0.25 and 15 of 12 gives 1.
        fillFraction = total <= 0 ? 0f : Math.min( 1f, done / (float) total );
    }

    public final void
    setFootnote( final String footnote ) {
        // Null or empty text adds nothing and leaves the field null, so the footnote takes no
        // space in layout.
        if( footnote == null || footnote.isEmpty() ) return;

        add( this.footnote = UiScene.createText( 6, footnote ) );
        this.footnote.setColor( 0xaaaaaa );
    }

    public final void
    setCaption( final int color, final String caption ) {
        // Same rule as setFootnote: with no text there is no caption, which is why callers may
        // pass null.
        if( caption == null || caption.isEmpty() ) return;

        add( this.caption = UiScene.createText( 7, caption ) );
        this.caption.setColor( color );
    }

    @Override
    public final float
    contentHeight( final float x, final float y, final float right ) {
        final float PAD_LEFT    = 20;

        // The trailing value is 16 for a bare card and 9 when a bar or footnote follows.
        float cy = PageCard.layoutTwoColumns(
            title,
            caption,
            x + PAD_LEFT, y, right, (footnote == null && barFill == null) ? 16f : 9f
        );

        if( barFill != null ) {
            for( final Visual bar : new Visual[] { barBackground, barFill } ) {
                bar.posX = x + PAD_LEFT;
                bar.posY = cy + 2;
                UiScene.align( bar );
            }

            barBackground.width  = right - (x + PAD_LEFT);
            barBackground.height = 2;

            // The fill width scales the background, so a 100-wide bar at 0.25 is 25 wide; at zero
            // fill the swatch is hidden instead of being drawn at zero width.
            barFill.width        = barBackground.width * fillFraction;
            barFill.height       = 2;
            barFill.drawable     = fillFraction > 0;

            cy += 4;
        }

        if( footnote != null ) {
            footnote.setMaxWidth( (int) (right - (x + PAD_LEFT)) );
            footnote.setPosition( x + PAD_LEFT, cy + 2 );
            UiScene.align( footnote );

            cy = footnote.getBottom();
        }

        // The card is at least 16 tall, so the icon strip fits even when the text is short.
        cy = Math.max( cy, y + 16 );

        // The icon is aligned inside the card's left strip.
        final float INSET_X = 2;
        final float INSET_Y = 2;

        icon.posX = Interpolator.alignX( icon, 16, INSET_X, x );
        icon.posY = Interpolator.alignY( icon, cy - y, INSET_Y, y );
        UiScene.align( icon );

        return cy;
    }

    @Override
    public final void onTap() { onClick.run(); }

    @Override
    public final boolean isRanking() { return true; }

}
