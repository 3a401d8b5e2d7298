package lib.core.control;

/**
 * Controls an app's screens.
 */
public interface Controller {
}
