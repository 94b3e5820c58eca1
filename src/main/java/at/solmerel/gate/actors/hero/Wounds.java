package at.solmerel.gate.actors.hero;

/**
 * Whether {@code enemy}'s class, or {@code enemy} itself when it is a class,
 * is {@code matchClass} or a subtype of it.
 */
final class Wounds {

    private Wounds() {}

    public static boolean isAssignable(Object enemy, Class<?> matchClass) {
        // A Class object is compared as it is; any other enemy must be non-null.
        Class<?> ec = enemy instanceof Class ? (Class<?>) enemy : enemy.getClass();
        return matchClass.isAssignableFrom(ec);
    }
}
