/*
 * STAND-IN for the client of the online boards (world rankings, gate breaks, first gate falls).
 * The boards' server can't be had here, so nothing is sent over the network: every request is
 * answered at once with no reply (null), the way the game's own result code treats a server that
 * can't be reached. A submitted run waits for upload in the setting "world_pending_runs" (the list
 * the game itself clears under the lock and counts on the boards), and with no server it stays
 * waiting. The name and the identity are kept locally in the settings; a name is taken as given.
 * The server address comes from the setting "world_server" (this machine by default); it is only
 * used to build endpoint strings. Only the members the game calls are here.
 */
package at.solmerel.gate.online;

import at.solmerel.gate.persistence.GameSettings;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BundleArray;
import unnamed.BundleWriter;
import unnamed.RecordState;
import unnamed.TaskHolder;

public final class WorldApi {

	private WorldApi() {}

	/** Receives the server's reply, or null when there is none. */
	public interface Callback {
		void onResult( BundleWriter response );
	}

	public static final String SERVER_SETTING = "world_server";
	public static final String DEFAULT_SERVER = "http://localhost:8080/";

	public static final AtomicBoolean busy = new AtomicBoolean( false );
	public static final AtomicBoolean saving = new AtomicBoolean( false );
	public static final AtomicBoolean requestPending = new AtomicBoolean( false );
	public static final Object lock = new Object();
	public static Object computation = null;
	public static TaskHolder entry = null;

	public static int board = 0;
	public static int attempts = 0;

	// --- requests --------------------------------------------------------------------------------

	public static String endpoint( String path ) {
		return GameSettings.getString( SERVER_SETTING, DEFAULT_SERVER ) + path;
	}

	public static RecordState createRequest( String path ) {
		return new RecordState( endpoint( path ) );
	}

	public static RecordState newRequest( String path ) {
		return createRequest( path );
	}

	public static RecordState newActivity( String path ) {
		return createRequest( path );
	}

	public static RecordState request( String path ) {
		return createRequest( path );
	}

	/** A request body that carries the session of this player. */
	public static BundleWriter newRequest( Session session ) {
		BundleWriter body = new BundleWriter();
		body.put( session.playerId, "playerId" );
		return body;
	}

	/** Adds the player's id to a request. */
	public static void authorize( RecordState request ) {
		request.subMap.put( "playerId", localPlayerId() );
	}

	public static void prepare( RecordState request ) {
		authorize( request );
	}

	public static void prepareRequest( RecordState request ) {
		authorize( request );
	}

	/** No server: the request is answered with no reply. */
	public static void send( RecordState request, Callback callback ) {
		answerUnreachable( callback );
	}

	public static void sendRequest( RecordState request, Callback callback ) {
		send( request, callback );
	}

	public static void request( String url, Callback callback ) {
		answerUnreachable( callback );
	}

	public static void fetch( String url, Callback callback ) {
		answerUnreachable( callback );
	}

	public static void post( String field, BundleWriter body, Callback callback ) {
		answerUnreachable( callback );
	}

	public static void saveField( String field, String value, Callback callback ) {
		answerUnreachable( callback );
	}

	private static void answerUnreachable( Callback callback ) {
		if (callback != null) callback.onResult( null );
	}

	/** A reply the game can use: one that is present and not an error. */
	public static boolean applyResponse( BundleWriter response ) {
		return response != null && response.optString( "error", "" ).isEmpty();
	}

	public static boolean isTransient( BundleWriter response ) {
		return response == null || !response.optString( "error", "" ).equals( "name_taken" );
	}

	public static void reportFailure( int requestId ) {
		requestPending.set( false );
	}

	public static void setBoard( int index ) {
		board = index;
	}

	public static void refresh( int delay ) {
		flushPendingRuns( delay );
	}

	// --- runs waiting for upload -------------------------------------------------------------------

	public static final String PENDING_SETTING = "world_pending_runs";

	public static BundleArray pendingUploads() {
		synchronized (lock) {
			return new BundleArray( GameSettings.getString( PENDING_SETTING, "[]" ) );
		}
	}

	private static void addPending( BundleWriter run ) {
		synchronized (lock) {
			GameSettings.putString( PENDING_SETTING, pendingUploads().put( run ).toString() );
		}
	}

	public static void submitRun( BundleWriter summary ) {
		addPending( summary );
		flushPendingRuns( 0 );
	}

	public static void submitStats( BundleWriter stats ) {
		addPending( stats );
		flushPendingRuns( 0 );
	}

	/** Would upload the waiting runs; with no server they stay waiting. */
	public static void flushPendingRuns( int delay ) {
		busy.set( false );
	}

	// --- player name -------------------------------------------------------------------------------

	public static final String NAME_SETTING = "world_name";
	public static final String NAME_CONFIRMED_SETTING = "world_name_confirmed";
	public static final String ID_SETTING = "world_player_id";

	public static String localPlayerId() {
		String id = GameSettings.getString( ID_SETTING, "" );
		if (id.isEmpty()) {
			id = UUID.randomUUID().toString();
			GameSettings.putString( ID_SETTING, id );
		}
		return id;
	}

	public static String localName() {
		return GameSettings.getString( NAME_SETTING, "" );
	}

	public static String playerName() {
		return localName();
	}

	public static String currentName() {
		return localName();
	}

	/** No server hands out a name: by default there is none. */
	public static String defaultName() {
		return "";
	}

	public static String nameOf( BundleWriter data ) {
		return data == null ? "" : data.optString( "name", "" );
	}

	public static String playerNameOf( BundleWriter data ) {
		return nameOf( data );
	}

	public static String pendingName( BundleWriter data ) {
		return data == null ? "" : data.optString( "pendingName", "" );
	}

	public static String encodeName( String name ) {
		return name.trim();
	}

	/** The server's name rules can't be had: a name is taken as it is. */
	public static boolean isValidName( String name ) {
		return true;
	}

	public static boolean isReserved( String name ) {
		return false;
	}

	public static void setLocalName( String name, boolean confirmed ) {
		GameSettings.putString( NAME_SETTING, name );
		GameSettings.put( NAME_CONFIRMED_SETTING, confirmed );
	}

	public static void saveName( String name, boolean confirmed ) {
		setLocalName( name, confirmed );
	}

	public static void onNameTaken( BundleWriter response ) {
		GameSettings.put( NAME_CONFIRMED_SETTING, false );
	}

	public static void setAttempts( int count ) {
		attempts = count;
	}

	public static void reset() {
		attempts = 0;
		requestPending.set( false );
	}

	/** A name is confirmed only by the server, which can't be reached. */
	public static boolean canRename() {
		return GameSettings.getBoolean( NAME_CONFIRMED_SETTING, false );
	}

	public static boolean canSignIn() {
		return false;
	}

	public static boolean canSuggest() {
		return false;
	}

	// --- identity ----------------------------------------------------------------------------------

	/** The player's world identity as kept here. */
	public static BundleWriter identity() {
		BundleWriter id = new BundleWriter();
		id.put( localPlayerId(), "playerId" );
		id.put( localName(), "name" );
		return id;
	}

	public static BundleWriter identityReport() {
		return identity();
	}

	public static boolean isValid( BundleWriter data ) {
		return data != null && !data.optString( "playerId", "" ).isEmpty();
	}

	public static boolean isValidIdentity( BundleWriter data ) {
		return isValid( data );
	}

	public static boolean hasProgress( BundleWriter data ) {
		return data != null && !data.optString( "progress", "" ).isEmpty();
	}

	/** Takes over the id and name of a stored identity. */
	public static void applyIdentity( BundleWriter data ) {
		if (!isValid( data )) return;
		GameSettings.putString( ID_SETTING, data.optString( "playerId", "" ) );
		String name = nameOf( data );
		if (!name.isEmpty()) GameSettings.putString( NAME_SETTING, name );
	}

	public static void restoreIdentity( BundleWriter data ) {
		applyIdentity( data );
	}

	// --- session and settings ----------------------------------------------------------------------

	public static final class Session {
		public final Object preferences;
		public final String playerId;

		Session( Object preferences, String playerId ) {
			this.preferences = preferences;
			this.playerId = playerId;
		}
	}

	public static Session context() {
		return new Session( GameSettings.getPrefs().primary, localPlayerId() );
	}

	public static Session session() {
		return context();
	}

	public static final class Settings {
		public void put( String key, boolean value ) {
			GameSettings.put( key, value );
		}

		public void flush() {
			GameSettings.getPrefs().commitEditor();
		}
	}

	public static Settings settings() {
		return new Settings();
	}
}
