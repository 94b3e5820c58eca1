package at.solmerel.gate;

import at.solmerel.gate.input.GameAction;

import java.util.LinkedHashMap;

/**
 * The game's own key actions, beside the engine's basic ones.
 */
public class GateAction extends GameAction {

	public GateAction( String name ) {
		super( name );
	}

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
		DEFAULT_KEYS.put( 111, BACK );          // escape
		DEFAULT_KEYS.put( 4,   BACK );          // the back key and gesture
		DEFAULT_KEYS.put( 67,  CANCEL );        // backspace
		DEFAULT_KEYS.put( 36,  HERO_INFO );     // H
		DEFAULT_KEYS.put( 38,  JOURNAL );       // J
		DEFAULT_KEYS.put( 46,  RESUME );        // R
		DEFAULT_KEYS.put( 45,  ABILITY_SLOT );  // Q
		DEFAULT_KEYS.put( 29,  TAG_ATTACK );    // A
		DEFAULT_KEYS.put( 33,  TAG_ACTION );    // E
		DEFAULT_KEYS.put( 8,   BAG_1 );         // 1 to 5
		DEFAULT_KEYS.put( 9,   BAG_2 );
		DEFAULT_KEYS.put( 10,  BAG_3 );
		DEFAULT_KEYS.put( 11,  BAG_4 );
		DEFAULT_KEYS.put( 12,  BAG_5 );
		DEFAULT_KEYS.put( 61,  NEXT_TAB );      // tab
		DEFAULT_KEYS.put( 92,  SCROLL_UP );     // page up
		DEFAULT_KEYS.put( 93,  SCROLL_DOWN );   // page down
		DEFAULT_KEYS.put( 81,  ZOOM_IN );       // plus
		DEFAULT_KEYS.put( 69,  ZOOM_OUT );      // minus
		DEFAULT_KEYS.put( 19,  up );            // the arrow keys
		DEFAULT_KEYS.put( 20,  down );
		DEFAULT_KEYS.put( 21,  left );
		DEFAULT_KEYS.put( 22,  right );

		DEFAULT_BUTTONS.put( 96,   primaryClick );   // A
		DEFAULT_BUTTONS.put( 99,   secondaryClick ); // X
		DEFAULT_BUTTONS.put( 97,   BACK );           // B
		DEFAULT_BUTTONS.put( 1019, up );
		DEFAULT_BUTTONS.put( 1020, down );
		DEFAULT_BUTTONS.put( 1021, left );
		DEFAULT_BUTTONS.put( 1022, right );
	}
}
