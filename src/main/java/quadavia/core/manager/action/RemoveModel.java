/*
 * Deletes the record whose id is "current_id" from the ActiveRecord subclass named by the
 * request's "model" value. On success it returns null, and that includes the case where no record
 * has that id. Any failure, such as an unknown class, a class that is not an ActiveRecord, or a
 * failed lookup or removal, yields a map holding one "error" entry.
 */
package quadavia.core.manager.action;

import java.util.HashMap;

import quadavia.activerecord.instance.ActiveRecord;
import quadavia.core.server.Environ;

/**
 * Deletes model
 */

public class RemoveModel extends Action {

    public RemoveModel(Environ env) {
        super(env);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public Object render() {
        Integer current_id = dispatcher.getInteger("current_id");
        String model = dispatcher.getString("model");

        try {
            // The class is loaded without running its static initializer. asSubclass throws
            // ClassCastException unless it extends ActiveRecord, and the catch below turns that
            // into the error map.
            ActiveRecord target = Class.forName(model, false, getClass().getClassLoader())
                    .asSubclass(ActiveRecord.class).newInstance();

            // A record is removed only when the first match of the id lookup is not null.
            Object record = target.findById(current_id).first();
            if (record != null) {
                ActiveRecord r = (ActiveRecord) record;
                r.remove();
            }

        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, Object> msg = new HashMap<String, Object>();
            msg.put("error", "Some error occured, during model removing");
            return msg;
        }

        return null;
    }
}
