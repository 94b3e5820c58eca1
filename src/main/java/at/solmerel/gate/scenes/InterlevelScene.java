package at.solmerel.gate.scenes;

public class InterlevelScene extends UiScene {
}
