package at.solmerel.gate.ui;

public class BuffIndicator {
}
