package at.solmerel.gate.levels.rooms.connection;

/** The plain corridor: a one-cell path from each door to the middle. */
public class TunnelLink extends LinkRoom {
}
