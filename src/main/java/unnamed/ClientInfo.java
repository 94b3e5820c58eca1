/*
 * Wraps an AndroidInfo in a client value whose type is always ANDROID_FIREBASE, so equality,
 * hashing and text differ only by the wrapped androidInfo.
 */
package unnamed;

public final class ClientInfo extends ClientInfoBase {
	public final AndroidInfo androidInfo;
	
	public ClientInfo(AndroidInfo androidInfo) {
		
		this.androidInfo = androidInfo;
	}
	
	@Override
	public final boolean equals(Object object) {
		if (object == this) return true;
		
		if (object instanceof ClientInfoBase) {
			ClientInfoBase other = (ClientInfoBase) object;
			ClientType clientType = ClientType.ANDROID_FIREBASE;
			if (clientType.equals(clientType)) {
				AndroidInfo otherAndroidClientInfo = ((ClientInfo) other).androidInfo;
				if (androidInfo.equals(otherAndroidClientInfo)) return true;
			}
		}
		
		return false;
	}
	
	@Override
	public final int hashCode() {

		// Mixes the constant type hash with the info hash, using 1000003 as the multiplier, so
		// equal androidInfo values give equal hashes.
		int hash = ClientType.ANDROID_FIREBASE.hashCode() ^ 1000003;
		hash = hash * 1000003;
		hash = hash ^ androidInfo.hashCode();
		
		return hash;
	}
	
	@Override
	public final String toString() {
		
		return "ClientInfo{" +
				"clientType=" + ClientType.ANDROID_FIREBASE +
				", androidClientInfo=" + androidInfo +
				"}";
	}
}
