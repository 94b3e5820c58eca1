package at.solmerel.gate.windows;

public class DebugOpenAction {
}
