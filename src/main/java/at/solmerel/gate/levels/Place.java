/*
 * Ten kinds of special place a level can hold, with no data or behaviour.
 */
package at.solmerel.gate.levels;

public enum Place {
    SHOP,
    ENCHANTING,
    LIBRARY,
    ALTAR,
    WELL,
    FORGE,
    RUNES,
    TREASURE,
    GARDEN,
    LANDMARK,
}
