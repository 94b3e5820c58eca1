package at.solmerel.gate.utils;

import java.text.NumberFormat;

public class Numbers {

	/** The whole number with the digit grouping of the device's locale, e.g. 12,345. */
	public static String format( long n ) {
		return NumberFormat.getIntegerInstance().format( n );
	}
}
