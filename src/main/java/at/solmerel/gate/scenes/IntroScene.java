package at.solmerel.gate.scenes;

public class IntroScene extends UiScene {
}
