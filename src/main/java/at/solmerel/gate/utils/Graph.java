/*
 * Declares the Node interface inside Graph; it has no methods.
 */
package at.solmerel.gate.utils;

public class Graph {

	public interface Node {
	}
}
