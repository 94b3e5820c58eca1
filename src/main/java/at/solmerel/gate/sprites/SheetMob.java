package at.solmerel.gate.sprites;

public interface SheetMob {
    String getTextureName();
    int getFrameCount();
    float getScale();
    /**
     * null means no overlay colours.
     */
    default float[] getOverlayColors() { return null; }
    /** Row of the sheet the mob's frames are on. */
    default int getSheetRow() { return 0; }
    /** First frame of the mob's frames in its row. */
    default int getFrameOffset() { return 0; }
    /** An RGB colour laid over the sheet at half strength; 0 for none. */
    default int tintColor() { return 0; }
}
