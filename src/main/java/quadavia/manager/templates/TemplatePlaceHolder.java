package quadavia.manager.templates;

/**
 * It is a place-holder in route to a template.
 * @see quadavia.core.template.VelocityStringTemplate
 *
 */
public class TemplatePlaceHolder {}
