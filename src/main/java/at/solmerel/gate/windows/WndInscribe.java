/*
 * Provides a crafting window where the player enters a recipe code by pressing dots on a
 * three-by-three grid. In CREATE mode it lists known recipes, shows the result for the current
 * input and the scroll and blood costs; in RESTORE mode it shows a partly masked copy of
 * restoreText instead. Each DotButton press appends its digit to the shared sequence, draws a line
 * from the previous dot and calls updateResult. Once the sequence has six or more digits,
 * updateResult looks it up both forward and reversed. The grid, input text and result text are
 * placed below content.cursorY, which the constructor advances step by step.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.inscriptions.BeastBlood;
import at.solmerel.gate.items.inscriptions.BlankScroll;
import at.solmerel.gate.items.inscriptions.Inscriptions;
import at.solmerel.gate.levels.secrets.RestoreCallback;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.StatColumn;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Visual;

import java.util.ArrayList;

import unnamed.ActionTask;
import unnamed.Interpolator;

public class WndInscribe extends WndCraft {

	public enum Mode {
		CREATE,
		RESTORE
	}

	public final Mode mode;
	public final String restoreText;
	public final Item scroll;

	public RestoreCallback secretLevel;

	/**
	 * Digits 1 to 9 of the pressed dots in press order; a digit appears at most once because
	 * onPressed ignores dots already pressed.
	 */
	public final StringBuilder sequence = new StringBuilder();

	public final Widget dotLayer = new Widget();
	/**
	 * Index 0 to 8 holds the button numbered 1 to 9, laid out row by row.
	 */
	public final DotButton[] dots = new DotButton[9];
	public final WrappedText inputText;
	public WrappedText resultText;

	/**
	 * Set only in CREATE mode with at least one known recipe, so layout checks it for null.
	 */
	public PagePane recipePane;

	/**
	 * Top-left corner of the 84-pixel grid square, fixed after the text above it is placed.
	 */
	public final float originX;
	public final float originY;

	public WndInscribe(Mode mode, String restoreText, BlankScroll scroll){
		this.mode = mode;
		this.restoreText = restoreText;
		this.scroll = scroll;

		BeastBlood blood = null;

		if (mode == Mode.CREATE) {
			Hero hero = Run.instance.hero;
			if (hero != null) {
				blood = BlankScroll.findBlood( hero );
			}
		}

		setTitle( new ItemSprite( mode == Mode.CREATE ? 360 : 368, null ),
				Messages.get( this, mode == Mode.CREATE ? "title" : "title_restore" ) );

		if (mode == Mode.CREATE) {

			content.addPlainText( 6, -1, Messages.get( this, "info" ) );

			content.addHeading( Messages.get( this, "known" ) );
			ArrayList<Inscriptions.Recipe> knownRecipes = Inscriptions.knownRecipes();

			if (knownRecipes.isEmpty()) {
				content.addPlainText( 6, 0x9A9AA8, Messages.get( this, "none_known" ) );
			} else {
				StatColumn statCol = new StatColumn( pageWidth - 3 );
				float recipeHeight;
				// replace("", " ") puts a space between every character and trim drops the outer
				// ones, so the code 123456 shows as "1 2 3 4 5 6".
				for (Inscriptions.Recipe recipe : knownRecipes){
					// we space stuff out with spaces for readability
					statCol.addSingle( recipe.displayName(), recipe.code.replace( "", " " ).trim() );
				}
				// The column's height comes from its cursor after all rows are added.
				float columnHeight = statCol.height = statCol.cursorY;
				statCol.setSize( pageWidth - 3, columnHeight );
				recipePane = new PagePane(statCol);
				add(recipePane);
				// at most five rows are visible at once, the rest scrolls
				recipeHeight = Math.min(statCol.cursorY, 5.0f * statCol.cursorY / knownRecipes.size());
				// With 8 recipes and a cursor of 80, rows average 10, so the pane is 50 tall; with
				// 3 recipes the full 30 fits.
				recipePane.setBounds( 0, content.cursorY, pageWidth, recipeHeight );

				content.cursorY += recipeHeight + 2;
			}
			
		} else {

			String recipeStr;
			// A null restoreText gives an empty hint.
			if (restoreText == null){
				recipeStr = "";
			} else {
				StringBuilder recipeStrBd = new StringBuilder();
				// Each inner character is kept when nextInt(2) is nonzero and otherwise replaced
				// by '?', so 12345 might show as "1 ? 3 ? 5".
				for (int i = 0;i < restoreText.length(); i++){
					// show the first and last character in a recipe always, otherwise random 50/50
					recipeStrBd.append( i == 0 || i == restoreText.length()-1 || Random.nextInt( 2 ) != 0
							? restoreText.charAt( i )
							: '?' );
				}
				// we space stuff out with spaces for readability
				recipeStr = recipeStrBd.toString().replace( "", " " ).trim();
			}
			content.addPlainText( 6, -1, Messages.get( this, "info_restore", recipeStr ) );

		}
		
		// Centers the 84-wide grid on the page, 4 pixels below the content placed so far.
		originX = (pageWidth-84f)/2f;
		originY = content.cursorY + 4f;

		Visual circle = new Swatch( 84, 84, 0x40000000 );
		circle.posX = originX;
		circle.posY = originY;
		add( circle );

		add( dotLayer );
		for (int i = 0; i < 9; i++){

			dots[i] = new DotButton( i+1 );

			// Dot i sits in column i%3 and row i/3 with 28-pixel spacing and a 14-pixel inset. For
			// i=4 the centre is originX+42, originY+42; the 18-pixel button is shifted back 9 to
			// centre on that point.
			float px = originX + (14 + 28*(i%3));
			float py = originY + (14 + 28*(i/3));
			dots[i].setBounds(px-9, py-9, 18, 18);
			add(dots[i]);

		}

		inputText = UiScene.createText( 7, "" );
		inputText.setPosition( originX, originY + 84.0f + 3.0f );
		add( inputText );

		// Leaves 14 pixels under the grid for inputText before more content is added.
		content.cursorY = originY + 84.0f + 14.0f;

		boolean sufficientIngredients = true;
		if (mode == Mode.CREATE) {
			resultText = UiScene.createText( 6, "" );
			resultText.setMaxWidth(pageWidth);
			add( resultText );

			resultText.setPosition( 0, content.cursorY );
			content.cursorY += 16;
			// Shows the initial six-digit hint before any dot is pressed.
			updateResult();

			content.addHeading( Messages.getByClass(WndCraft.class, "cost") );

			if (scroll != null) {
				ItemSprite scrollIcon = new ItemSprite( scroll );
				String scrollCount = Messages.getByClass(WndCraft.class, "uses", Messages.titleCase( scroll.title() ));
				addIngredient( scrollIcon, scrollCount, true, null );
			}

			ItemSprite bloodIcon;
			String bloodCount;

			// Without blood, a placeholder sprite and the no-blood message are shown, and the
			// ingredient is passed as unavailable.
			if (blood == null) {
				bloodIcon = new ItemSprite( 361, null );
				bloodCount = Messages.get( this, "no_blood" );
			} else {
				bloodIcon = new ItemSprite( blood );
				bloodCount = Messages.getByClass(WndCraft.class, "uses", Messages.titleCase( blood.title() ));
			}

			addIngredient( bloodIcon, bloodCount, blood != null, null );
		}
		// In CREATE mode the confirm action is available only when both blood and a scroll are
		// present. In RESTORE mode sufficientIngredients stays true.
		if (mode != Mode.RESTORE && (blood == null || scroll == null)) {
			sufficientIngredients = false;
		}

		setButtons(Messages.get(this, "clear"), new DialogAction( this, 2 ), Messages.get( this, (mode == Mode.CREATE ? "inscribe" : "restore")), null, sufficientIngredients, new ActionTask( 28, this ));
	}
	
	@Override
	public final void layout( int width, int height ) {
		super.layout( width, height );

		// recipePane is null in RESTORE mode or when no recipe is known.
		if( recipePane != null ){
			// re-apply the pane's current position after the window is laid out
			recipePane.setPosition( recipePane.posX, recipePane.posY );
		}

	}

	// get the full recipe being input and format it into a nice string
	public final void updateResult(){
		// Returns early in RESTORE mode, where resultText is never created.
		if (resultText == null) return;


		String input = sequence.toString();
		Inscriptions.Recipe r = null;

		// The reverse lookup lets a path drawn end to start match, so 654321 finds a recipe stored
		// as 123456.
		if (input.length() >= 6){

			r = Inscriptions.recipes.get(input);

			// try the same path drawn in reverse
			if (r == null){
				r = Inscriptions.recipes.get(new StringBuilder( input ).reverse().toString());
			}

		}

		Hero hero = Run.instance.hero;
		BeastBlood blood = hero != null ? BlankScroll.findBlood( hero ) : null;

		// Input under 6 digits asks for more. A recipe the player knows, with blood present, lists
		// its products. Anything else, including an unknown recipe or missing blood, shows the
		// unknown message.
		if (input.length() < 6) {
			resultText.setText( Messages.get( this, "result_none", 6) );
			resultText.setColor( 0x9A9AA8 );
		} else if (r != null && r.isKnown() && blood != null) {
			StringBuilder result = new StringBuilder();
			// The products depend on the blood's rank.
			ArrayList<Item> products = Inscriptions.createItems( r, blood.getRank() );
			for (Item product : products){
				if (result.length() > 0) result.append(", ");
				// Only quantities above 1 get a count, giving for example "3x Name, Name".
				result.append( product.quantity > 1 ? product.quantity + "x " : "" );
				result.append( Messages.titleCase(product.title()));
			}
			resultText.setText( Messages.get( this, "result_known", result.toString() ) );
			resultText.setColor( 0x70E070 );
		} else {
			resultText.setText(Messages.get(this, "result_unknown"));
			resultText.setColor(0xFFCC66);
		}

		UiScene.align( resultText );
	}

	/**
	 * A grid dot that extends the enclosing window's shared sequence when pressed.
	 */
	public class DotButton extends Pressable {

		public final int index;
		public Swatch dot;

		public DotButton(int index){
			super();
			this.index = index;
		}

		@Override
		public final void init() {
			super.init();

			add( dot = new Swatch( 6, 6, 0xFFE8ECEF) );
		}

		@Override
		public final void layout() {
			super.layout();
			dot.posX = Interpolator.centered( width, 6, 2, posX );
			dot.posY = Interpolator.centered( height, 6, 2, posY );
		}

		@Override
		public final void onPressed() {
			// Indexes are single digits, so the substring search finds exactly a repeated dot.
			if (sequence.indexOf(Integer.toString(index)) < 0){

				StringBuilder s = sequence;

				if (s.length() > 0){
					// Turns the last digit back into a 0-based grid index; '5' gives 4.
					int lastIdx = s.charAt(s.length()-1)-'1';

					float lastX = (14+ 28* (lastIdx%3)) +  originX;
					float lastY = (14+ 28* (lastIdx/3)) + originY;
					float nextX = (14+ 28* ((index-1)%3)) + originX;
					float nextY = (14+ 28* ((index-1)/3)) + originY;

					float x0 = lastX;
					float y0 = lastY;

					float xDiff = nextX - lastX;
					float xDiffAbs = Math.abs(xDiff);
					float yDiff = nextY - lastY;
					float yDiffAbs = Math.abs(yDiff);
					// Draws one 2-pixel square per 2 pixels of the longer axis. From dot 1 to dot
					// 3 the x span is 56, giving 28 steps and 29 squares.
					int numDots = (int)Math.max(xDiffAbs, yDiffAbs)/2;
					for (int i = 0; i <= numDots; i++){
						Visual line = new Swatch( 2, 2, 0xFFB02020 );
						// Math.max avoids division by zero; the -1 centres each 2-pixel square on
						// the path.
						line.posX = x0 + xDiff*i/Math.max(1, numDots) - 1;
						line.posY = y0 + yDiff*i/Math.max(1, numDots) - 1;
						dotLayer.add( line );
					}

				}

				s.append(index);
				// Recolours the pressed dot to mark it as used.
				dots[index-1].dot.setColor( 0xFFE04040 );

				inputText.setText(s.toString().replace("", " ").trim());

				updateResult();
			}

		}

	}

}
