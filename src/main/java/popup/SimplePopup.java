package popup;

/**
 * A plain info popup; all behaviour is in PopupBuilder.
 */
public class SimplePopup extends PopupBuilder<SimplePopup> {
}
