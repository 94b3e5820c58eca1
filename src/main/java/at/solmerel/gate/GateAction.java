/*
 * Defines the game's named key actions and the default keyboard and controller bindings that
 * GateDelver.onCreate passes to KeyBindings.load at start. Four constants reuse the engine's own
 * GameAction objects, so every action can be reached through this one class. The rest are new
 * GateAction instances built from a name string. Both default maps go from a key or button code to
 * an action, so one action can sit on several keys, but each code holds only one action.
 */
package at.solmerel.gate;

import at.solmerel.gate.input.GameAction;

import java.util.LinkedHashMap;

import com.badlogic.gdx.Input;

/**
 * The game's own key actions, beside the engine's basic ones.
 */
public class GateAction extends GameAction {

	public GateAction( String name ) {
		super( name );
	}

	/**
	 * These are the engine's own objects, not copies, so binding BACK here binds the very action
	 * the engine checks for.
	 */
	public static final GameAction NONE           = GameAction.none;
	public static final GameAction BACK           = GameAction.back;
	public static final GameAction primaryClick   = GameAction.leftClick;
	public static final GameAction secondaryClick = GameAction.rightClick;

	public static final GateAction CANCEL         = new GateAction( "cancel" );

	public static final GateAction HERO_INFO      = new GateAction( "hero_info" );
	public static final GateAction JOURNAL        = new GateAction( "journal" );
	public static final GateAction RESUME         = new GateAction( "resume" );
	public static final GateAction ABILITY_SLOT   = new GateAction( "ability_slot" );
	public static final GateAction TAG_ATTACK     = new GateAction( "tag_attack" );
	public static final GateAction TAG_ACTION     = new GateAction( "tag_action" );

	public static final GateAction BAG_1          = new GateAction( "bag_1" );
	public static final GateAction BAG_2          = new GateAction( "bag_2" );
	public static final GateAction BAG_3          = new GateAction( "bag_3" );
	public static final GateAction BAG_4          = new GateAction( "bag_4" );
	public static final GateAction BAG_5          = new GateAction( "bag_5" );

	public static final GateAction NEXT_TAB       = new GateAction( "next_tab" );
	public static final GateAction SCROLL_UP      = new GateAction( "scroll_up" );
	public static final GateAction SCROLL_DOWN    = new GateAction( "scroll_down" );
	public static final GateAction ZOOM_IN        = new GateAction( "zoom_in" );
	public static final GateAction ZOOM_OUT       = new GateAction( "zoom_out" );

	public static final GateAction up             = new GateAction( "up" );
	public static final GateAction down           = new GateAction( "down" );
	public static final GateAction left           = new GateAction( "left" );
	public static final GateAction right          = new GateAction( "right" );

	/** The keyboard's keys at first start (libGDX key codes); the first key of an action is the one shown. */
	public static final LinkedHashMap<Integer, GameAction> DEFAULT_KEYS = new LinkedHashMap<>();
	/** The controller's buttons at first start (96-110, and 1019-1022 for its D-pad). */
	public static final LinkedHashMap<Integer, GameAction> DEFAULT_BUTTONS = new LinkedHashMap<>();

	static {
		// Escape is put in before the back key, so by the map's insertion order Escape is the key
		// shown for BACK; both keys still trigger it.
		DEFAULT_KEYS.put( Input.Keys.ESCAPE,    BACK );
		DEFAULT_KEYS.put( Input.Keys.BACK,      BACK );          // the back key and gesture
		// Backspace goes to CANCEL, an action kept apart from BACK.
		DEFAULT_KEYS.put( Input.Keys.BACKSPACE, CANCEL );
		DEFAULT_KEYS.put( Input.Keys.H,         HERO_INFO );
		DEFAULT_KEYS.put( Input.Keys.J,         JOURNAL );
		DEFAULT_KEYS.put( Input.Keys.R,         RESUME );
		DEFAULT_KEYS.put( Input.Keys.Q,         ABILITY_SLOT );
		DEFAULT_KEYS.put( Input.Keys.A,         TAG_ATTACK );
		DEFAULT_KEYS.put( Input.Keys.E,         TAG_ACTION );
		// The number keys 1 to 5 line up with BAG_1 to BAG_5 in order.
		DEFAULT_KEYS.put( Input.Keys.NUM_1,     BAG_1 );
		DEFAULT_KEYS.put( Input.Keys.NUM_2,     BAG_2 );
		DEFAULT_KEYS.put( Input.Keys.NUM_3,     BAG_3 );
		DEFAULT_KEYS.put( Input.Keys.NUM_4,     BAG_4 );
		DEFAULT_KEYS.put( Input.Keys.NUM_5,     BAG_5 );
		DEFAULT_KEYS.put( Input.Keys.TAB,       NEXT_TAB );
		DEFAULT_KEYS.put( Input.Keys.PAGE_UP,   SCROLL_UP );
		DEFAULT_KEYS.put( Input.Keys.PAGE_DOWN, SCROLL_DOWN );
		DEFAULT_KEYS.put( Input.Keys.PLUS,      ZOOM_IN );
		DEFAULT_KEYS.put( Input.Keys.MINUS,     ZOOM_OUT );
		// The arrow keys drive the four lowercase direction actions; the controller's D-pad codes
		// below map onto the same four objects.
		DEFAULT_KEYS.put( Input.Keys.UP,        up );
		DEFAULT_KEYS.put( Input.Keys.DOWN,      down );
		DEFAULT_KEYS.put( Input.Keys.LEFT,      left );
		DEFAULT_KEYS.put( Input.Keys.RIGHT,     right );

		// A and X give the primary and secondary click, and B gives BACK, the same action that
		// Escape triggers.
		DEFAULT_BUTTONS.put( Input.Keys.BUTTON_A, primaryClick );
		DEFAULT_BUTTONS.put( Input.Keys.BUTTON_X, secondaryClick );
		DEFAULT_BUTTONS.put( Input.Keys.BUTTON_B, BACK );
		DEFAULT_BUTTONS.put( 1019, up );
		DEFAULT_BUTTONS.put( 1020, down );
		DEFAULT_BUTTONS.put( 1021, left );
		DEFAULT_BUTTONS.put( 1022, right );
	}
}
