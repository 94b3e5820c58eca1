/*
 * Holds per-minion stats for three tiers, each tier given as health, defense, attack and a float
 * scale; each staff assigns one constant to its balance field.
 */
package at.solmerel.gate.items.weapon.melee.staffs;

public enum MinionBalanceTable {
	SLIME(20, 1, 5, 1, 30, 0, 3, 1.5f, 32, 0,0,2),
	DRAKE(50, 0, 1, 1,  50, 0, 1, 2,  50, 0, 1, 3),
	SKELETON(90, 5, 10, 1,  45, 6, 15, 1, 20, 7, 20,1),
	GOLEM(45, 20, 35, 1.75f,  55, 15, 26,3,  65, 8, 17,5);


	/**
	 * Arguments come in groups of four per tier, in the order health, defense, attack, scale; for
	 * example GOLEM's tier 2 is 55 health, 15 defense, 26 attack and scale 3.
	 */
	MinionBalanceTable(int tier1Health, int tier1Defense, int tier1Attack, float tier1Scale, int tier2Health, int tier2Defense, int tier2Attack, float tier2Scale, int tier3Health, int tier3Defense, int tier3Attack, float tier3Scale) {
		this.tier1Health = tier1Health;
		this.tier1Defense = tier1Defense;
		this.tier1Attack = tier1Attack;
		this.tier1Scale = tier1Scale;

		this.tier2Health = tier2Health;
		this.tier2Defense = tier2Defense;
		this.tier2Attack = tier2Attack;
		this.tier2Scale = tier2Scale;

		this.tier3Health = tier3Health;
		this.tier3Defense = tier3Defense;
		this.tier3Attack = tier3Attack;
		this.tier3Scale = tier3Scale;
	}

	/**
	 * Fields are public and final, so each constant's values stay fixed once built.
	 */
	public final int tier1Health;
	public final int tier1Defense;
	public final int tier1Attack;
	public final float tier1Scale;

	public final int tier2Health;
	public final int tier2Defense;
	public final int tier2Attack;
	public final float tier2Scale;

	public final int tier3Health;
	public final int tier3Defense;
	public final int tier3Attack;
	public final float tier3Scale;
}
