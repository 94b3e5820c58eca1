/*
 * Shows a plant's icon, name and description in an InfoWindow.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.visuals.Sprite;

public class WndInfoPlant extends InfoWindow {

    public WndInfoPlant( Sprite icon, String name, String desc ){
        super( icon, name, desc );
    }

}
