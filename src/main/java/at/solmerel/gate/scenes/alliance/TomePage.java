/*
 * Passes a title and a content Runnable straight to GuildScene.Page.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.scenes.GuildScene;

public class TomePage extends GuildScene.Page {

    public TomePage( final String title, final Runnable content ) { super( title, content ); }

}
