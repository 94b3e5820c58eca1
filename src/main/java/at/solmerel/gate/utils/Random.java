/*
 * Every draw comes from the top of the generators stack. pushStream or pushSeededStream gives
 * later draws a fresh stream, and popStream returns to the stream beneath it, so pushes and pops
 * must come in pairs. Popping when only the base stream is left reports an error and leaves the
 * stack unchanged. Ranges, picks, weighted choices and shuffles all draw through the locked
 * single-value methods.
 */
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
 * Global random source built on a stack of generators. Every draw uses the top stream, and all stream
 * access goes through lock.
 */
public class Random {
	public static final Object lock = new Object();
	public static ArrayDeque<java.util.Random> generators = new ArrayDeque<>();
	public static final java.util.Random seeder = new java.util.Random();

	static {
		generators.push(new java.util.Random());
	}
	
	/**
	 * Averaging two floats makes middle values likelier. For min 1 and max 3, three times the
	 * average lies in [0,3) and truncates to 0, 1 or 2 with chances 2/9, 5/9 and 2/9, giving 1..3
	 * centred on 2.
	 */
	public static int nextIntInRange(int min, int max){
		return min + (int)(((max - min + 1) * (nextFloat()+nextFloat()) / 2f));
	}

	/**
	 * A bound of zero or less returns 0 without advancing the stream.
	 */
	public static int nextInt( int bound ) {
		if (bound <= 0) {
			return 0;
		}
		
		synchronized (lock) {
			return generators.peek().nextInt( bound );
		}
	}

	public static int nextIntRange( int min, int max ) {
		// For min 3 and max 5 this is nextInt(3) + 3, giving 3..5. When max < min the bound is <=
		// 0 and the result is min.
		return nextInt( max - min + 1 ) + min;
	}

	public static float nextFloat() {
		synchronized (lock) {
			return generators.peek().nextFloat();
		}
	}

	public static long nextLong() {
		synchronized (lock) {
			return generators.peek().nextLong();
		}
	}

	public static float nextFloatInRange( float min, float max ) {
		// The result lies in [min, max), because nextFloat never returns 1.
		return nextFloat() * (max - min) + min;
	}

	public static void shuffle(List<?> list){
		synchronized (lock) {
			Collections.shuffle(list, generators.peek());
		}
	}
	
	/**
	 * An empty collection gives null. A List is indexed directly; any other collection is walked
	 * while the drawn index counts down, so its iteration order decides which element is picked.
	 */
	public static <T> T pickRandom( Collection<? extends T> c ) {
		
		if (c.isEmpty()) {
			return null;
		} else if (c instanceof List) {
			return ((List<? extends T>)c).get( nextInt(c.size()) );
		}
		
		int index = nextInt( c.size() );
		
		for (T o : c){
			if (index-- == 0){
				return o;
			}
		}

		return null;
		
	}

	/**
	 * Negative weights count as zero. For weights {1, 0, 3} the total is 4 and the draw r lies in
	 * [0,4): r below 1 gives 0, and r from 1 up to 4 gives 2, because the zero weight adds no
	 * span. An empty array, or one with no positive weight, gives -1, since r is 0 and is never
	 * below the running sum.
	 */
	public static int weightedIndex (float[] weightsArray) {
		
		float totalWeight = 0;
		for (float v : weightsArray) {
			totalWeight += Math.max(v, 0);
		}
		
		float result = nextFloat() * totalWeight;
		float cumulative = 0;
		for (int i = 0; i < weightsArray.length; i++) {
			cumulative += Math.max(weightsArray[i], 0);
			if (result < cumulative) {
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * Keys of a LinkedHashMap stay in insertion order, while other maps' keys are sorted with
	 * IndexComparator. The weight at each position then chooses the key at that position. The
	 * total here includes negative values, and a total of zero or less gives null.
	 */
	public static Object weightedKey (HashMap<?, Float> map) {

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

		if (totalWeight <= 0) {
			return null;
		}

		int index = weightedIndex(weightsArray);
		return index >= 0 ? keys.get(index) : null;
	}
	
	/**
	 * The error is reported after the lock is released, and the base stream stays in place.
	 */
	public static void popStream(){
		synchronized (lock) {
			if (generators.size() > 1) {
				generators.pop();
				return;
			}
		}
		Game.reportError(new RuntimeException("the last random stream cannot be popped"));
	}
	
	public static void pushStream(){
		synchronized (lock) {
			generators.push(new java.util.Random(seeder.nextLong()));
		}
	}
	
	public static void pushSeededStream( long seed ){
		synchronized (lock) {
			// Seeds are mixed first, so nearby seeds such as 1 and 2 start unrelated generators.
			generators.push(new java.util.Random(mixSeed(seed)));
		}
	}
	
	/**
	 * Enums become their declaring class name plus the ordinal padded to five digits, so ordinal 3
	 * gives "#00003". Anything that is neither a class nor an enum, null included, goes through
	 * String.valueOf.
	 */
	public static String describe( Object obj ) {
		if (obj instanceof Class) {
			return ((Class<?>) obj).getName();
		} else if (obj instanceof Enum<?>) {
			return ((Enum<?>) obj).getDeclaringClass().getName() + String.format("#%05d", ((Enum<?>) obj).ordinal());
		} else {
			return String.valueOf(obj);
		}
	}

	/**
	 * Runs three xor-shift-multiply rounds, shifting by 32, 29 and 32 bits, then a final
	 * xor-shift. The same seed always gives the same result.
	 */
	public static long mixSeed (long seed) {
		for (int i = 0; i < 3; i++) {
			int shift = (i == 1 ? 29 : 32);
			seed = (seed ^ (seed >>> shift)) * -4710160504952957587L;
		}
		return (seed ^ (seed >>> 29));
	}

	// The same draws under the names the callers use.

	public static int Int( int bound )					{ return nextInt( bound ); }
	public static int oneOf( int bound )				{ return nextInt( bound ); }
	public static int nextIndex( int bound )			{ return nextInt( bound ); }
	public static int intRange( int min, int max )		{ return nextIntRange( min, max ); }
	public static int IntRange( int min, int max )		{ return nextIntRange( min, max ); }
	public static int range( int min, int max )			{ return nextIntRange( min, max ); }
	public static int NormalIntRange( int min, int max ){ return nextIntInRange( min, max ); }
	public static float roll()							{ return nextFloat(); }
	public static float range( float min, float max )	{ return nextFloatInRange( min, max ); }
	public static <T> T pick( Collection<? extends T> c )		{ return pickRandom( c ); }
	public static <T> T element( Collection<? extends T> c )	{ return pickRandom( c ); }
	public static void pushGenerator()					{ pushStream(); }
	public static void pushGenerator( long seed )		{ pushSeededStream( seed ); }
	public static void popGenerator()					{ popStream(); }
	public static long scramble( long seed )			{ return mixSeed( seed ); }
}
