/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.work;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class TaskIterator implements Iterator<Task> {
	private final List<Task> tasks;
	private int next = 0;

	public TaskIterator(Task... tasks) {
		this.tasks = new ArrayList<>(Arrays.asList(tasks));
	}

	public boolean hasNext() {
		return next < tasks.size();
	}

	public Task next() {
		return tasks.get(next++);
	}
}
