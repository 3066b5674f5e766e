package gui.results;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**JList where a plain click toggles the clicked row (JList)*/
public class SingleClickSelectList<E> extends JList<E> {

	/**
	 * A plain click adds the clicked row to the selection, or removes it when it is already
	 * selected, and leaves the other rows as they are - as a Ctrl-click (Cmd-click on a Mac) does
	 * in a plain JList. setSelectionInterval and clearSelection keep their usual meaning.
	 */
	private static final long serialVersionUID = 1L;

	/**Constructor of SingleClickSelectList(JList)
	 * @param model - the list's data*/
	public SingleClickSelectList(DefaultListModel<E> model) {
		super(model);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/**Mouse events reach the list's UI as if the toggle key (Ctrl, or Cmd on a Mac) were held*/
	@Override
	protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(withToggleKey(e));
	}

	/**Drags too: the list UI ignores a drag with the toggle key held, so dragging cannot replace
	 * the selection with a single row or range*/
	@Override
	protected void processMouseMotionEvent(MouseEvent e) {
		super.processMouseMotionEvent(withToggleKey(e));
	}

	/**Copy of the event with the toggle key added to its modifiers; the other keys (Shift for
	 * adding a range) are kept*/
	private MouseEvent withToggleKey(MouseEvent e) {
		int toggleMask = toggleKeyMask();
		if ((e.getModifiersEx() & toggleMask) != 0)
			return e;
		return new MouseEvent(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx() | toggleMask,
				e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(),
				e.isPopupTrigger(), e.getButton());
	}

	/**The key that toggles a row in a list on this platform: the menu shortcut key (Ctrl, or Cmd
	 * on a Mac), Ctrl when no toolkit can say*/
	private static int toggleKeyMask() {
		try {
			return Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		} catch (UnsupportedOperationException ex) { // HeadlessException is one
			return InputEvent.CTRL_DOWN_MASK;
		}
	}
}
