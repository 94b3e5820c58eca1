/*
 * Boss sprites that load a named mob sheet at scale 1; the no-argument form uses the templar
 * sheet, and the nested classes each pick their own.
 */
package at.solmerel.gate.sprites;

public class GuildCaptainSprite extends GateBossSprite {

	public GuildCaptainSprite( String texture ) {
		setSheetScaled( texture, 1f );
	}

	public GuildCaptainSprite() {
		this( "mobs/knight_templar" );
	}

	public static class DoubleGateMaster extends GuildCaptainSprite {
		public DoubleGateMaster() {
			super( "mobs/double_gate_master" );
		}
	}

	public static class RedGateMaster extends GuildCaptainSprite {
		public RedGateMaster() {
			super( "mobs/red_gate_master" );
		}
	}
}
