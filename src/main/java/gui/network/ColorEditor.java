/*
 * Lets a table cell holding a Color be changed through a modal colour chooser.
 * getTableCellEditorComponent loads the cell's colour into currentColor and returns the button,
 * and the button's action opens the chooser dialog. The chooser's Ok comes back into
 * actionPerformed, which stores the chosen colour and stops editing, so the table reads it through
 * getCellEditorValue. The chooser and its dialog are created once and reused for every cell this
 * editor handles.
 */
package gui.network;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a table cell holding a Color: clicking the cell opens a colour chooser, and its Ok stores
 * the chosen Color in the cell. Cancel leaves the cell unchanged.
 */
public class ColorEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Only the button carries this command, so actionPerformed takes an action with any other
	 * command as the chooser's Ok.
	 */
	private static final String EDIT = "edit";

	/** the colour of the cell being edited */
	private Color currentColor;
	/** the editor component; the click that starts editing reaches it and opens the chooser */
	private JButton button;
	private JColorChooser colorChooser;
	private JDialog dialog;

	/** Constructor of ColorEditor(AbstractCellEditor) */
	public ColorEditor()
	{
		super();
		button = new JButton();
		button.setActionCommand(EDIT);
		button.addActionListener(this);
		// Without a painted border the button shows just its background, the cell's colour.
		button.setBorderPainted(false);

		colorChooser = new JColorChooser();
		// The dialog is built on first use, when the button has a window to belong to.
	}

	/**
	 * Handles the button click (opens the chooser) and the chooser's Ok (keeps its colour).
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (EDIT.equals(e.getActionCommand())) {
			button.setBackground(currentColor);
			// A cell with no colour opens the chooser on white.
			colorChooser.setColor(currentColor == null ? Color.WHITE : currentColor);
			if (dialog == null) {
				// The dialog belongs to the button's window and is modal. It reports Ok to this
				// editor and has no Cancel listener.
				dialog = JColorChooser.createDialog(button, "Pick a Color", true, colorChooser, this, null);
			}
			// Modal: returns after Ok, Cancel or closing. After Ok the editing has already
			// stopped and the table no longer listens, so this cancel only ends Cancel and close,
			// which leave the cell unchanged.
			dialog.setVisible(true);
			fireEditingCanceled();
		} else {
			// Ok of the chooser.
			currentColor = colorChooser.getColor();
			fireEditingStopped();
		}
	}

	@Override
	public Object getCellEditorValue()
	{
		return currentColor;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// Anything that is not a Color is treated as no colour.
		currentColor = (value instanceof Color) ? (Color) value : null;
		button.setBackground(currentColor);
		return button;
	}
}
