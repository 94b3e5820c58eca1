package at.solmerel.gate.scenes;

public abstract class UiScene extends at.solmerel.gate.visuals.Stage {
}
