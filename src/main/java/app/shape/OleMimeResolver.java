/*
 * Maps an OLE ProgID to a MIME type for the embedded object; the kind and the content source are
 * only stored here.
 */
package app.shape;

import app.core.ContentSource;
import app.core.TextPattern;
import app.core.StringUtil;

public class OleMimeResolver extends OleObjectHandler {

	public ContentSource contentFactory;

	static {
		new TextPattern("^M  END$", 74);
	}

	public OleMimeResolver(int kind, ContentSource source) {
		contentFactory = source;
		this.kind = kind;
	}

	/**
	 * Four fixed ProgIDs map to their own types; any other falls back to the generic OLE object
	 * type.
	 */
	@Override
	public final String getContentType(String progId) {
		if (StringUtil.areEqual(progId, "Excel.Sheet.8", 5))
			return "application/vnd.ms-excel";
		if (StringUtil.areEqual(progId, "Word.Document.8", 5))
			return "application/msword";
		if (StringUtil.areEqual(progId, "PowerPoint.Show.8", 5))
			return "application/vnd.ms-powerpoint";
		if (StringUtil.areEqual(progId, "Visio.Drawing.11", 5))
			return "application/vnd.visio";
		return "application/vnd.openxmlformats-officedocument.oleObject";
	}
}
