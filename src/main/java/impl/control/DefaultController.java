package impl.control;

import lib.core.control.Controller;

/**
 * The default controller.
 */
public class DefaultController implements Controller {
}
