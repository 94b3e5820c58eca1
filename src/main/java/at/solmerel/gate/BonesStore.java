/*
 * Loads the bones record from bones.dat on first request and caches it in a static field. If
 * reading throws IOException, an empty record is cached instead.
 */
package at.solmerel.gate;

import at.solmerel.gate.persistence.FileUtils;

import java.io.IOException;

final class BonesStore {
    public static BonesRecord record;

    public BonesStore() {
    }

    public static BonesRecord getRecord() {
        if (record == null) {
            try {
                record = BonesRecord.fromBundle(FileUtils.read("bones.dat"));
            } catch (IOException e) {
                record = new BonesRecord();
            }
        }
        return record;
    }
}
