package at.solmerel.gate.windows;

public class WndGame {
}
