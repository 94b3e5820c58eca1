/*
 * Turns a tab's page selection into an absolute crafting index and redraws the crafting tab.
 */
package unnamed;

import at.solmerel.gate.ui.PageTabs;
import at.solmerel.gate.windows.journal.CraftingTab;

public final class CraftingPageListener implements PageTabs.Listener {

    public final CraftingTab tab;
    public final int pageOffset;

    public CraftingPageListener(CraftingTab tab, int pageOffset) {
        this.tab = tab;
        this.pageOffset = pageOffset;
    }

    @Override
    public final void onSelected(int page) {
        // selectedIndex is static, so all tabs share it; for example, offset 4 and page 2 select
        // index 6.
        CraftingTab.selectedIndex = pageOffset + page;
        tab.relayout();
    }
}
