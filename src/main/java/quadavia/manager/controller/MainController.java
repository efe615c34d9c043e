/*
 * Entry point of the manager module. Each call to defaults builds a new ManagerDispatcher for the
 * current Environ and returns whatever its render produces.
 */
package quadavia.manager.controller;

import quadavia.core.annotations.Bean;
import quadavia.core.server.Environ;
import quadavia.core.template.Template;

/**
 * Main module
 *1st level action dispatcher
 */

public class MainController {

    Environ env;
    @Bean
    Template tpl;

    public MainController(Environ env) {
        this.env = env;
    }

    public Object defaults() throws Exception {
        ManagerDispatcher dispatcher = new ManagerDispatcher(env);
        return dispatcher.render();
    }
}
