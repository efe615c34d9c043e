/*
 * Builds an ordered list of column settings from a DOM element's table-view markup, one TableField
 * per element child of its fields element. The constructor does all the parsing, so
 * getFieldCollection returns what was collected then, or an empty list when the markup doesn't
 * match.
 */
package quadavia.manager.views.properies.table;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Table
{
    
    ArrayList<TableField>  field_collection;
    
    public Table(Element node)
    {
        
        NodeList table_view = node.getElementsByTagName("table-view");
        
        field_collection = new ArrayList<TableField>();
        
        int length = table_view.getLength();
        
        // Parsing happens only when exactly one table-view element exists below the node; zero or
        // several leave the collection empty.
        if (length == 1)
        {
            Node element = table_view.item(0);
            NodeList fields = ((Element) element).getElementsByTagName("fields");
            if (fields.getLength() == 1)
            {
                NodeList field_list = fields.item(0).getChildNodes();
                for (int c = 0; c <= field_list.getLength() - 1; c ++)
                {
                    Node field_item = field_list.item(c);
                    
                    // Text and comment nodes between fields are skipped; the tag name becomes the
                    // field name and the text content its title.
                    if (field_item.getNodeType() == Node.ELEMENT_NODE)
                    {
                        
                        TableField tf = new TableField(field_item.getNodeName(), field_item.getTextContent());
                        
                        Element fp = (Element) field_item;
                        tf.setSort(fp.getAttribute("sort"));
                        tf.setWidth(fp.getAttribute("width"));
                        tf.setFilter(fp.getAttribute("filter"));
                        
                        field_collection.add(tf);
                    }
                }
            }
        }
    }
    
    public ArrayList<TableField> getFieldCollection()
    {
        return field_collection;
    }
    
}
