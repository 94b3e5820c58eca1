/*
 * Holds three static signals that UI code can reach without an instance; the private constructor
 * blocks instantiation.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.utils.Signal;

/**
 * Shared UI signals.
 */
public final class UiEvents {
    public static final Signal primarySignal = new Signal<>();
    public static final Signal secondarySignal = new Signal<>();
    public static final Signal tertiarySignal = new Signal<>();

    private UiEvents() {
    }
}
