/*
 * Adds no members to Event; its class alone sets it apart.
 */
package unnamed;

public final class EmptyMessageA extends Event {}
