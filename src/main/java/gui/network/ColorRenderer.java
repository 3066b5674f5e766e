/*
 * Renders Color cells by reusing this one label. Each call sets the label's background, optional
 * frame and tooltip for the cell and returns it. Values that are not a Color fall back to the
 * table's background with no tooltip.
 */
package gui.network;

import app.Utils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Paints a table cell holding a Color in that colour, with its hex value as the tooltip.
 */
public class ColorRenderer extends JLabel implements TableCellRenderer
{
	private static final long serialVersionUID = 1L;
	/** whether the cell gets a border in the table's (selection) background */
	private boolean isBordered = true;
	private Border unselectedBorder = null;
	private Border selectedBorder = null;

	/**
	 * Constructor of ColorRenderer(JLabel)
	 * @param isBordered - true leaves a thin frame around the colour, in the table's background
	 *                     or, for a selected row, its selection background
	 */
	public ColorRenderer(boolean isBordered)
	{
		super();
		this.isBordered = isBordered;
		// The label paints its background only when opaque.
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		Color newColor = (color instanceof Color) ? (Color) color : null;
		setBackground(newColor == null ? table.getBackground() : newColor);
		// When isBordered is false no border is ever set, so the colour fills the whole cell.
		if (isBordered) {
			if (isSelected) {
				// Each border is made the first time it is needed, from the colours of the table
				// painted then, and reused for all later cells.
				if (selectedBorder == null)
					selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getSelectionBackground());
				setBorder(selectedBorder);
			} else {
				if (unselectedBorder == null)
					unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getBackground());
				setBorder(unselectedBorder);
			}
		}
		// A null tooltip removes the tooltip for cells without a colour.
		setToolTipText(newColor == null ? null : Utils.toHexString(newColor));
		// Returning the same label for every cell works because the table paints it right after
		// this call.
		return this;
	}
}
