/*
 * Handles one manager request in one of two ways. If ActionDispatcher yields an Action, the
 * request is marked as ajax and the action's result is returned as deep-serialized JSON. Otherwise
 * the menu is built, and the entries whose link is a prefix of the request path are marked current
 * and have their views rendered into "main_content". Then "static_serve_url" is trimmed and
 * "base.htm" is rendered. The tpl field is set only on the second path, and __renderMenu relies on
 * it being set first.
 */
package quadavia.manager.controller;

import flexjson.JSONSerializer;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import quadavia.core.dispatcher.URIDispatcher;
import quadavia.core.manager.action.Action;
import quadavia.core.manager.menu.MenuDispatcher;
import quadavia.core.server.Environ;
import quadavia.manager.core.ActionDispatcher;
import quadavia.manager.core.Renderable;
import quadavia.manager.core.model.Menu;
import quadavia.manager.core.tpl.InnerTemplate;

/**
 * Dispatches manager requests either to an action
 * or to the view of the current menu item
 */

public class ManagerDispatcher {

    Environ env;
    URIDispatcher dispatcher;
    InnerTemplate tpl;

    public ManagerDispatcher(Environ env) {
        this.env = env;
        this.dispatcher = env.getRequest().getUserData().getDispatcher();
    }

    public Object render() {

        // action dispatcher
        //generic json response on action
        ActionDispatcher action_dispatcher = new ActionDispatcher(env);
        Action action = null;
        if ((action = action_dispatcher.getAction()) != null) {
            env.getRequest().setAjax(true);

			// creates serialized JSON object to output on template
            return new JSONSerializer().deepSerialize(action.render());
        }

        //template dispatcher
        tpl = new InnerTemplate(env);

        MenuDispatcher menu = new MenuDispatcher(env);
        __renderMenu(menu.render());

        // One trailing slash is removed, so "/static/" becomes "/static" and templates can append
        // "/file".
        String serve_url = dispatcher.getString("static_serve_url");
        if (serve_url.endsWith("/")) {
            serve_url = serve_url.substring(0, serve_url.length() - 1);
        }

        tpl.put("static_serve_url", serve_url);
        return tpl.render("base.htm");
    }

    /**
     * Matching is by prefix, so the path "news/list/7" matches the "news/list" entry. When several
     * entries match, each view is built and rendered, and the last one in menu order is what stays
     * in "main_content".
     */
    private void __renderMenu(LinkedHashMap<String, ArrayList<Menu>> collection) {

        String path = env.getRequest().getUserData().getRealPath();

        for (String mod : collection.keySet()) {
            for (Menu menu : collection.get(mod)) {
                if (path.startsWith(menu.getLink())) {
                    menu.current = true;
                    tpl.put("main_content", __callView(menu));
                }
            }
        }
        tpl.put("menulist", collection);
    }

	/**
     * Constructs the view of the given menu item
     * and renders it
     */
    private Object __callView(Menu menu) {
        // If the view cannot be built, "main_content" is set to null and the view is not rendered.
        Renderable view = __constructView(menu);
        return view == null ? null : view.render();
    }

    @SuppressWarnings("unchecked")
    private Renderable __constructView(Menu menu) {
        try {
            Class ctrs[] = { Environ.class, Menu.class };

            Constructor<?> constructor = menu.target.getConstructor(ctrs);
            return (Renderable) constructor.newInstance(new Object[] { env,
                    menu });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
