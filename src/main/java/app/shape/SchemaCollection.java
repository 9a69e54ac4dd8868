/*
 * Keeps attached schemas in a SortedStringMap keyed by URI and iterates over the stored values
 * whatever kind was given. addSchema rejects an empty URI through requireNonEmpty and throws
 * IllegalStateException when the URI is already present, so each URI is stored once.
 */
package app.shape;

import java.util.Iterator;

public class SchemaCollection implements Iterable<KeyCodec>
{
	public app.core.SortedStringMap<KeyCodec> schemas;
	public final int kind;
	public SchemaCollection(int kind) {
		this.kind = kind;
		if(kind != 1) {
			schemas = new app.core.SortedStringMap<>(true);
		} else {
			schemas = new app.core.SortedStringMap<>(true);
		}
	}

	public void addSchema(String uri, String schema) {
		app.core.PdfUtils.requireNonEmpty(uri, "uri");//$NON-NLS-1$
		// A non-negative index means the key exists; the check runs before put, so a duplicate
		// never replaces the stored schema.
		boolean exists = schemas.indexOfKey(uri) >= 0;
		if(exists) {
			throw new IllegalStateException("Document already has attached schema with such Uri.");//$NON-NLS-1$
		} else {
			((app.core.StringKeyedMap) schemas).put(uri, new AttachedSchema(uri, schema));
		}
	}

	@Override
	public Iterator iterator() {
		switch (kind) {
			case 0:
				return schemas.getValues().iterator();
			default:
				return schemas.getValues().iterator();
		}
	}
}
