package quadavia.manager.views.build;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import quadavia.activerecord.column.BooleanColumn;
import quadavia.activerecord.column.Column;
import quadavia.activerecord.column.IntegerColumn;
import quadavia.activerecord.column.StringColumn;
import quadavia.activerecord.instance.ActiveRecord;
import quadavia.core.server.Environ;
import quadavia.manager.helper.ARHelper;
import quadavia.manager.helper.Attrs;
import quadavia.manager.helper.FieldHelper;
import quadavia.manager.views.form.BooleanElement;
import quadavia.manager.views.form.GalleryElement;
import quadavia.manager.views.form.SelectOption;
import quadavia.manager.views.form.SingleImage;
import quadavia.manager.views.form.StringElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One tab of a view, with a FormElement for each child element of the tab node that names a column
 * of the record.
 */
public class Tab
{
    String name;

    ActiveRecord<?> record;

    Element tab_info;

    Environ env;

    /**
     * Set to false once an image field is met and never set back, so one image field marks the
     * whole tab.
     */
    Boolean use_form = true;

    public ArrayList<FormElement> elements;

    public Tab(Environ env, String name, ActiveRecord<?> record, Element tab_info)
    {
        this.elements = new ArrayList<FormElement>();
        this.name = name;
        this.tab_info = tab_info;
        this.record = record;
        this.env = env;

        __prepareFields();
    }

    public String getModelName()
    {
        return record.getClass().getCanonicalName();
    }

    public Integer getModelId()
    {
        // A record without an id reports 0.
        if(record.getId()!=null)
            return record.getId();

        return 0;
    }

    public String getName()
    {
        return this.name;
    }

    public String getTabId()
    {
        return name.toLowerCase().replaceAll("\\s+", "_");
    }

    public Boolean useForm()
    {
        return use_form;
    }

    private void __prepareFields()
    {
        LinkedHashMap<String, Column> ar_info = null;

        try
        {
            ar_info = record.getActiveRecordDispatcher().getColumnInfo();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        NodeList nodes = tab_info.getChildNodes();

        // Only element children count; text and comment nodes between them are skipped.
        for ( int c = 0 ; c <= nodes.getLength()-1 ; c++)
        {
            // Each field is tried on its own, so one failing field is printed and the rest of the
            // tab is still built.
            try
            {
                Node element = nodes.item(c);

                if(element.getNodeType() == Node.ELEMENT_NODE)
                {
                    Element field = (Element) element;

                    String name = element.getNodeName();
                    String title = field.getAttribute("title");
                    // The tag name is the field key looked up in ARHelper.
                    FieldHelper meta = ARHelper.getField(name); // Получаем доп.информацию об поле

                    meta.setTitle(title);
                    meta.setAttrs(new Attrs(field.getAttributes()));
                    meta.setElement(field); // Записываем обьект

                    // Fields whose key is not a column of the record get no element.
                    if(ar_info.containsKey(meta.getKey()))
                    {
                        Column col = ar_info.get(meta.getKey());
                        FormElement target = __getRenderObject(col, meta, field.getAttribute("render"));
                        if(target != null)
                            elements.add(target);
                    }
                }
            }
            catch (Exception e)
            {
                // @TODO Если какой-то обработчик фиговый надо записывать это всё в журнал
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * Определяем какой на выходе должен получится класс формы.
     * При этом мы можем оперировать атрибутами поля и колонкой.
     * Нужно определить - что для каких типов колонок должно быть отдельное представление
     * Так же надо определить нужно ли чтобы атрибуты имели отдельное представление для одной колоники.
     *
     * Пока что это самое тупое решение которое выглядит нормально.
     *
     * Для связи 1:M удобно использовать KO и Serialize данные
     * Для связи M:M можно попробовать использовать select multiple (поглядеть как будет работать
     * если с этим не заладится
     *
     *
     *    Можно обрабатывать таким образом, но пока лучше использовать переменные в шаблоне
     *    чтобы сделать тип выводимых элементов.
     */
    private FormElement __getRenderObject(Column col, FieldHelper meta, Object render)
    {
        // Order matters: the type="image" check runs first, so an image string column becomes a
        // SingleImage, not a StringElement. An image field on any other column falls through to
        // the type checks below.
        Attrs attrs = meta.getAttrs();

        /**
         *
         *  Обработка с использованием аттрибутов
         */

        // Преобразуем поле в изображение
        if(attrs.get("type")!=null)
        {
            String type = attrs.get("type").getString();

           if(type.equals("image"))
           {
               // Cleared even when no image element comes out of this branch.
               use_form = false;

               // Обрабатываем колонку VARCHAR
               if(col instanceof StringColumn)
                   return new SingleImage(env, record, meta, col);
               // Обрабатываем связи 1:М как галерею

               if(col.getOne2ManyRelation()!=null)
               {
                   return new GalleryElement(env, record, meta, col);
               }
           }
        }

        /**
         *
         * Обработка посредством проверки на принадлежность к классу
         *
         */
        if(col instanceof StringColumn)
            return new StringElement(env, record, meta, col);

        // Если поле INT
        if(col instanceof IntegerColumn && col.getReference() == null && col.getOne2OneRelation() == null)
        {
            // A plain INT column with no reference and no 1:1 relation is edited as text.
            return new StringElement(env, record, meta, col);
        }

        // Если связь M:1 то аттрибуты игнорируются
        if(col instanceof IntegerColumn && col.getReference() != null)
            return new SelectOption(env, record, meta, col);

        // Если поле BOOLEAN
        if(col instanceof BooleanColumn)
            return new BooleanElement(env, record, meta, col);

        // Unmatched column types return null, and the caller then skips the field.
        return null;
    }

    public ArrayList<FormElement> getElements()
    {
        return this.elements;
    }
}
