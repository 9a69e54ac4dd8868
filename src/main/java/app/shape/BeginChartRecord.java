/*
 * Writes a chart record body of two shorts, 1281 then 0.
 */
package app.shape;

import app.core.RecordWriter;

public final class BeginChartRecord extends ChartRecord {

	@Override
	public final void writeBody(RecordWriter writer) {
		writer.writeShort(1281);
		writer.writeShort(0);
	}
}
