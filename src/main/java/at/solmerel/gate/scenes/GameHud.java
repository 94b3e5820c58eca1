/*
 * Builds and runs the in-run interface that sits over the floor. The constructor adds the status
 * pane, toolbar, inventory pane, log and side indicators as children, starts the inventory and the
 * loot, explore and log tags hidden, registers a key listener and sizes itself to the UI view.
 * Game code calls refresh or pickedUp to mark the hud stale, and the next update then syncs the
 * tag layout from the hud and lays everything out once.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.ui.ActionIndicator;
import at.solmerel.gate.ui.AttackIndicator;
import at.solmerel.gate.ui.GameLog;
import at.solmerel.gate.ui.InventoryPane;
import at.solmerel.gate.ui.MineIndicator;
import at.solmerel.gate.ui.ResumeIndicator;
import at.solmerel.gate.ui.StatusPane;
import at.solmerel.gate.ui.Tag;
import at.solmerel.gate.ui.Toolbar;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.input.KeyEvent;

/**
 * The game scene's interface over the floor: status pane, toolbar, inventory pane, log and the
 * side indicators, laid out by TagLayout.
 */
public class GameHud extends Widget {

	public final GameScene scene;

	public StatusPane statusPane;
	public Toolbar toolbar;
	public InventoryPane inventory;
	public GameLog log;

	public AttackIndicator attackIndicator;
	public ActionIndicator actionIndicator;
	public MineIndicator mineIndicator;
	public ResumeIndicator resumeIndicator;
	public Tag lootIndicator;
	public Tag exploreIndicator;
	public Tag logIndicator;

	public TagLayout tags;
	public boolean updatePending = true;
	/**
	 * Added to KeyEvent in the constructor and taken off in detach, so those two steps must stay
	 * paired.
	 */
	public final CellSelectorKeyListener keyListener = new CellSelectorKeyListener(1, this);

	public GameHud(GameScene scene) {
		super();
		this.scene = scene;
		view = UiScene.uiView;

		statusPane = new StatusPane();
		add(statusPane);

		toolbar = new Toolbar();
		add(toolbar);

		inventory = new InventoryPane();
		inventory.drawable = false;
		add(inventory);

		log = new GameLog();
		add(log);

		attackIndicator = new AttackIndicator();
		add(attackIndicator);
		actionIndicator = new ActionIndicator();
		add(actionIndicator);
		mineIndicator = new MineIndicator();
		add(mineIndicator);
		resumeIndicator = new ResumeIndicator();
		add(resumeIndicator);
		lootIndicator = new Tag(0x185898);
		lootIndicator.drawable = false;
		add(lootIndicator);
		exploreIndicator = new Tag(0x3C7C3C);
		exploreIndicator.drawable = false;
		add(exploreIndicator);
		logIndicator = new Tag(0x5F7F8F);
		logIndicator.drawable = false;
		add(logIndicator);

		tags = new TagLayout(this);
		KeyEvent.addListener(keyListener);
		setBounds(0, 0, UiScene.uiView.viewWidth, UiScene.uiView.viewHeight);
	}

	@Override
	public void layout() {
		// Returns until both the status pane and the tag layout exist, so a layout requested
		// before the constructor has set them does nothing.
		if (statusPane == null || tags == null) return;
		statusPane.setBounds(0, 0, width, 32);
		// With a view 225 high, the toolbar spans y 201 to 225, while the 32-high status pane
		// covers the top of the screen.
		toolbar.setBounds(0, height - 24, width, 24);
		tags.layoutTags();
	}

	public final void refresh() {
		updatePending = true;
	}

	/** Shows the prompt of a cell selection in the log. */
	public final void prompt(String text) {
		if (text != null) GLog.i(text);
	}

	public final void pickedUp(Item item, int cell) {
		toolbar.pickup(item, cell);
		refresh();
	}

	public final void flashJournal() {
		statusPane.flashJournal();
	}

	@Override
	public void update() {
		super.update();
		// However many refresh calls come in one frame, they cost one sync and one layout; the
		// flag is cleared before syncing, so a refresh raised during the sync waits for the next
		// frame.
		if (updatePending) {
			updatePending = false;
			tags.syncFromHud();
			layout();
		}
	}

	@Override
	public void detach() {
		KeyEvent.removeListener(keyListener);
		super.detach();
	}
}
