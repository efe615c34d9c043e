/*
 * Renders a foreign-key column as a choice list. The constructor runs process, which loads every
 * row of the referenced model in ascending id order. It puts those rows under "values" as options
 * and marks the one matching the record's current related object.
 */
package quadavia.manager.views.form;

import java.util.ArrayList;
import java.util.Iterator;

import quadavia.activerecord.column.Column;
import quadavia.activerecord.instance.ActiveRecord;
import quadavia.activerecord.iterator.Array;
import quadavia.activerecord.relation.Reference;
import quadavia.core.server.Environ;
import quadavia.manager.collection.OptionCollection;
import quadavia.manager.helper.FieldHelper;
import quadavia.manager.views.build.FormElement;

public class SelectOption extends FormElement
{
    public SelectOption(Environ env, ActiveRecord<?> record, FieldHelper meta, Column col)
    {
        super(env, record, meta, col, "forms/select_option.htm");
        put("meta", meta);

        process();
    }

    /**
     * Разбирает колонку FK и собирает список вариантов для выбора
     * из всех записей связанной модели.
     *
     * Используем рефлексию Обьекта ActiveRecord - чтобы добиться максимального уровня
     * модулярности в коде фреймворка.
     */
    public void process()
    {
        // Получаем текущий ID записи и сведения о колонке
        Integer current_id = null;
        // The field value is expected to be the related record itself, not a raw id; an empty
        // value leaves current_id null, so no option is marked.
        ActiveRecord<?> current = (ActiveRecord<?>) record.get(meta.getKey());
        if(current!=null)
            current_id = current.getId();


        Reference reference = col.getReference();
            Class<? extends ActiveRecord<?>> target_class = reference.getActiveRecordClass();
            try
            {
                // This local record is a fresh instance of the target class, used only for the
                // query; it hides the field of the same name inside the try block.
                ActiveRecord<?> record = target_class.newInstance();
                record.order("id", "ASC");

                Array<ActiveRecord> collection = record.all();
                ArrayList<OptionCollection> options = new ArrayList<OptionCollection>();

                for(Iterator iterator = collection.iterator(); iterator.hasNext();)
                {
                    ActiveRecord<?> row = (ActiveRecord<?>) iterator.next();
                    row.getId();
                    String title = "";

                    if(row.get(meta.getDisplay())!=null)
                        title = row.get(meta.getDisplay()).toString();

                    // For example, with current_id 5 and rows 3, 5 and 7, only the option for 5
                    // gets true; a row with a null display value gets an empty title.
                    options.add(new OptionCollection(row.getId(), title, (current_id!=null&&(current_id.equals(row.getId())))));
                }

                put("values", options);
            }
            catch(Exception e)
            {
                // On failure "values" is never put, so the template receives no option list.
                e.printStackTrace();
            }
    }
}
