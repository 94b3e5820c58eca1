package at.solmerel.gate.levels;

public abstract class RegularLevel extends Level {
}
