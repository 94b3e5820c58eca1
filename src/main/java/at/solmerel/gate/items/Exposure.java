/*
 * Pairs a fixed heap with revealed, visited and visible flags, each starting false.
 */
package at.solmerel.gate.items;

public final class Exposure {

	public final Heap heap;

	public boolean revealed;
	public boolean visited;
	public boolean visible;

	public Exposure(Heap heap) {
		this.heap = heap;
	}

}
