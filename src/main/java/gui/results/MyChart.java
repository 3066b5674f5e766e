package gui.results;

import app.Utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**Line chart of one simulation run (JPanel), drawn with Graphics2D*/
public class MyChart extends JPanel {

	/**
	 * X is the simulation step (row of the matrix) and Y the state. Node i (column i of every
	 * row) is drawn in colors.get(i), only while isVisible.get(i) is 1.
	 */
	private static final long serialVersionUID = 1L;
	/**space left of the plot, for the state tick labels*/
	private static final int LEFT_MARGIN = 35;
	/**space right of the plot*/
	private static final int RIGHT_MARGIN = 15;
	/**space above the plot*/
	private static final int TOP_MARGIN = 10;
	/**space below the plot, for the step tick labels*/
	private static final int BOTTOM_MARGIN = 25;
	/**length of a tick mark*/
	private static final int TICK_LENGTH = 4;
	/**minimal room in pixels between two step tick labels*/
	private static final int MIN_X_TICK_SPACE = 40;
	/**minimal room in pixels between two state tick labels*/
	private static final int MIN_Y_TICK_SPACE = 18;
	/**color of the grid lines*/
	private static final Color GRID_COLOR = new Color(230, 230, 230);

	/**states matrix - mat.get(step).get(node)*/
	private List<List<Integer>> mat;
	/**line color of every node, in column order*/
	private ArrayList<Color> colors;
	/**visibility of every node's line - 0 for hidden, 1 for visible*/
	private List<Integer> isVisible;

	/**Constructor of MyChart(JPanel)
	 * @param mat - states matrix - for every step contains the states per node
	 * @param colors - line color per node, in column order
	 * @param isVisible - line visibility per node (0 hidden, 1 visible); the list itself is kept
	 *                    and changed by updateVisibleList*/
	public MyChart(List<List<Integer>> mat, ArrayList<Color> colors, List<Integer> isVisible) {
		this.mat = mat;
		this.colors = colors;
		this.isVisible = isVisible;
		setBackground(Color.WHITE);
		setOpaque(true);
	}

	/**Show or hide the line of one node. The caller repaints the chart afterwards.
	 * @param index - node index (column of the matrix)
	 * @param value - 1 to show the line, 0 to hide it*/
	public void updateVisibleList(int index, int value) {
		// An index past the list's end (a node the list was never given) grows it with hidden
		// entries, so that the set below cannot throw.
		while (this.isVisible.size() <= index)
			this.isVisible.add(0);
		this.isVisible.set(index, value);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			drawChart(g2);
		} finally {
			g2.dispose();
		}
	}

	/**Draws grid, axes, tick labels and the visible lines*/
	private void drawChart(Graphics2D g2) {
		int plotWidth = getWidth() - LEFT_MARGIN - RIGHT_MARGIN;
		int plotHeight = getHeight() - TOP_MARGIN - BOTTOM_MARGIN;
		if (plotWidth <= 0 || plotHeight <= 0)
			return;

		int steps = (mat == null) ? 0 : mat.size();
		// The last step is steps-1; a run of one step (or none) still gets an axis of length 1.
		int maxStep = Math.max(1, steps - 1);

		// States start at 0 and go up at least to the default maximal state, so runs of the same
		// network share one scale; a larger (or negative) state in the matrix widens it.
		int minState = 0;
		int maxState = Utils.DEFAULT_MAX_STATE;
		for (int s = 0; s < steps; s++) {
			List<Integer> row = mat.get(s);
			if (row == null)
				continue;
			for (Integer v : row) {
				if (v == null)
					continue;
				minState = Math.min(minState, v);
				maxState = Math.max(maxState, v);
			}
		}
		if (maxState == minState)
			maxState = minState + 1;

		FontMetrics fm = g2.getFontMetrics();

		// Y ticks and horizontal grid lines
		int yTick = niceTick(maxState - minState, Math.max(1, plotHeight / MIN_Y_TICK_SPACE));
		int firstY = (int) Math.ceil((double) minState / yTick) * yTick;
		for (int v = firstY; v <= maxState; v += yTick) {
			int y = toY(v, minState, maxState, plotHeight);
			g2.setColor(GRID_COLOR);
			g2.drawLine(LEFT_MARGIN + 1, y, LEFT_MARGIN + plotWidth, y);
			g2.setColor(Color.BLACK);
			g2.drawLine(LEFT_MARGIN - TICK_LENGTH, y, LEFT_MARGIN, y);
			String label = Integer.toString(v);
			g2.drawString(label, LEFT_MARGIN - TICK_LENGTH - 3 - fm.stringWidth(label),
					y + fm.getAscent() / 2 - 1);
		}

		// X ticks and vertical grid lines
		int xTick = niceTick(maxStep, Math.max(1, plotWidth / MIN_X_TICK_SPACE));
		for (int step = 0; step <= maxStep; step += xTick) {
			int x = toX(step, maxStep, plotWidth);
			g2.setColor(GRID_COLOR);
			g2.drawLine(x, TOP_MARGIN, x, TOP_MARGIN + plotHeight - 1);
			g2.setColor(Color.BLACK);
			g2.drawLine(x, TOP_MARGIN + plotHeight, x, TOP_MARGIN + plotHeight + TICK_LENGTH);
			String label = Integer.toString(step);
			g2.drawString(label, x - fm.stringWidth(label) / 2,
					TOP_MARGIN + plotHeight + TICK_LENGTH + fm.getAscent() + 1);
		}

		// Axes
		g2.setColor(Color.BLACK);
		g2.drawLine(LEFT_MARGIN, TOP_MARGIN, LEFT_MARGIN, TOP_MARGIN + plotHeight);
		g2.drawLine(LEFT_MARGIN, TOP_MARGIN + plotHeight, LEFT_MARGIN + plotWidth, TOP_MARGIN + plotHeight);

		if (steps == 0 || isVisible == null)
			return;

		// Lines of the visible nodes
		Stroke oldStroke = g2.getStroke();
		g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		for (int node = 0; node < isVisible.size(); node++) {
			Integer visible = isVisible.get(node);
			if (visible == null || visible != 1)
				continue;
			Color c = (colors != null && node < colors.size() && colors.get(node) != null) ? colors.get(node)
					: Color.BLACK;
			g2.setColor(c);

			int prevX = -1;
			int prevY = -1;
			boolean hasPrev = false;
			for (int s = 0; s < steps; s++) {
				List<Integer> row = mat.get(s);
				if (row == null || node >= row.size() || row.get(node) == null) {
					hasPrev = false;
					continue;
				}
				int x = toX(s, maxStep, plotWidth);
				int y = toY(row.get(node), minState, maxState, plotHeight);
				if (hasPrev)
					g2.drawLine(prevX, prevY, x, y);
				else if (steps == 1)
					g2.fillOval(x - 3, y - 3, 6, 6);
				prevX = x;
				prevY = y;
				hasPrev = true;
			}
		}
		g2.setStroke(oldStroke);
	}

	/**x pixel of a step*/
	private int toX(int step, int maxStep, int plotWidth) {
		return LEFT_MARGIN + (int) Math.round((double) step * plotWidth / maxStep);
	}

	/**y pixel of a state*/
	private int toY(int state, int minState, int maxState, int plotHeight) {
		return TOP_MARGIN + plotHeight - (int) Math.round((double) (state - minState) * plotHeight / (maxState - minState));
	}

	/**Smallest tick spacing out of 1, 2, 5, 10, 20, 50, ... giving at most maxTicks intervals over range.
	 * For example range 100 with room for 12 ticks gives 10.*/
	private static int niceTick(int range, int maxTicks) {
		int base = 1;
		while (true) {
			for (int m : new int[] {1, 2, 5}) {
				long tick = (long) m * base;
				if (range / tick <= maxTicks)
					return (int) tick;
			}
			if (base > Integer.MAX_VALUE / 10)
				return range;
			base *= 10;
		}
	}
}
