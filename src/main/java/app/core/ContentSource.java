package app.core;

/**
 * Where an OLE handler gets the content of the objects it handles; a type only, with no members
 * called yet.
 */
public interface ContentSource {
}
