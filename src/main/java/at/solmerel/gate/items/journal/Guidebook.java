package at.solmerel.gate.items.journal;

/**
 * The first page of the adventurer's guide, lying at the entrance of the first floor. Picking it
 * up opens the guide at its introduction.
 */
public class Guidebook extends GuidePage {

    {
        pageId = "Intro";
    }
}
