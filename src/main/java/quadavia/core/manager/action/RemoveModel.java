package quadavia.core.manager.action;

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
            ActiveRecord target = (ActiveRecord) Class.forName(model)
                    .newInstance();

            Object record = target.findById(current_id).first();
            if (record != null) {
                ActiveRecord r = (ActiveRecord) record;
                r.remove();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
