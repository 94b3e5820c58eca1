package at.solmerel.gate;

import at.solmerel.gate.input.GameAction;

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
}
