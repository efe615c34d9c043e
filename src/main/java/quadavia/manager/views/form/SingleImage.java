/*
 * Builds the widget for a single image held in a string column. Like the gallery widget, it puts a
 * JSON string under "js". The JSON holds a properties map with the model class, record id, action
 * endpoints, preview URL and field key, plus a list map of the attributes of each child element of
 * the field definition.
 */
package quadavia.manager.views.form;

import flexjson.JSONSerializer;

import java.util.HashMap;
import java.util.LinkedHashMap;

import quadavia.activerecord.column.Column;
import quadavia.activerecord.instance.ActiveRecord;
import quadavia.core.server.Environ;
import quadavia.manager.helper.Attrs;
import quadavia.manager.helper.FieldHelper;
import quadavia.manager.views.build.FormElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SingleImage extends FormElement
{
    public SingleImage(Environ env, ActiveRecord<?> record, FieldHelper meta, Column col)
    {
        super(env, record, meta, col, "forms/single_image.htm");

        put("js", __prepareJavaScript(meta));
    }

    private String __prepareJavaScript(FieldHelper meta)
    {
        LinkedHashMap<String, Object> actions = new LinkedHashMap<String, Object>();
        HashMap<String, Object> prop = new HashMap<String, Object>();

        prop.put("model", record.getClass().getCanonicalName());
        prop.put("upload-url", "/manager/?execute_action=quadavia.core.manager.action.UploadImage");
        prop.put("process-url", "/manager/?execute_action=quadavia.core.manager.action.ProcessImage");
        prop.put("update-url", "/manager/?execute_action=quadavia.core.manager.action.UpdateModel");
        prop.put("image-name", record.getId());
        prop.put("current_id", record.getId());
        prop.put("preview-url", meta.getAttrs().get("preview").getString());
        prop.put("model_key", meta.getKey());
        
        actions.put("properties", prop);
        // The preview attribute is also put as a plain template variable, separate from the JSON.
        put("preview-url", meta.getAttrs().get("preview").getString());



        // Преобразуем элемент в hashmap
        LinkedHashMap<String, Object> list = new LinkedHashMap<String, Object>();

        Element element =  meta.getElement();

        NodeList nods = element.getChildNodes();
        // Text nodes are skipped; each element child adds one entry keyed by its tag name, and a
        // repeated tag overwrites the earlier list.
        for ( int i = 0 ; i <= nods.getLength()-1 ; i++)
        {
            Node item = nods.item(i);
            if(item.getNodeType() == Node.ELEMENT_NODE)
            {
                String name = item.getNodeName();
                Attrs attrs = new Attrs(((Element) item).getAttributes());

                list.put(name, attrs.getList());
            }
        }

        actions.put("list", list);

        JSONSerializer serializer = new JSONSerializer();
        // The nested maps are serialized deeply, so the attribute lists appear in full.
        return serializer.deepSerialize(actions);
    }
}
