/*
 * Stand-in for the Cytoscape host, which no registry serves: a table of rows keyed by SUID.
 */
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;

public class Table implements CyTable {

	private final Map<String, Column> columns = new LinkedHashMap<>();
	private final Map<Long, Row> rows = new LinkedHashMap<>();
	private final Runnable changed;

	/** Runs changed after each value set, as the host redraws when a table changes. */
	public Table(boolean withName, Runnable changed) {
		this.changed = changed;
		columns.put(CyIdentifiable.SUID, new Column(CyIdentifiable.SUID, Long.class));
		if (withName)
			columns.put(CyNetwork.NAME, new Column(CyNetwork.NAME, String.class));
	}

	public CyColumn getPrimaryKey() {
		return columns.get(CyIdentifiable.SUID);
	}

	public CyColumn getColumn(String columnName) {
		return columns.get(columnName);
	}

	public Collection<CyColumn> getColumns() {
		return new ArrayList<>(columns.values());
	}

	/**
	 * isImmutable is ignored here. In Cytoscape it marks a column that cannot be deleted or
	 * renamed.
	 */
	public <T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable) {
		if (columns.containsKey(columnName))
			throw new IllegalArgumentException("column already exists: " + columnName);
		columns.put(columnName, new Column(columnName, type));
	}

	public CyRow getRow(Object primaryKey) {
		Long key = (Long) primaryKey;
		Row row = rows.get(key);
		if (row == null) {
			row = new Row();
			row.values.put(CyIdentifiable.SUID, key);
			rows.put(key, row);
		}
		return row;
	}

	public List<CyRow> getAllRows() {
		return new ArrayList<>(rows.values());
	}

	public Collection<CyRow> getMatchingRows(String columnName, Object value) {
		List<CyRow> matching = new ArrayList<>();
		for (Row row : rows.values()) {
			Object v = row.values.get(columnName);
			if (value == null ? v == null : value.equals(v))
				matching.add(row);
		}
		return matching;
	}

	void deleteRow(Long key) {
		rows.remove(key);
	}

	boolean hasRow(Long key) {
		return rows.containsKey(key);
	}

	static final class Column implements CyColumn {
		private final String name;
		private final Class<?> type;

		Column(String name, Class<?> type) {
			this.name = name;
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public Class<?> getType() {
			return type;
		}
	}

	final class Row implements CyRow {
		final Map<String, Object> values = new LinkedHashMap<>();

		public <T> T get(String columnName, Class<? extends T> type) {
			Object value = values.get(columnName);
			if (value != null && !type.isInstance(value))
				throw new IllegalArgumentException("column " + columnName + " does not hold " + type.getSimpleName());
			return (T) value;
		}

		public <T> void set(String columnName, T value) {
			Column column = columns.get(columnName);
			if (column == null)
				throw new IllegalArgumentException("no such column: " + columnName);
			if (value != null && !column.getType().isInstance(value))
				throw new IllegalArgumentException("column " + columnName + " takes " + column.getType().getSimpleName());
			values.put(columnName, value);
			// Only the changed callback runs. No RowsSetEvent is fired, unlike Cytoscape, whose
			// tables fire one for set values.
			changed.run();
		}

		public CyTable getTable() {
			return Table.this;
		}
	}
}
