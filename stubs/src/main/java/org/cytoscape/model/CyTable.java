/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.model;

import java.util.Collection;
import java.util.List;

public interface CyTable {
	CyColumn getPrimaryKey();

	CyColumn getColumn(String columnName);

	Collection<CyColumn> getColumns();

	<T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable);

	CyRow getRow(Object primaryKey);

	List<CyRow> getAllRows();

	Collection<CyRow> getMatchingRows(String columnName, Object value);
}
