/*
 * Builds the manager menu from the "module" elements of the "manager" configuration bundle. Every
 * module element whose "model" attribute names a loadable class gets three Menu entries: a list
 * view, an add view and a hidden edit view. All three point at the same model class and
 * configuration node. The entries are grouped under the module title in insertion order. The map
 * is built once in the constructor, and render returns that same map, which callers may change.
 */
package quadavia.core.manager.menu;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import quadavia.core.config.Configuration;
import quadavia.core.server.Environ;
import quadavia.manager.core.model.Menu;
import quadavia.manager.views.AddView;
import quadavia.manager.views.EditView;
import quadavia.manager.views.TableView;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class is responsible for building menu of sites
 * that located inside site area 
 * Based on the module entries of the manager configuration We are building
 * list of items, that should display in the menu.
 * 
 * 
 */

public class MenuDispatcher {

    Environ env;
    Configuration configuration;

    /**
     * The map is keyed by module title. A LinkedHashMap keeps the modules in configuration order,
     * so the menu shows them in that order.
     */
    LinkedHashMap<String, ArrayList<Menu>> collection = new LinkedHashMap<String, ArrayList<Menu>>();

    public MenuDispatcher(Environ env) {
        this.env = env;
        this.configuration = env.getConfiguration().getBundle("manager");
        __prepare();
    }

    /**
     * Prepares Menu List
     */
    private void __prepare() {

        @SuppressWarnings("unchecked")
        Element data = (Element) configuration.get("contents:asElement");

        NodeList list = data.getElementsByTagName("module");

        // The condition c <= length - 1 is the same as c < length. An empty list adds no menu
        // entries.
        for (int c = 0; c <= list.getLength() - 1; c++) {
            Node item = list.item(c);

            Element node = (Element) item;

            String module_name = node.getAttribute("name");

            String title = node.getAttribute("title");

            ArrayList<Menu> current_menu = new ArrayList<Menu>();

            // If the "model" class cannot be loaded, the stack trace is printed and that module is
            // left out. The loop then goes on with the next module.
            try {
                @SuppressWarnings("rawtypes")
                Class model = Class.forName(node.getAttribute("model"));

                Menu list_view = new Menu();
                // For example, name="news" and title="News" give "List News" linked to
                // "news/list", "Add" linked to "news/add" and "Edit" linked to "news/edit".
                list_view.title = "List " + title;
                list_view.link = module_name + "/list";
                list_view.target = TableView.class;
                list_view.model = model;
                list_view.node = node;
                list_view.parent = title;
                list_view.module_name = module_name;

                Menu add_menu = new Menu();
                add_menu.title = "Add";
                add_menu.link = module_name + "/add";
                add_menu.target = AddView.class;
                add_menu.model = model;
                add_menu.node = node;
                add_menu.parent = title;
                add_menu.module_name = module_name;

                Menu edit_menu = new Menu();
                edit_menu.title = "Edit";
                edit_menu.link = module_name + "/edit";
                edit_menu.target = EditView.class;
                edit_menu.model = model;
                // The edit entry is marked invisible but is still matched by link in
                // ManagerDispatcher, so "…/edit" paths still render EditView.
                edit_menu.visible = false;
                edit_menu.node = node;
                edit_menu.parent = title;
                edit_menu.module_name = module_name;

                current_menu.add(list_view);
                current_menu.add(add_menu);
                current_menu.add(edit_menu);

                // A second module with the same title replaces the first one's entries. It keeps
                // the position where that title was first inserted.
                collection.put(title, current_menu);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    public LinkedHashMap<String, ArrayList<Menu>> render() {
        return collection;
    }
}
