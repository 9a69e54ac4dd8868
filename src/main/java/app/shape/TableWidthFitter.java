/*
 * Keeps table widths within limits by shrinking the cell widths of every row by one ratio.
 * ensureWidthLimit first applies a fixed cap. Then, for tables whose positioning calls for it, it
 * applies a limit derived from borders, indent and percentage width, resizing through resizeTable
 * only when the excess passes tolerance. Warnings go to the document's message target when there
 * is one, and addTable normalizes each table once before storing it.
 */
package app.shape;

import app.core.LinkedSet;
import app.core.MessageFormatter;
import app.core.Rounding;
import app.util.ByteSink;

public final class TableWidthFitter {
	public static int tolerance = ByteSink.convert(2.834645669291339);
	public boolean allowResize;
	public boolean keepTogether;
	public boolean blockPlacement;
	public ParserContext context;
	public LinkedSet<Table> tables = new LinkedSet<>();
	public LinkedSet<TableRow> rows = new LinkedSet<>();

	public TableWidthFitter(int flags, ParserContext parserContext) {
		// Each of the three settings is a single bit of flags.
		this.allowResize = (flags & 0x800) != 0;
		this.keepTogether = (flags & 0x20) != 0;
		this.blockPlacement = (flags & 0x100) != 0;
		this.context = parserContext;
	}

	public final void logWarning(String s) {

		if (getMessageTarget() == null)
			return;

		WarningLogger.log(65536, 17, s, getMessageTarget());
	}

	/*
	 * Shrink the cells of every row proportionally when the table is wider than
	 * maxwidth
	 */
	public final void resizeTable(Table table, int maxwidth) {
		// E.g. maxwidth 3000 on a 4000-wide table gives 0.75, so a 1000 cell becomes 750. A ratio
		// of 1 or more leaves the table alone, as does a locked table.
		double wRatio = (double) maxwidth / (double) table.getWidth();

		if (wRatio < 1.0) {
			if (table.isLocked())
				return;

			logWarning("Table width exceed maximum allowed, table was resized.");

			ItemIterator rowIterator = new ItemIterator<>(table.getRows());
			while (rowIterator.hasNext()) {
				TableRow row = (TableRow) rowIterator.next();
				// accWidth sums the already scaled widths, including the last cell.
				int accWidth = 0;
				ItemIterator cellIterator = new ItemIterator<>(row.getCells());
				while (cellIterator.hasNext()) {
					TableCell cell = (TableCell) cellIterator.next();
					WidthValue width = cell.properties;
					width.setWidth((int) Rounding.round(width.getWidth() * wRatio));
					accWidth += cell.properties.getWidth();
				}

				/*
				 * Expand the last cell width in the row to approach the target table width
				 */
				int diff = maxwidth - (accWidth - row.getLastCell().properties.getWidth());
				// The last cell gets maxwidth minus the other cells, absorbing rounding so the row
				// sums to maxwidth. E.g. other cells totalling 1751 with maxwidth 3000 give 1249.
				// A negative difference leaves the scaled width in place.
				if (diff >= 0)
					row.getLastCell().properties.setWidth(diff);
			}
		}
	}

	/* Folds the value into the signed 16-bit range */
	public static void wrapValue(WidthValue wv, int atid) {
		// When the attribute is missing nothing changes. E.g. 40000 becomes -25536, -40000 becomes
		// 25536, and 70000 first reduces to 4464.
		if (!wv.has(atid))
			return;
		int val = (Integer) wv.get(atid);
		val = val % 0x10000;
		if (val > Short.MAX_VALUE)
			val = -(0x10000 - val);
		else if (val < Short.MIN_VALUE)
			val = val + 0x10000;

		wv.set(atid, val);
	}

	public static void removeInvalidValue(RowAccess rw, int atid) {
		Object val = rw.getAttribute(atid);

		if (val != null) {
			// Only a negative value is removed; beginEdit is called before the attribute is looked
			// up and taken out.
			if ((Integer) val < 0) {
				MessageFormatter.format(
						"Invalid value {0} of attribute {1} removed from a row.",
						val, atid);

				rw.beginEdit();
				int id = rw.indexOf(atid);
				if (id >= 0)
					rw.removeAt(id);
			}
		}
	}

	public final void ensureWidthLimit(Table table) {
		int maxWidth = 31680;

		int tw = table.getWidth();
		TableGrid tg = (TableGrid) table.getProperty(2);
		// A table without a grid counts as layout width 0, so the first cap then depends only on
		// its own width.
		int layoutwidth = (tg != null) ? tg.settings.getTotalWidth() : 0;

		/* Ensure width of the table is not above max allowed */
		if ((allowResize || layoutwidth <= maxWidth) && tw > maxWidth) {
			// The width is read again so the checks below see the capped value.
			resizeTable(table, maxWidth);
			tw = table.getWidth();
		}

		/*
		 * Check for condition where we should ensure the table size is valid
		 */
		if (table.getRows().getCount() == 0)
			return;

		if (table.isInline())
			return;

		// Only three kinds of table get the second check: tables in a cell with percent or auto
		// width, non-floating tables with percent width, and floating tables with compatibility
		// off.
		boolean checkWidth = false;
		if (table.isInCell()) {
			checkWidth = table.getPositioning().isPercent() || table.getPositioning().isAuto();
		} else if (!table.isFloating()) {
			checkWidth = table.getPositioning().isPercent();
		} else if (!table.getDocument().settings.compatibility.isEnabled())
			checkWidth = true;

		if (!checkWidth)
			return;

		// For other tables maxw stays the table width, so only the fixed-width case below can
		// lower it.
		int maxw = tw;
		// Floating or anchor 2 tables take border width plus indent, scaled for a positive
		// percentage, then clamped to 15..120000.
		if (table.isFloating() || table.getPositioning().anchor == 2) {
			maxw = ShadingWriter.borderWidth(table);
			maxw += ByteSink.convert(IndentHelper.toPoints(table
					.getIndent()));
			if (table.getPositioning().isPercent() && table.getPositioning().value > 0)
				maxw = (int) Rounding.round(table.getPositioning().getRatio()
						* (double) (ByteSink.convert(table.getCellSpacing()) + maxw) / 100.0);

			/*
			 * Width is kept between 15 and 120000
			 */
			maxw = Math.max(Math.min(maxw, 120000), 15);
		}

		// A fixed width at or above maxw caps maxw at the table width or the fixed cap, whichever
		// is smaller.
		if (table.getPositioning().isFixed() && table.getPositioning().value >= maxw)
			maxw = tw < maxWidth ? tw : maxWidth;

		// tolerance lets a table exceed maxw slightly without being resized.
		if (tw > tolerance + maxw)
			resizeTable(table, maxw);
	}

	public final boolean addTable(Table t) {
		// A table already in the set is neither normalized again nor added, and false is returned.
		if (tables.map.containsKey(t))
			return false;

		t.normalize();

		tables.add(t);

		return true;
	}

	public final MessageTarget getMessageTarget() {
		return context.document.messages;
	}
}
