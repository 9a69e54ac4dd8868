package popup;

/**
 * A popup dropped below a view; all behaviour is in PopupBuilder.
 */
public class DropDownPopup extends PopupBuilder<DropDownPopup> {
}
