/*
 * Builds the gallery widget for a one-to-many image relation. It gathers the related model's class
 * name, the record's identity and the action endpoints into a properties map. It copies each child
 * element's attributes from the field definition into a list map and serializes both maps to a
 * JSON string put under "js". The image, title and description children also set template
 * variables naming the fields to use.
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

public class GalleryElement extends FormElement
{
    public GalleryElement(Environ env, ActiveRecord<?> record, FieldHelper meta, Column col)
    {
        super(env, record, meta, col, "forms/gallery.htm");

        put("js", __prepareJavaScript(meta));
    }

    /**
     * Поиск информации о колонке
     */
    private String extractTargetModel()
    {
        try
        {
            LinkedHashMap<String, Column> info = record.getActiveRecordDispatcher().getColumnInfo();
            Column col = info.get(meta.getKey());

            // Resolves the related model through the column found under the field key; any
            // exception on the way, such as a missing column or relation, is printed and null is
            // returned.
            return col.getOne2ManyRelation().getActiveRecordClass().getCanonicalName();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    private String __prepareJavaScript(FieldHelper meta)
    {
        LinkedHashMap<String, Object> actions = new LinkedHashMap<String, Object>();
        HashMap<String, Object> prop = new HashMap<String, Object>();
        String gallery_model = extractTargetModel();

        prop.put("gallery_model", gallery_model);
        // The same model name goes into the JSON and, separately, straight into the template.
        put("gallery-model", gallery_model);

        prop.put("model", record.getClass().getCanonicalName());
        prop.put("upload-url", "/manager/?execute_action=quadavia.core.manager.action.UploadImage");
        prop.put("process-url", "/manager/?execute_action=quadavia.core.manager.action.ProcessImage");
        prop.put("update-url", "/manager/?execute_action=quadavia.core.manager.action.UpdateModel");
        // Both image-name and current_id carry the record id.
        prop.put("image-name", record.getId());
        prop.put("current_id", record.getId());
        prop.put("preview-url", meta.getAttrs().get("preview").getString());
        prop.put("model_key", meta.getKey());        

        prop.put("connection_key", record.getActiveRecordDispatcher().getTableName());
        
        actions.put("properties", prop);
        put("preview-url", meta.getAttrs().get("preview").getString());

        LinkedHashMap<String, Object> list = new LinkedHashMap<String, Object>();
        Element element =  meta.getElement();

        NodeList nods = element.getChildNodes();
        // Only element children count; text and whitespace nodes between tags fail the type check
        // and are skipped.
        for ( int i = 0 ; i <= nods.getLength()-1 ; i++)
        {
            Node item = nods.item(i);
            if(item.getNodeType() == Node.ELEMENT_NODE)
            {
                String name = item.getNodeName();
                Attrs attrs = new Attrs(((Element) item).getAttributes());

                if(name.equals("image"))
                    put("image-getter", attrs.get("field").getString());

                if(name.equals("title"))
                    put("title-field", attrs.get("field").getString());

                if(name.equals("description"))
                    put("description-field", attrs.get("field").getString());

                // Keyed by tag name, so a repeated child tag replaces the earlier attribute list
                // while keeping the first position in the map.
                list.put(name, attrs.getList());
            }
        }

        actions.put("list", list);

        JSONSerializer serializer = new JSONSerializer();
        // deepSerialize walks the nested maps and lists, so the properties and every attribute
        // list end up in the JSON.
        return serializer.deepSerialize(actions);
    }
}
