/*
 * JUnit tests for a 16 by 16 sudoku panel. Each test builds a fresh panel and presses its Init,
 * fix and solve buttons with doClick, then reads the cell fields, the grille of symbol indices and
 * the counter label. Init starts a shuffle on one press and stops it and deals on the next, so the
 * tests pair those clicks around a short sleep.
 */
import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

// Drives the panel headless through its own buttons and the focus listener init() registers.
public class sudoku1Test {

	static sudoku1 newGame() {
		sudoku1 p = new sudoku1();
		p.init();
		return p;
	}

	/**
	 * Only listeners that are the panel itself get the event, so Swing's own focus handlers are
	 * skipped and no real focus change happens.
	 */
	static void focus(JTextField c) {
		for (FocusListener l : c.getFocusListeners())
			if (l instanceof sudoku1) l.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
	}

	static String symbol(sudoku1 p, int i, int j) {
		// grille holds an index into symbols, and the one character at that index is what the cell
		// should show.
		return p.symbols.substring(p.grille[i][j], p.grille[i][j] + 1);
	}

	// Deals with the given count in the field; returns how many cells show a symbol.
	static int deal(sudoku1 p, String count) throws InterruptedException {
		p.cvis.setText(count);
		p.initButton.doClick(0);
		// The pause lets the shuffle run before the second click stops it and deals.
		Thread.sleep(50);
		p.initButton.doClick(0);
		return shown(p);
	}

	// Checks that every cell showing a symbol shows that of the grid; returns how many do.
	static int shown(sudoku1 p) {
		int shown = 0;
		for (int i = 0; i < 16; i++)
		for (int j = 0; j < 16; j++)
			if (p.cellule[i][j].getText().trim().length() > 0) {
				assertEquals(symbol(p, i, j), p.cellule[i][j].getText());
				shown++;
			}
		return shown;
	}

	@Test
	public void initLaysTopBarOverGrid() {
		sudoku1 p = newGame();
		BorderLayout layout = (BorderLayout) p.getLayout();
		Container top = (Container) layout.getLayoutComponent(BorderLayout.NORTH);
		assertArrayEquals(new Object[] {p.initButton, p.cvis, top.getComponent(2), p.fixButton, p.solveButton, p.compt},
				top.getComponents());
		assertEquals("150", p.cvis.getText());
		assertEquals("cases visibles.", ((JLabel) top.getComponent(2)).getText());
		Container grid = (Container) layout.getLayoutComponent(BorderLayout.CENTER);
		assertEquals(16, grid.getComponentCount());
		for (int b = 0; b < 16; b++)
		for (int k = 0; k < 16; k++)
			assertSame(p.cellule[b / 4 * 4 + k / 4][b % 4 * 4 + k % 4], ((Container) grid.getComponent(b)).getComponent(k));
	}

	@Test
	public void initShufflesAValidGridUntilStopDealsTheCount() throws InterruptedException {
		sudoku1 p = newGame();
		p.cvis.setText("40");
		p.initButton.doClick(0);
		// The button text and enabled states are read while the shuffle is still running.
		String during = p.initButton.getText();
		boolean fOn = p.fixButton.isEnabled(), solveOn = p.solveButton.isEnabled();
		Thread.sleep(50);
		int first = Integer.parseInt(p.compt.getText());
		Thread.sleep(50);
		// The counter must rise between the two samples, which shows the shuffle keeps running
		// after the click returns.
		int later = Integer.parseInt(p.compt.getText());
		p.initButton.doClick(0);

		assertEquals(40, shown(p));
		assertEquals("Stop", during);
		assertFalse(fOn || solveOn);
		assertTrue(first > 0 && later > first);
		assertEquals("Init", p.initButton.getText());
		assertTrue(p.fixButton.isEnabled() && p.solveButton.isEnabled());
		for (int k = 0; k < 16; k++) {
			int row = 0, col = 0, block = 0;
			for (int x = 0; x < 16; x++) {
				// Sixteen values that set all 16 bits, giving 0xFFFF, must be 0 to 15 each exactly
				// once.
				row |= 1 << p.grille[k][x];
				col |= 1 << p.grille[x][k];
				block |= 1 << p.grille[k / 4 * 4 + x / 4][k % 4 * 4 + x % 4];
			}
			assertEquals(0xFFFF, row);
			assertEquals(0xFFFF, col);
			assertEquals(0xFFFF, block);
		}
	}

	@Test
	public void countAboveTheCellsShowsAllAndNoNumberShowsNone() throws InterruptedException {
		sudoku1 p = newGame();
		// A count above 256 is capped and written back, and a non-number becomes 0.
		assertEquals(256, deal(p, "300"));
		assertEquals("256", p.cvis.getText());
		assertEquals(0, deal(p, "abc"));
		assertEquals("0", p.cvis.getText());
	}

	@Test
	public void solutionFillsBlanksInBlueAfterADealOnly() throws InterruptedException {
		sudoku1 p = newGame();
		p.solveButton.doClick(0);
		for (JTextField[] row : p.cellule)
			for (JTextField c : row) assertEquals(" ", c.getText());

		deal(p, "40");
		boolean[][] given = new boolean[16][16];
		for (int i = 0; i < 16; i++)
		for (int j = 0; j < 16; j++) given[i][j] = p.cellule[i][j].getText().trim().length() > 0;
		p.solveButton.doClick(0);
		for (int i = 0; i < 16; i++)
		for (int j = 0; j < 16; j++) {
			assertEquals(symbol(p, i, j), p.cellule[i][j].getText());
			// Dealt cells stay black and cells the solver fills turn blue.
			assertEquals(given[i][j] ? Color.black : Color.blue, p.cellule[i][j].getForeground());
		}
	}

	@Test
	public void focusTakesSmallBlueNotesAndFFixesThem() throws InterruptedException {
		sudoku1 p = newGame();
		JTextField c = p.cellule[3][7];
		Color before = c.getForeground();
		p.initButton.doClick(0);
		focus(c);
		int shuffling = c.getFont().getSize();
		Color shufflingColor = c.getForeground();
		p.initButton.doClick(0);
		// Focus during a shuffle leaves the 30 point font and the colour unchanged.
		assertEquals(30, shuffling);
		assertEquals(before, shufflingColor);

		focus(c);
		// After the stop, focus switches the cell to 12 point blue notes, and fix trims the text
		// and restores 30 point.
		assertEquals(12, c.getFont().getSize());
		assertEquals(Color.blue, c.getForeground());
		c.setText(" 7 ");
		p.fixButton.doClick(0);
		assertEquals(30, c.getFont().getSize());
		assertEquals("7", c.getText());
	}
}
