package popup;

/**
 * The popup under its usual name; all behaviour is in PopupBuilder.
 */
public class EasyPopup extends PopupBuilder<EasyPopup> {
}
