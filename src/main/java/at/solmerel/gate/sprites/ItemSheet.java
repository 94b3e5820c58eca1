package at.solmerel.gate.sprites;

public class ItemSheet {
}
