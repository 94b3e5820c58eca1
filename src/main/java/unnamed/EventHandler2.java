/*
 * Declares a single abstract callback that receives one EventData per event.
 */
package unnamed;

public abstract class EventHandler2 {
  public abstract void handle(EventData evt);
}
