package popup;

/**
 * A popup shown by an anchor view; all behaviour is in PopupBuilder.
 */
public class AnchorPopup extends PopupBuilder<AnchorPopup> {
}
