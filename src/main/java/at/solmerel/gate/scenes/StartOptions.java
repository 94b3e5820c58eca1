/*
 * Builds the column of start options shown beside hero selection: a custom seed button, a gate
 * code button and, when conditions allow, a hero rename button and a marks button. init creates
 * the panel, the buttons and one divider per neighbouring pair of buttons; layout then sizes the
 * panel to the widest button and stacks the buttons below one another. Each button opens a window
 * whose confirm or cancel writes settings and then calls back into the owning HeroSelectScene so
 * it can refresh its options icon or its selection. A gate code that passes every check leads to a
 * CodeOffer window, which starts a run from that code.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Chrome;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateCode;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.RankUnlocks;
import at.solmerel.gate.RunSnapshot;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Supporter;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.Palette;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.utils.GateSeed;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.windows.WndGateMarks;
import at.solmerel.gate.windows.WndGateRank;
import at.solmerel.gate.windows.WndLoadout;
import at.solmerel.gate.windows.WndMessage;
import at.solmerel.gate.windows.WndOptions;
import at.solmerel.gate.windows.WndTextInput;

import java.util.ArrayList;

class StartOptions extends Widget {

	public final HeroSelectScene heroSelect;

	public StartOptions( HeroSelectScene heroSelect ){
		super();
		this.heroSelect = heroSelect;
	}

	public Panel9 panel;

	/**
	 * Buttons in top-to-bottom display order; layout reads this list and assumes init has filled
	 * it.
	 */
	public ArrayList<StyledButton> buttons;
	/**
	 * Holds one divider fewer than there are buttons, so a divider sits between each pair and none
	 * under the last button.
	 */
	public ArrayList<Swatch> swatches;

	/**
	 * Stays null unless init created the rename button, which is why updateRenameIcon checks it
	 * first.
	 */
	public StyledButton renameButton;

	/**
	 * Needs init to have run, since panel, buttons and swatches are used without null checks.
	 * Width example: if the widest button wants 60 and the horizontal border is 8, w is 8 + 4 + 60
	 * = 72, and each button gets 72 - 8 = 64.
	 */
	@Override
	public final void layout() {

		panel.posX = posX;
		panel.posY = posY;

		int w = 0;
		for (StyledButton b : buttons){
			w = Math.max(w, (int)b.reqWidth());
		}

		w = (int)(panel.horizontalBorder() + 4 + w);

		// The first button starts one unit above the top border edge, and each later one starts at
		// the previous button's bottom, so the buttons touch with no gap.
		int pos = (int) (posY + panel.topBorder - 1);
		int i = 0;
		for (StyledButton b : buttons){
			b.setBounds(posX + panel.leftBorder, pos, w - panel.horizontalBorder(), 16);

			pos = (int)b.getBottom();

			// Swatch i is a one-unit line along the bottom edge of button i, which is the seam
			// between button i and button i+1.
			if (i < swatches.size()) {
				swatches.get(i).width = b.width;
				swatches.get(i).height = 1;

				swatches.get(i).posX = b.posX;
				swatches.get(i).posY = UiScene.align(b.getBottom() - 0.5f);
				i++;
			}
		}

		width = w;
		// Example: with posY 0 and topBorder 4, the first button starts at 3, so three buttons end
		// at 51 and height is 50 + bottomBorder.
		height = pos - posY - 1 + panel.bottomBorder;
		panel.setSize(width, height);
	}

	/**
	 * Looks up the stored name for the currently selected class. The label is only tinted when a
	 * name exists; this method does not reset the colour when there is none.
	 */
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

		StyledButton btnSeed = new SeedButton( this, Messages.get( HeroSelectScene.class, "custom_seed" ) );
		btnSeed.iconVisible = true;
		btnSeed.icon(Icons.get(Icons.SEED));
		// A seed that is already stored gives the label the same bounce scale that SeedWindow
		// applies on a successful save.
		if (!GateSettings.customSeed.get().isEmpty()) {
			Palette.applyScale(btnSeed.label, Palette.BOUNCE_SCALES);
		}
		buttons.add(btnSeed);
		add(btnSeed);

		// Gate code entry
		StyledButton btnEnter = new CodeButton( this,
				Messages.get(GateCode.class, "entry") );
		btnEnter.iconVisible = true;
		btnEnter.icon(Icons.get(Icons.PASTE));
		buttons.add(btnEnter);
		add(btnEnter);

		// The rename option is offered only in fallback mode or to supporters of tier 1 or higher.
		if (DeviceCompat.fallbackActive || Supporter.hasSupporterTier(1)) {
			StyledButton btnRename = new RenameButton( this, Messages.get( HeroSelectScene.class, "rename_hero" ) );
			btnRename.iconVisible = true;
			renameButton = btnRename;
			updateRenameIcon();
			buttons.add(btnRename);
			add(btnRename);
		}

		// The marks option needs fallback mode or the first-gate badge, and its icon shows whether
		// any marks are set right now.
		boolean has = DeviceCompat.fallbackActive || BadgeStore.earnedBadges.contains(Badge.FIRST_GATE);
		if ( has ) {
			StyledButton btnMarks = new MarksButton( this, Messages.get( WndGateMarks.class, "title" ) );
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

	static class SeedButton extends StyledButton {

		public final StartOptions options;

		@Override
		public final void onClick() {
			// The window opens prefilled with the current seed and accepts up to 20 characters.
			String existing = GateSettings.customSeed.get();
			Game.currentStage.layer.addToFront(new SeedWindow(this,
					Messages.get( HeroSelectScene.class, "custom_seed_title" ),
					Messages.get( HeroSelectScene.class, "custom_seed_desc" ),
					existing,
					Messages.get( HeroSelectScene.class, "custom_seed_set" ),
					Messages.get( HeroSelectScene.class, "custom_seed_clear" )
			));
		}

		public SeedButton(StartOptions options, String text) {
			super(Chrome.Kind.BLANK, text, 6);
			this.options = options;
		}

		static class SeedWindow extends WndTextInput {

			public final SeedButton owner;

			public SeedWindow(SeedButton owner, String title, String desc, String initial, String posText, String negText) {
				super(title, desc, initial, 20, posText, negText);
				this.owner = owner;
			}

			@Override
			public final void onConfirm(String text, boolean save) {
				StartOptions options = owner.options;
				// -1 means no usable seed. It stays -1 on cancel, on blank input, or when toSeed
				// throws, and in each of those cases the else branch clears the stored seed.
				long resolved = -1;
				String seed = text;
				if (save && text != null && !text.trim().isEmpty()) {
					try {
						// a code that parses is stored in its canonical form
						try {
							// If parse rejects the text, it is kept as typed and toSeed is still
							// tried on it.
							seed = GateSeed.format(GateSeed.parse(seed));
						} catch (IllegalArgumentException ignored) {
						}
						resolved = GateSeed.toSeed(seed);
					} catch (Exception e) {
						resolved = -1;
					}
				}
				if (save && resolved != -1) {
					// refuse a seed that a run in progress already holds
					for (RunSnapshot snap : GamesInProgress.loadAll()) {
						// Only runs without their own custom seed are compared. On a match the
						// setting is cleared and the refresh is done here, because the early
						// return skips the one at the end.
						if (snap.customSeed.isEmpty() && snap.seed == resolved) {
							GateSettings.customSeed.set("");
							owner.label.reset();
							options.heroSelect.updateOptionsIcon();
							Game.currentStage.layer.addToFront(new WndMessage(
									Messages.get( HeroSelectScene.class, "custom_seed_duplicate" )
							));
							return;
						}
					}
					GateSettings.customSeed.set(seed);
					Palette.applyScale(owner.label, Palette.BOUNCE_SCALES);
				} else {
					GateSettings.customSeed.set("");
					owner.label.reset();
				}
				options.heroSelect.updateOptionsIcon();
			}

		}
	}

	static class CodeButton extends StyledButton {

		public final StartOptions options;

		@Override
		public final void onClick() {
			// The code window opens empty and accepts up to 32 characters.
			Game.currentStage.layer.addToFront(new CodeWindow(this,
					Messages.get(GateCode.class, "enter_title"),
					Messages.get(GateCode.class, "enter_desc"),
					Messages.get(GateCode.class, "enter_set"),
					Messages.get(GateCode.class, "enter_cancel") ));
		}

		public CodeButton(StartOptions options, String text) {
			super(Chrome.Kind.BLANK, text, 6);
			this.options = options;
		}

		static class CodeWindow extends WndTextInput {

			@Override
			public final void onConfirm(String text, boolean save) {
				// Checks run in order: parse, hero unlocked, stored rank unlocked, no matching
				// seed in a run in progress. Only the first failing check's message is shown.
				if (!save || text == null) return;
				StartOptions options = owner.options;
				GateCode.Code code = GateCode.parse(text);
				String problem = null;
				if (code == null) {
					problem = Messages.get(GateCode.class, "not_a_code");
				} else if (!code.hero.isUnlocked()) {
					problem = Messages.get(GateCode.class, "class_locked",
							Messages.titleCase(code.hero.title()));
				} else if (!RankUnlocks.isUnlocked(code.storedMode)) {
					problem = Messages.get(GateCode.class, "rank_locked", code.storedMode.toString());
				} else {
					// refuse a code whose seed a run in progress already holds
					for (RunSnapshot snap : GamesInProgress.loadAll()) {
						// The loop does not stop at a match, and every match sets the same
						// message.
						if (snap.customSeed.isEmpty() && snap.seed == code.serial) {
							problem = Messages.get(HeroSelectScene.class, "custom_seed_duplicate");
						}
					}
				}
				if (problem != null) {
					Game.currentStage.layer.addToFront(new WndMessage(problem));
					return;
				}
				// show the code in groups of five characters
				String shown = GateCode.normalize(text);
				StringBuilder grouped = new StringBuilder();
				// A dash goes before each index that is a positive multiple of five, so an
				// 11-character code becomes ABCDE-FGHIJ-K.
				for (int gi = 0; gi < shown.length(); gi++) {
					if (gi > 0 && gi % 5 == 0) grouped.append('-');
					grouped.append(shown.charAt(gi));
				}
				// A null biome shows the spill text in its place. The forged note is added only
				// when the checksum fails, and the nocount note is always appended.
				String body = Messages.get(GateCode.class, "offer",
						code.mode.toString(),
						code.biome == null ? Messages.get(GateCode.class, "spill")
								: code.biome.themeName(),
						Messages.titleCase(code.hero.title()),
						code.describe() + " " + Messages.get(GateCode.class,
								code.even ? "their_even" : "their_usual"))
						+ (code.checksumOk ? "" : "\n\n"
						+ Messages.get(GateCode.class, "forged"))
						+ "\n\n" + Messages.get(GateCode.class, "nocount");
				// The grouped text, dashes included, is what CodeOffer later decodes and starts from.
				Game.currentStage.layer.addToFront(new CodeOffer(options, Icons.get(code.mode.icon),
						Messages.get(GateCode.class, "title"), body,
						new String[]{
								Messages.get(GateCode.class, "go_even"),
								Messages.get(GateCode.class, "go_usual"),
								Messages.get(GateCode.class, "not_now")},
						code, grouped.toString()));
			}

			public CodeWindow(CodeButton owner, String title, String desc, String posText, String negText) {
				super(title, desc, "" , 32, posText, negText);
				this.owner = owner;
			}

			public final CodeButton owner;
		}
	}

	static class RenameButton extends StyledButton {

		public final StartOptions options;

		@Override
		public final void onClick() {
			// Nothing opens when no class is selected. The window is prefilled with that class's
			// current name and accepts 16 characters.
			HeroClass cls = GamesInProgress.selectedClass;
			if (cls == null) return;
			Game.currentStage.layer.addToFront(new RenameWindow(this,
					Messages.get( HeroSelectScene.class, "rename_title" ),
					Messages.get( HeroSelectScene.class, "rename_desc", Messages.titleCase(cls.title()) ),
					GateSettings.heroName(cls),
					Messages.get( HeroSelectScene.class, "rename_set" ),
					Messages.get( HeroSelectScene.class, "rename_clear" ),
					cls
			));
		}

		public RenameButton(StartOptions options, String text) {
			super(Chrome.Kind.BLANK, text, 6);
			this.options = options;
		}

		static class RenameWindow extends WndTextInput {

			@Override
			public final void onConfirm(String text, boolean save) {
				// Blank or whitespace-only input counts the same as cancel and clears the name for
				// this class.
				String name = (text == null) ? "" : text.trim();
				if (save && !name.isEmpty()) {
					GateSettings.setHeroName(heroClass, name);
					owner.icon(Icons.get(Icons.RENAME_ON));
					owner.label.setColor(0.7f, 1.4f, 1.0f);
				} else {
					GateSettings.setHeroName(heroClass, "");
					owner.icon(Icons.get(Icons.RENAME_OFF));
					owner.label.reset();
				}
				// Selecting the class again happens only if it is still the selected class, since
				// the window may outlive a class change.
				if (GamesInProgress.selectedClass == heroClass) {
					owner.options.heroSelect.selectClass(heroClass);
				}
				owner.options.heroSelect.updateOptionsIcon();
			}

			public RenameWindow(RenameButton owner, String title, String desc, String initial, String posText, String negText, HeroClass heroClass) {
				super(title, desc, initial, 16, posText, negText);
				this.heroClass = heroClass;
				this.owner = owner;
			}

			public final HeroClass heroClass;
			public final RenameButton owner;
		}
	}

	static class MarksButton extends StyledButton {

		public final StartOptions options;

		@Override
		public final void onClick() {
			Game.currentStage.layer.addToFront(new MarksWindow(this));
		}

		public MarksButton(StartOptions options, String text) {
			super(Chrome.Kind.BLANK, text, 6);
			this.options = options;
		}

		static class MarksWindow extends WndGateMarks {

			@Override
			public final void onCancel() {
				// Closing the window is the point where the marks may have changed, so the button
				// icon and the scene icon are both recomputed here.
				hide();
				// refresh the button icon to the current marks state
				owner.icon(Icons.get(WndGateMarks.hasMarks()
						? Icons.CHALLENGE_ON : Icons.CHALLENGE_OFF));
				owner.options.heroSelect.updateOptionsIcon();
			}

			public MarksWindow(MarksButton owner) {
				super();
				this.owner = owner;
			}

			public final MarksButton owner;
		}
	}

	static class CodeOffer extends WndOptions {


		@Override
		public final boolean hasInfo( int index ) {
			// Only the first choice, the even run, has an info entry.
			return index == 0;
		}

		@Override
		public final void onInfo( int index ) {
			Game.currentStage.layer.addToFront(new WndMessage(
					Messages.get(GateCode.class, "even_info")));
		}

		@Override
		public final void onSelect(int index) {
			// Index 0 starts an even run, index 1 opens the loadout before a usual run, and any
			// other index, such as not now, does nothing.
			HeroSelectScene heroSelect = options.heroSelect;
			HeroClass hero = code.hero;
			String seed = seedText;
			if (index == 0) {
				heroSelect.selectClass(hero);
				Gate.GameMode taken = null;
				// decode the code again before the run is started from it
				GateCode.Code recheck = GateCode.parse(seed);
				if (recheck != null) {
					GateCode.pendingEven = true;
					Gate.resetFlags();
					GamesInProgress.selectedClass = recheck.hero;
					GateCode.pendingCode = seed;
					taken = recheck.storedMode;
				}
				if (taken != null) {
					// The run starts at the rank stored in the code, after the pending flag, the
					// cleared flags, the selected class and the pending code are set.
					WndGateRank.startRun(taken);
				}
			} else if (index == 1) {
				heroSelect.selectClass(hero);
				// The usual run starts from the grouped seed text only once the loadout window
				// calls its callback.
				Game.currentStage.layer.addToFront(new WndLoadout(hero,
						() -> GateCode.startGameRunRaw(seed, false, null)));
			}
		}

		public CodeOffer(StartOptions options, Sprite icon, String title, String message, String[] choices, GateCode.Code code, String seedText) {
			super(icon, title, message, choices);
			this.code = code;
			this.seedText = seedText;
			this.options = options;
		}

		public final GateCode.Code code;
		public final String seedText;
		public final StartOptions options;
	}
}
