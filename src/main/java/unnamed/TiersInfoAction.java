/*
 * Maps a fixed type number to a page and shows it through WndPage.showDialog, building a new page
 * object on each run.
 */
package unnamed;

import at.solmerel.gate.windows.WndHelp;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndSettings;
import at.solmerel.gate.windows.WndSkillTiers;

/**
 * The action of a row in the help, settings and hero pages: type selects the page it opens.
 */
public final class TiersInfoAction implements Runnable {
	public final int type;

	public TiersInfoAction(int type) {
		this.type = type;
	}

	@Override
	public final void run() {
		switch (this.type) {
		case 0:
			// Types 0 and 1 open help pages, 2 opens the skill tier page, and 4 to 11 open the
			// settings sections.
			WndPage.showDialog(new WndHelp.BugReport());
			break;
		case 1:
			WndPage.showDialog(new WndHelp.LogShare());
			break;
		case 2:
			WndPage.showDialog(new WndSkillTiers());
			break;
		case 4:
			WndPage.showDialog(new WndSettings.Display());
			break;
		case 5:
			WndPage.showDialog(new WndSettings.Interface());
			break;
		case 6:
			WndPage.showDialog(new WndSettings.Accessibility());
			break;
		case 7:
			WndPage.showDialog(new WndSettings.Controls());
			break;
		case 8:
			WndPage.showDialog(new WndSettings.Audio());
			break;
		case 9:
			WndPage.showDialog(new WndSettings.Language());
			break;
		case 10:
			WndPage.showDialog(new WndSettings.Privacy());
			break;
		case 11:
			WndPage.showDialog(new WndSettings.GooglePlay());
			break;
		// No case exists for type 3, so it falls through to here and throws, as does any number
		// outside 0 to 11.
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
