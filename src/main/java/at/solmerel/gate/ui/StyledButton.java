package at.solmerel.gate.ui;

public class StyledButton extends Pressable {
}
