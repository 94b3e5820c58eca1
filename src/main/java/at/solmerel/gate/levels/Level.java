package at.solmerel.gate.levels;

public abstract class Level {
}
