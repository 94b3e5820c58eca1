/*
 * Answers as a store where no product is owned or priced, and purchase never calls back.
 */
package at.solmerel.gate.online;

public class OnlineStore {

	public boolean isOwned(String productId) { return false; }

	public String getPrice(String productId) { return null; }

	public interface PurchaseCallback { void onPurchase(boolean success); }

	public void purchase(String productId, PurchaseCallback callback) {}

}
