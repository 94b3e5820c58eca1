package at.solmerel.gate.windows;

public class WndTitledMessage extends at.solmerel.gate.ui.Dialog {
}
