/*
 * Reads a view description from an XML element and turns it into a title, an optional description
 * and an ordered list of tabs for one record. The constructor does all the parsing, and the
 * getters only return what it stored. When the view node is missing or repeated, title and
 * description stay null and the tab list stays empty.
 */
package quadavia.manager.views.build;

import java.util.ArrayList;

import quadavia.activerecord.instance.ActiveRecord;
import quadavia.core.server.Environ;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewBuilder
{
    private ArrayList<Tab> tabs;
    private String title;
    public String desc;

    public ViewBuilder(Environ env, ActiveRecord<?> record, Element node, String node_name)
    {
        this.tabs =  new ArrayList<Tab>();

        // getElementsByTagName matches descendants at any depth, so a view nested deeper than a
        // direct child still counts toward the length.
        NodeList view_nodes =  node.getElementsByTagName(node_name);
        int length = view_nodes.getLength();

        // Обрабатываем только единственный узел представления
        if(length == 1)
        {
            Node element = view_nodes.item(0);

            NodeList title_element = ((Element) element).getElementsByTagName("title");
            NodeList desc_element =  ((Element) element).getElementsByTagName("desc");

            if(title_element.getLength() > 0)
            {
                Node title_node = title_element.item(0);
                // The description is read only when a title exists; item(0) on an empty list
                // yields null, hence the null check below.
                Node desc_node = desc_element.item(0);
                this.title = title_node.getTextContent();
                if(desc_node != null)
                    this.desc = desc_node.getTextContent(); 
            }
            
            
            // Tabs are created in document order, and each one parses its own fields right away in
            // its constructor.
            NodeList tab_nodes = ((Element) element).getElementsByTagName("tab");

            for ( int c = 0 ; c <= tab_nodes.getLength()-1 ; c++)
            {
                Node tab              = tab_nodes.item(c);
                Element tab_info      = (Element) tab;
                String  tab_name      = tab_info.getAttribute("name");

                // Записываем информацию
                this.tabs.add(new Tab(env, tab_name, record, tab_info));
            }
        }
    }

    public String getTitle()
    {
        return this.title;
    }

    public String getDesc()
    {
        return this.desc;
    }

    public ArrayList<Tab> getTabs()
    {
        return this.tabs;
    }
}
