package at.solmerel.gate.windows.settings;

public class SettingsTab extends at.solmerel.gate.ui.Widget {
}
