package app.shape;

/** Closes the current figure back to its start (a:close). */
public final class CloseCommand extends PathCommand {
}
