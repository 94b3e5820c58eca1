package at.solmerel.gate.scenes;

public class CraftingScene extends UiScene {
}
