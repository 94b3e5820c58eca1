package at.solmerel.gate.scenes;

public class GameScene extends UiScene {
}
