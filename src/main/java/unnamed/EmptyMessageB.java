/*
 * Adds nothing to Event, so only its class distinguishes its instances.
 */
package unnamed;

public final class EmptyMessageB extends Event {}
