package at.solmerel.gate.ui;

public class CheckBox extends RedButton {
}
