/*
 * Shows one page of a notebook at a time as a document page. Each page has a fixed title, a scaled
 * icon, and a heading and body looked up from localized messages by page id. The page index is
 * zero-based into pageIds. The public constructor computes the heading and body and passes them to
 * the private one. The arrows close this window and show a new one for the neighbouring page, so
 * every page turn builds a fresh window.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Assets;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.DeveloperRoom;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;

/**
 * The developer's notebook from the {@link DeveloperRoom}, shown one page at a
 * time; the arrows close the page and open the previous or next one.
 */
public class WndNotebook extends WndDocPage {

  /** Ids of the notebook's pages; the last one is "last". */
  public static final String[] pageIds =
      {"2015", "2016", "2017", "2018", "2020", "2021", "2023", "2025", "2026", "last"};

  public WndNotebook() {
    this(0);
  }

  public WndNotebook(final int page) {
    this(
        page,
        Messages.get(DeveloperRoom.class, "notebook_title"),
        pageIcon(),
        pageTitle(page),
        pageBody(page));
  }

  private WndNotebook(final int page, String title, Sprite icon, String heading, String body) {

    super(title);

    // The page number is shown one-based: index 0 reads as page 1 of 10.
    String pageNumber =
        "- " + Messages.get(WndDocPage.class, "page", new Object[]{page + 1, pageIds.length}) + " -";
    setContent(new WndDocPage.Sheet(
        contentWidth,
        pageHeight - 24f - 3f,
        icon,
        null,
        heading,
        body,
        pageNumber), 24f);

    // The first page gets no back arrow and the last no forward arrow, so page 0 shows only the
    // right arrow and page 9 only the left.
    if (page > 0) {
      addArrow(page - 1, true, contentX + 4f);
    }
    if (page < pageIds.length - 1) {
      addArrow(page + 1, false, contentX + contentWidth - 24f - 4f);
    }

  }

  private static Sprite pageIcon() {
    // Takes a 16 by 16 cell at column 7, row 1 of the sheet and draws it at double size.
    Sprite icon = new Sprite(Assets.Effects.devRoomImage, 7 * 16, 1 * 16, 16, 16);
    PointF scale = icon.scale;
    scale.x = 2f;
    scale.y = 2f;
    return icon;
  }

  /** The page's heading: its id, or a localized title for the last page. */
  private static String pageTitle(final int page) {
    String id = pageIds[page];
    return id.equals("last")
        ? Messages.get(DeveloperRoom.class, "page_last_title")
        : id;
  }

  private static String pageBody(final int page) {
    String id = pageIds[page];
    if (id.equals("last")) {
      // The last page puts a version line and a blank line first only when Game.baseTitle is
      // non-null and non-empty.
      return (Game.baseTitle == null || Game.baseTitle.isEmpty()
              ? ""
              : Messages.get(DeveloperRoom.class, "page_last_version", new Object[]{Game.baseTitle}) + "\n\n")
          + Messages.get(DeveloperRoom.class, "page_last");
    }
    // Every other page uses the key "page_" plus its id.
    return Messages.get(DeveloperRoom.class, "page_" + id);
  }

  public final void addArrow(final int page, boolean left, float x) {
    final Sprite arrow = Icons.get(Icons.ARROW);
    arrow.setColorHex(0x7A6642);
    if (left) {
      arrow.flipX = true;
      arrow.setRegion(arrow.region);
    }
    Widget arrowBtn = new IconButton(arrow) {
      @Override
      public void onTap() {
        WndNotebook.this.dismiss();
        GameScene.show(new WndNotebook(page));
      }
    };
    // Both arrows use a 24 px square 28 px above the page bottom; only their x differs.
    arrowBtn.setBounds(x, pageHeight - 28, 24, 24);
    add(arrowBtn);
  }

}
