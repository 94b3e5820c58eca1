package at.solmerel.gate.scenes;

public class JournalScene extends UiScene {
}
