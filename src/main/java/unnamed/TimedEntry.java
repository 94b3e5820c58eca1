/*
 * Immutable pairing of a long time value with an EntryPayload.
 */
package unnamed;

public final class TimedEntry {
  public final long time;
  public final EntryPayload payload;

  public TimedEntry(long time, EntryPayload payload) {
    this.time = time;
    this.payload = payload;
  }
}
