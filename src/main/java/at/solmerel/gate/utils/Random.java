package at.solmerel.gate.utils;

import at.solmerel.gate.app.Game;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.IndexComparator;

/**
 * Global random source built on a stack of streams. Every draw uses the top stream, and all stream
 * access goes through lock.
 */
public class Random {
	public static final Object lock = new Object();
	public static ArrayDeque<java.util.Random> streams = new ArrayDeque<>();
	public static final java.util.Random seeder = new java.util.Random();

	static {
		// A base stream is pushed at class load so peek() never returns null. popStream refuses to
		// remove this last one.
		streams.push(new java.util.Random());
	}
	
	public static int nextIntInRange(int min, int max){
		// Averaging two floats clusters results toward the middle. For min 1 and max 6: 6 * avg
		// lies in [0, 6), so the result is 1..6, with 3 and 4 likelier than 1 or 6.
		return min + (int)(((max - min + 1) * (nextFloat2()+nextFloat2()) / 2f));
	}

	public static int nextInt2( int bound ) {
		// Returns 0 for bound <= 0, where java.util.Random.nextInt would throw.
		if (bound <= 0) {
			return 0;
		}
		
		synchronized (lock) {
			return streams.peek().nextInt( bound );
		}
	}

	public static int nextIntRange( int min, int max ) {
		// For min 3 and max 5 this is nextInt2(3) + 3, giving 3..5. When max < min the bound is <=
		// 0 and the result is min.
		return nextInt2( max - min + 1 ) + min;
	}

	public static float nextFloat2() {
		synchronized (lock) {
			return streams.peek().nextFloat();
		}
	}

	public static long nextLong2() {
		synchronized (lock) {
			return streams.peek().nextLong();
		}
	}

	public static float nextFloatInRange( float min, float max ) {
		// The result lies in [min, max), because nextFloat2 never returns 1.
		return nextFloat2() * (max - min) + min;
	}

	public static void shuffle(ArrayList<?> list){
		synchronized (lock) {
			Collections.shuffle(list, streams.peek());
		}
	}
	
	/**
	 * Returns null for an empty collection. Non-List collections are walked in iteration order up
	 * to the drawn index.
	 */
	public static Object pickRandom( Collection<?> c ) {
		
		if (c.isEmpty()) {
			return null;
		} else if (c instanceof List) {
			return ((List<?>)c).get( nextInt2(c.size()) );
		}
		
		int index = nextInt2( c.size() );
		
		for (Object o : c){
			if (index-- == 0){
				return o;
			}
		}

		return null;
		
	}

	/**
	 * Negative weights count as 0. Weights {1, 3} give a total of 4: a draw below 1 returns 0,
	 * otherwise 1, so 25% against 75%. Returns -1 when no weight is positive.
	 */
	public static int weightedIndex (float[] weightsArray) {
		
		float totalWeight = 0;
		for (float v : weightsArray) {
			totalWeight += Math.max(v, 0);
		}
		
		float result = nextFloat2() * totalWeight;
		float cumulative = 0;
		for (int i = 0; i < weightsArray.length; i++) {
			cumulative += Math.max(weightsArray[i], 0);
			if (result < cumulative) {
				return i;
			}
		}
		
		return -1;
	}

	public static Object weightedKey (HashMap<?, Float> map) {

		// HashMap iteration order is unspecified, so keys of maps other than LinkedHashMap are
		// sorted before weights are lined up with them.
		ArrayList<?> keys = new ArrayList<>( map.keySet());
		if (!(map instanceof LinkedHashMap)){
			keys.sort(new IndexComparator(10));
		}

		int size = keys.size();
		float[] weightsArray = new float[size];
		for (int i = 0; i < size; i++) {
			weightsArray[i] = map.get(keys.get(i));
		}
		
		float totalWeight = 0;
		for (float v : weightsArray) {
			totalWeight += v;
		}

		// Unlike weightedIndex, negatives here are summed as they are. A total <= 0 returns null
		// before any draw.
		if (totalWeight <= 0) {
			return null;
		}

		int index = weightedIndex(weightsArray);
		return index >= 0 ? keys.get(index) : null;
	}
	
	public static void popStream(){
		synchronized (lock) {
			if (streams.size() > 1) {
				streams.pop();
				return;
			}
		}
		// Reported after the lock is released. The base stream stays in place.
		Game.reportError(new RuntimeException("the last random stream cannot be popped"));
	}
	
	public static void pushStream(){
		synchronized (lock) {
			// Each pushed stream gets its own seed from seeder.
			streams.push(new java.util.Random(seeder.nextLong()));
		}
	}
	
	public static void pushSeededStream( long seed ){
		synchronized (lock) {
			// Seeds are mixed first, so nearby seeds such as 1 and 2 start unrelated streams.
			streams.push(new java.util.Random(mixSeed(seed)));
		}
	}
	
	public static String describe( Object obj ) {
		if (obj instanceof Class) {
			return ((Class<?>) obj).getName();
		} else if (obj instanceof Enum<?>) {
			// An enum becomes its declaring class name plus the ordinal padded to five digits,
			// e.g. "#00003" for ordinal 3.
			return ((Enum<?>) obj).getDeclaringClass().getName() + String.format("#%05d", ((Enum<?>) obj).ordinal());
		} else {
			return String.valueOf(obj);
		}
	}

	/**
	 * Three xor-shift-multiply rounds with shifts 32, 29 and 32, then a final xor-shift by 29.
	 * Multiplication wraps at 64 bits.
	 */
	public static long mixSeed (long seed) {
		for (int i = 0; i < 3; i++) {
			int shift = (i == 1 ? 29 : 32);
			seed = (seed ^ (seed >>> shift)) * -4710160504952957587L;
		}
		return (seed ^ (seed >>> 29));
	}
}
