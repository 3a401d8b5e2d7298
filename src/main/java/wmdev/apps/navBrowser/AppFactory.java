package wmdev.apps.navBrowser;

/**
 * The base of the app's factories.
 */
public abstract class AppFactory {
}
