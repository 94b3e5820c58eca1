package at.solmerel.gate.windows;

public class IconTitle extends at.solmerel.gate.ui.Widget {
}
