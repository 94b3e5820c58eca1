package at.solmerel.gate.sprites;

import at.solmerel.gate.visuals.SpriteSheet;

/**
 * Sprite sheet holding the spell icons.
 */
public class SpellIcons {
    /**
     * Shared by every user; as a static field it stays null until something assigns it.
     */
    public static SpriteSheet sheet;
}
