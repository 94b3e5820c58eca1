package at.solmerel.gate.android;

public final class R {
    private R() {}
}
