package at.solmerel.gate.scenes;

import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Chrome;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.GateCode;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Supporter;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.Palette;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.windows.WndGateMarks;

import java.util.ArrayList;

/**
 * Vertical stack of start-option buttons for the hero select scene, with a one-pixel dark divider
 * between each pair of neighbouring buttons.
 */
class StartOptions extends Widget {

	public final HeroSelectScene heroSelect;

	public StartOptions( HeroSelectScene heroSelect ){
		super();
		this.heroSelect = heroSelect;
	}

	public Panel9 panel;

	public ArrayList<StyledButton> buttons;
	public ArrayList<Swatch> swatches;

	public StyledButton renameButton;

	@Override
	public final void layout() {

		panel.posX = posX;
		panel.posY = posY;

		// All buttons share the widest button's required width, so the stack lines up.
		int w = 0;
		for (StyledButton b : buttons){
			w = Math.max(w, (int)b.reqWidth());
		}

		// Panel width is that widest button plus the panel's side borders plus 4; e.g. a widest
		// button of 60 and borders of 6 give 70.
		w = (int)(panel.horizontalBorder() + 4 + w);

		// The first button starts one pixel inside the top border.
		int pos = (int) (posY + panel.topBorder - 1);
		int i = 0;
		for (StyledButton b : buttons){
			b.setBounds(posX + panel.leftBorder, pos, w - panel.horizontalBorder(), 16);

			pos = (int)b.getBottom();

			// There is one divider fewer than buttons, so the last button gets none.
			if (i < swatches.size()) {
				swatches.get(i).width = b.width;
				swatches.get(i).height = 1;

				swatches.get(i).posX = b.posX;
				// Each divider sits on the seam between this button and the next.
				swatches.get(i).posY = UiScene.align(b.getBottom() - 0.5f);
				i++;
			}
		}

		width = w;
		// The -1 undoes the one-pixel start offset before the bottom border is added.
		height = pos - posY - 1 + panel.bottomBorder;
		panel.setSize(width, height);
	}

	public final void updateRenameIcon(){
		if (renameButton == null) return;
		boolean hasName = !GateSettings.heroName(GamesInProgress.selectedClass).isEmpty();
		renameButton.icon(Icons.get(hasName ? Icons.RENAME_ON : Icons.RENAME_OFF));
		if (hasName) renameButton.label.setColor(0.7f, 1.4f, 1.0f);
	}

	@Override
	public final void init() {

		add( panel = Chrome.getPanel( Chrome.Kind.GRAY_BUTTON_TR ) );

		buttons = new ArrayList<>();
		swatches = new ArrayList<>();

		StyledButton btnSeed = new StartOptions$1( this, Messages.get( HeroSelectScene.class, "custom_seed" ) );
		btnSeed.iconVisible = true;
		btnSeed.icon(Icons.get(Icons.SEED));
		if (!GateSettings.customSeed.get().isEmpty()) {
			Palette.applyScale(btnSeed.label, Palette.BOUNCE_SCALES);
		}
		buttons.add(btnSeed);
		add(btnSeed);

		// Gate code entry
		StyledButton btnEnter = new StartOptions$2( this,
				Messages.get(GateCode.class, "entry") );
		btnEnter.iconVisible = true;
		btnEnter.icon(Icons.get(Icons.PASTE));
		buttons.add(btnEnter);
		add(btnEnter);

		// The rename button exists only in fallback mode or for supporter tier 1; otherwise
		// renameButton stays null and updateRenameIcon does nothing.
		if (DeviceCompat.fallbackActive || Supporter.hasSupporterTier(1)) {
			StyledButton btnRename = new StartOptions$3( this, Messages.get( HeroSelectScene.class, "rename_hero" ) );
			btnRename.iconVisible = true;
			renameButton = btnRename;
			updateRenameIcon();
			buttons.add(btnRename);
			add(btnRename);
		}

		boolean cameFromGuild = HeroSelectScene.cameFromGuild;
		boolean has = DeviceCompat.fallbackActive || BadgeStore.earnedBadges.contains(Badge.FIRST_GATE);
		if ( has ) {
			StyledButton btnMarks = new StartOptions$4( this, Messages.get( WndGateMarks.class, "title" ) );
			btnMarks.iconVisible = true;
			btnMarks.icon(Icons.get(WndGateMarks.hasMarks() ? Icons.CHALLENGE_ON : Icons.CHALLENGE_OFF));
			add(btnMarks);
			buttons.add(btnMarks);
		}

		// one divider line between each pair of neighbouring buttons
		for (int i = 1; i < buttons.size(); i++) {
			Swatch s = new Swatch(1, 1, 0xFF000000);
			add(s);
			swatches.add(s);
		}
	}

}
