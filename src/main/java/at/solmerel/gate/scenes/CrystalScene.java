package at.solmerel.gate.scenes;

public class CrystalScene extends UiScene {
}
