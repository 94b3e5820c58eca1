package at.solmerel.gate.windows;

public class WndTextInput extends at.solmerel.gate.ui.Dialog {
}
