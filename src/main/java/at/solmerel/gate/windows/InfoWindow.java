package at.solmerel.gate.windows;

public class InfoWindow extends WndTitledMessage {
}
