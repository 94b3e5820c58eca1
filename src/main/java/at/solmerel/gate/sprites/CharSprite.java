package at.solmerel.gate.sprites;

public class CharSprite extends at.solmerel.gate.visuals.Flipbook {
}
