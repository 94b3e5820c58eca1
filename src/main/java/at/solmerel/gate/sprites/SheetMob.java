package at.solmerel.gate.sprites;

public interface SheetMob {
    String getTextureName();
    int getFrameCount();
    float getScale();
    /**
     * null means no overlay colours.
     */
    default float[] getOverlayColors() { return null; }
}
