package at.solmerel.gate.messages;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The languages the message bundles can be shown in, with their ISO 639-1 codes. */
public enum Languages {
	ENGLISH("en"),
	GERMAN("de");

	/** Language by its code, e.g. "de"; the stored "language" setting holds this code. */
	public static final Map<String, Languages> byCode = new HashMap<>();

	static {
		for (Languages language : values()) {
			byCode.put(language.code, language);
		}
	}

	public final String code;
	/** Full message key of the language's own name, shown on its settings button. */
	public final String labelKey;
	public final Locale locale;

	Languages(String code) {
		this.code = code;
		this.labelKey = "messages.languages." + name().toLowerCase(Locale.ROOT);
		this.locale = new Locale(code);
	}
}
