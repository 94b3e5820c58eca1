package at.solmerel.gate.scenes;

/** Something the title scene runs when a title figure reaches its place. */
public interface TitleCallback {
	void run();
}
