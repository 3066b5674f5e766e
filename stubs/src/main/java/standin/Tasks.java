/*
 * Stand-in for the Cytoscape host, which no registry serves: runs a task iterator's tasks in
 * order, on the calling thread, with a monitor that shows the title and progress in the window's
 * status line.
 */
package standin;

import java.util.function.Consumer;

import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;
import org.cytoscape.work.swing.DialogTaskManager;

public class Tasks implements DialogTaskManager {

	private final Consumer<String> status;

	public Tasks(Consumer<String> status) {
		this.status = status;
	}

	public void execute(TaskIterator iterator) {
		// Returns only once the tasks are done, whereas Cytoscape's version returns at once and
		// runs them on another thread.
		Monitor monitor = new Monitor();
		while (iterator.hasNext()) {
			Task task = iterator.next();
			try {
				task.run(monitor);
			} catch (Exception e) {
				// The host reports a failed task and runs none of the rest.
				e.printStackTrace();
				status.accept("Task failed: " + e);
				return;
			}
		}
	}

	private final class Monitor implements TaskMonitor {
		private String title = "";

		public void setTitle(String title) {
			this.title = title;
			status.accept(title);
		}

		public void setProgress(double progress) {
			status.accept(title + " " + Math.round(progress * 100) + "%");
		}
	}
}
