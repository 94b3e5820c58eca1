package at.solmerel.gate.ui;

public class Icons {
}
