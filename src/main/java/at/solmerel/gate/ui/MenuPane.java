package at.solmerel.gate.ui;

/** A pane of the game screen with one item slot that picked up items can fly to. */
public class MenuPane extends Widget {

	public final ItemSlot itemSlot = new ItemSlot();

	public MenuPane() {
		super();
		add(itemSlot);
	}

	@Override
	public void layout() {
		itemSlot.setBounds(posX, posY, width, height);
	}
}
