package at.solmerel.gate.messages;

import at.solmerel.gate.Assets;
import at.solmerel.gate.persistence.GameSettings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import unnamed.Preconditions;

/**
 * The texts of the game, read from the message bundles that {@link Assets.Texts} names.
 *
 * <p>A key belongs to a class: its name under at.solmerel.gate, lower-cased, with nested class
 * names joined by dots, then the name, e.g. {@code Messages.get(GateBoss.class, "notice_1")} reads
 * "actors.mobs.gate.boss.gateboss.notice_1". A key missing for a class is looked for on its
 * superclasses in turn, so subclasses share the texts of their parents; an anonymous class looks
 * first in the class it is written in. A null class takes the name as the full key. Arguments are
 * put into the text with {@link String#format}. A key found nowhere reads as {@link #NO_TEXT}
 * followed by the full key.
 */
public class Messages {

	public static final String NO_TEXT = "!!!NO TEXT FOUND!!!";

	private static final String PREFIX = "at.solmerel.gate.";

	// the bundle base paths, each completed by an optional "_" + language code and ".properties"
	private static final String[] BUNDLES = {
			Assets.Texts.heroesMessages,
			Assets.Texts.creaturesMessages,
			Assets.Texts.effectsMessages,
			Assets.Texts.equipmentMessages,
			Assets.Texts.consumablesMessages,
			Assets.Texts.itemsMessages,
			Assets.Texts.worldMessages,
			Assets.Texts.guildMessages,
			Assets.Texts.journalMessages,
			Assets.Texts.achievementsMessages,
			Assets.Texts.interfaceMessages,
			Assets.Texts.survivorsMessages
	};

	private static Languages lang;
	private static Map<String, String> strings;

	// region language

	/** The language in use: the stored "language" setting, else the device's, else English. */
	public static Languages currentLanguage() {
		if (lang == null) {
			Languages stored = Languages.byCode.get(GameSettings.getString("language", ""));
			if (stored == null) stored = Languages.byCode.get(Locale.getDefault().getLanguage());
			lang = stored == null ? Languages.ENGLISH : stored;
		}
		return lang;
	}

	public static Languages language() {
		return currentLanguage();
	}

	/** Switches to the given language and reloads the bundles; the caller stores the setting. */
	public static void setLanguage(Languages language) {
		lang = language;
		strings = load(language);
	}

	// the bundles are read on the first lookup
	private static Map<String, String> strings() {
		if (strings == null) strings = load(currentLanguage());
		return strings;
	}

	private static Map<String, String> load(Languages language) {
		Map<String, String> loaded = new HashMap<>();
		for (String bundle : BUNDLES) {
			read(bundle + ".properties", loaded, true);
			if (language != Languages.ENGLISH) {
				read(bundle + "_" + language.code + ".properties", loaded, false);
			}
		}
		return loaded;
	}

	// a language's own file may be absent; its keys then stay in English
	private static void read(String path, Map<String, String> into, boolean required) {
		try (InputStream in = Preconditions.context.getAssets().open(path);
			 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			Properties props = new Properties();
			props.load(reader);
			for (String key : props.stringPropertyNames()) {
				into.put(key, props.getProperty(key));
			}
		} catch (FileNotFoundException e) {
			if (required) throw new IllegalStateException("missing message bundle " + path, e);
		} catch (IOException e) {
			throw new IllegalStateException("unreadable message bundle " + path, e);
		}
	}

	/** Number of keys loaded for the current language. */
	public static int count() {
		return strings().size();
	}

	private static Locale locale() {
		return currentLanguage().locale;
	}

	// endregion

	// region lookup

	/** The key stem of a class, e.g. "windows.settings.langstab" for LangsTab. */
	private static String stem(Class<?> c) {
		String name = c.getName();
		if (name.startsWith(PREFIX)) name = name.substring(PREFIX.length());
		return name.replace('$', '.').toLowerCase(Locale.ROOT);
	}

	/** The text of a key of the given class or object (or of a full key when null), or null. */
	private static String raw(Object o, String key) {
		if (o == null) {
			return strings().get(key);
		}
		return raw(o instanceof Class ? (Class<?>) o : o.getClass(), key);
	}

	private static String raw(Class<?> c, String key) {
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			// an anonymous class reads the texts of the class it is written in, then its parent's
			if (c.isAnonymousClass()) {
				String text = raw(c.getEnclosingClass(), key);
				if (text != null) return text;
				continue;
			}
			String text = strings().get(stem(c) + "." + key);
			if (text != null) return text;
		}
		return null;
	}

	private static String missing(Object o, String key) {
		if (o == null) return NO_TEXT + key;
		Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
		while (c.isAnonymousClass()) c = c.getEnclosingClass();
		return NO_TEXT + stem(c) + "." + key;
	}

	/** The text of the key of o (a class, or an object of that class) with args formatted in. */
	public static String get(Object o, String key, Object... args) {
		String text = raw(o, key);
		if (text == null) return missing(o, key);
		return args.length > 0 ? format(text, args) : text;
	}

	/** The text of a full key. */
	public static String get(String key) {
		return get(null, key);
	}

	/** The text of the key, or null when no bundle holds it. */
	public static String find(Object o, String key) {
		return raw(o, key);
	}

	/** Plain {@link String#format} in the current language's locale. */
	public static String format(String format, Object... args) {
		return String.format(locale(), format, args);
	}

	// The names below are the same lookups under the names their callers use.

	public static String format(Object o, String key, Object... args) { return get(o, key, args); }
	public static String text(Object o, String key, Object... args) { return get(o, key, args); }
	public static String getFor(Object o, String key, Object... args) { return get(o, key, args); }
	public static String forClass(Object o, String key, Object... args) { return get(o, key, args); }
	public static String getByClass(Object o, String key, Object... args) { return get(o, key, args); }
	public static String textOf(Object o, String key, Object... args) { return get(o, key, args); }
	public static String of(Object o, String key, Object... args) { return get(o, key, args); }
	public static String textFor(Object o, String key, Object... args) { return get(o, key, args); }
	public static String forObject(Object o, String key, Object... args) { return get(o, key, args); }
	public static String label(Object o, String key, Object... args) { return get(o, key, args); }
	public static String getForClass(Object o, String key, Object... args) { return get(o, key, args); }
	public static String forActor(Object o, String key, Object... args) { return get(o, key, args); }
	public static String forItem(Object o, String key, Object... args) { return get(o, key, args); }
	public static String textForClass(Object o, String key, Object... args) { return get(o, key, args); }
	public static String getClassText(Object o, String key, Object... args) { return get(o, key, args); }
	public static String getClassMessage(Object o, String key, Object... args) { return get(o, key, args); }
	public static String formatFor(Object o, String key, Object... args) { return get(o, key, args); }

	public static String lookup(Object o, String key) { return find(o, key); }
	public static String getOrNull(Object o, String key) { return find(o, key); }
	public static String findChecked(Object o, String key) { return find(o, key); }

	/** The text of a full key, or null. */
	public static String lookup(String key) { return find(null, key); }

	public static String localize(String key) { return get(key); }

	// endregion

	// region numbers and case

	/** At most two decimals, none when whole: 19.999998 reads "20", 2.5 reads "2.5". */
	public static String formatNumber(double number) {
		return new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(locale())).format(number);
	}

	public static String decimalFormat(double number) {
		return formatNumber(number);
	}

	/** The text with its first letter upper-cased. */
	public static String capitalize(String str) {
		if (str == null || str.isEmpty()) return str;
		return str.substring(0, 1).toUpperCase(locale()) + str.substring(1);
	}

	public static String text(String str) { return capitalize(str); }
	public static String nameOf(String str) { return capitalize(str); }
	public static String translate(String str) { return capitalize(str); }

	// small words stay lower-case inside an English title
	private static final String[] MINOR_WORDS = {
			"a", "an", "and", "as", "at", "by", "for", "from", "in", "of", "on", "or", "the", "to", "with"
	};

	/**
	 * Every word capitalized, in English except the small words inside the title:
	 * "ring of the seas" reads "Ring of the Seas".
	 */
	public static String titleCase(String str) {
		if (str == null || str.isEmpty()) return str;
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for (String word : str.split(" ", -1)) {
			if (!first) result.append(' ');
			boolean minor = false;
			if (!first && currentLanguage() == Languages.ENGLISH) {
				for (String m : MINOR_WORDS) {
					if (m.equals(word)) minor = true;
				}
			}
			result.append(minor ? word : capitalize(word));
			first = false;
		}
		return result.toString();
	}

	public static String titled(String str) { return titleCase(str); }
	public static String titleOf(String str) { return titleCase(str); }
	public static String getText(String str) { return titleCase(str); }

	public static String upperCase(String str) {
		return str.toUpperCase(locale());
	}

	/** The text without the "_" marks that highlight a part of it. */
	public static String strip(String str) {
		return str.replace("_", "");
	}

	public static String plain(String str) { return strip(str); }

	public static String trim(String str) {
		return str.trim();
	}

	// endregion
}
