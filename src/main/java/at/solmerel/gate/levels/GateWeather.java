/*
 * Declares the weather kinds as a nested enum, NONE among them.
 */
package at.solmerel.gate.levels;

public class GateWeather {

    public enum Weather {
        NONE,
        SANDSTORM,
        SNOWSTORM,
        FOG,
        ASHFALL,
    }
}
