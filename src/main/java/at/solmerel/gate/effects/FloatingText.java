package at.solmerel.gate.effects;

public class FloatingText {
}
