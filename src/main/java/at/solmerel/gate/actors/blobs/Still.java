/*
 * Abstract Blob subtype with no members of its own; still blobs extend it.
 */
package at.solmerel.gate.actors.blobs;

public abstract class Still extends Blob {}
