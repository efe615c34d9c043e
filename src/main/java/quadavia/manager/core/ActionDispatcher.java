/*
 * Turns the request's "execute_action" value into an Action instance. The value must be a fully
 * qualified class name that is an Action subtype and has a public constructor taking Environ. In
 * every other case, including a missing parameter or an exception during loading or construction,
 * getAction returns null. ManagerDispatcher then renders the template page instead of JSON.
 */
package quadavia.manager.core;

import java.lang.reflect.Constructor;

import quadavia.core.dispatcher.URIDispatcher;
import quadavia.core.manager.action.Action;
import quadavia.core.server.Environ;

/**
 * Action dispatcher
 * Manager framework used JSON to exchange actions
 */

public class ActionDispatcher {

    URIDispatcher dispatcher;
    Environ env;

    public ActionDispatcher(Environ env) {
        this.dispatcher = env.getRequest().getUserData().getDispatcher();
        this.env = env;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Action getAction() {
        String dispatch_name = null;
        if ((dispatch_name = dispatcher.getString("execute_action")) != null) {
            try {
                // Class.forName runs the class's static initializer before the subtype check below
                // is made.
                Class<?> cls = Class.forName(dispatch_name);
                // only action classes may be instantiated from request data
                if (!Action.class.isAssignableFrom(cls)) {
                    return null;
                }
                Class cstrs[] = new Class[] { Environ.class };
                Constructor<?> contructor = cls.getConstructor(cstrs);
                return (Action) contructor.newInstance(new Object[] { env });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
