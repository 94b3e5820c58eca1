package at.solmerel.gate.ui;

public class Tag extends Pressable {
}
