/*
 * Holds the id, title and selection flag of one option.
 */
package quadavia.manager.collection;

/**
 * Option format
 */

public class OptionCollection {
    Integer id;
    String title;
    /**
     * The default of false is always replaced by the constructor argument, which may be null.
     */
    Boolean is_selected = false;

    public OptionCollection(Integer id, String title, Boolean selected) {
        this.id = id;
        this.title = title;
        is_selected = selected;
    }

    public Boolean isSelected() {
        return is_selected;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
