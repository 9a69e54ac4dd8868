/*
 * Node collector that on each visit adds the current record type to children, skipping nested
 * nodes unless built as recursive.
 */
package app.shape;

import app.core.CommonUtil;
import java.util.ArrayList;

public final class GroupShape extends NodeCollector {

	public ArrayList<RecordType> children = new ArrayList<>();
	public boolean recursive;

	public GroupShape(boolean recursive, int... types) {
		super(types);
		this.recursive = recursive;
	}

	@Override
	public final void visit() {
		if (recursive || !isNested()) {
			CommonUtil.add(children, getCurrent());
		}
	}
}
