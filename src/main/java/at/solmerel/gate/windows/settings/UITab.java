package at.solmerel.gate.windows.settings;

public class UITab {
}
