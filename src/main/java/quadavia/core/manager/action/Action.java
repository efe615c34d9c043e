package quadavia.core.manager.action;

import quadavia.core.dispatcher.URIDispatcher;
import quadavia.core.server.Environ;

/**
 * All manager actions must inherit from this
 * class abstract class
 * 
 *
 */

public abstract class Action {

	protected Environ env;
	protected URIDispatcher dispatcher;

    public Action(Environ env) {
        this.env = env;
        this.dispatcher = env.getRequest().getUserData().getDispatcher();
    }

    public abstract Object render();

}
