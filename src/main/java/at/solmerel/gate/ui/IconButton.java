package at.solmerel.gate.ui;

public class IconButton extends Pressable {
}
