/*
 * A 16×16 sudoku (4×4 blocks) is built on a Swing panel. The first press of Init fills grille with
 * a valid pattern and starts a thread that keeps swapping rows or columns inside one band while
 * the button reads "Stop". The second press flips the text back so the thread's loop ends, joins
 * it, and then reveals a requested number of random cells. The button text is the only signal the
 * two threads share, and grille is written by the thread and read by the event thread afterwards.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class sudoku1 extends JPanel implements ActionListener, FocusListener {
	static final long serialVersionUID = 220821L;

	Random random = new Random();

	JButton initButton = new JButton("Init");
	/**
	 * Number of cells to reveal; 150 of the 256 by default.
	 */
	JTextField cvis = new JTextField(Integer.toString(150), 5);

	JButton solveButton = new JButton("Solution");
	JButton fixButton = new JButton("F");
	JLabel compt = new JLabel("", JLabel.LEADING);

	Thread shuffler;
	/**
	 * n and length follow from m: 16 symbols per row and 256 cells; symbols indices 0..15 give
	 * "1"…"9","A"…"G".
	 */
	int m = 4;
	int n = m * m;
	int length = n * n;

	int[][] grille = new int[n][n];
	JTextField[][] cellule = new JTextField[n][n];
	// Polices des cases : grande (valeur) et petite (saisie)
	Font bigFont = new Font("Arial, Helvetica, sans-serif", Font.PLAIN, 30);
	Font smallFont = new Font("Arial, Helvetica, sans-serif", Font.PLAIN, 12);

	int pasc = 20;
	JPanel pb;
	JTextField fCase;

	String symbols = "123456789ABCDEFGHIJKLMNOP";

	int width, height;

	public void init() {
		setLayout(new BorderLayout());
		setFont(new Font("Arial, Helvetica, sans-serif",Font.PLAIN, 12));
		
		pb = new JPanel();
		pb.setBackground(Color.white);
		add(pb, BorderLayout.NORTH);

		pb.add(initButton);
		initButton.addActionListener(this);

		pb.add(cvis);
		JLabel st = new JLabel("cases visibles.");
		pb.add(st);
		st.setBackground(Color.white);

		pb.add(fixButton);
		fixButton.addActionListener(this);

		pb.add(solveButton);
		solveButton.addActionListener(this);

		pb.add(compt);

		// Marque la grille comme non encore generee
		grille[0][0] = -1;

		pb = new JPanel();
		pb.setLayout(new GridLayout(m,m,1,1));
		add(pb, BorderLayout.CENTER);

		JPanel [][] sc = new JPanel[m][m];
		for (int i = 0; i < m; i++)
		for (int j = 0; j < m; j++) {
			pb.add(sc[i][j] = new JPanel());
			sc[i][j].setLayout(new GridLayout(m,m));
		}

		for (int i = 0; i < n; i++)
		for (int j = 0; j < n; j++) {
			sc[i / m][j / m].add(cellule[i][j] = new JTextField(" "));
		}

		for (int i = 0; i < n; i++)
		for (int j = 0; j < n; j++) {
			cellule[i][j].setFont(bigFont);
			cellule[i][j].addFocusListener(this);
		}
	}

	// Effectue une permutation de deux lignes ou de deux colonnes
	public void echange() {
		// Prend une ligne ou colonne au hasard
		int a = random.nextInt(n);
		// Prend une autre ligne ou colonne dans le meme bloc
		int b = (a - (a % m) + (a + (random.nextInt(m - 1)) + 1) % m);

		// b keeps a's block start and adds an offset of 1 to 3 mod m, so it never equals a; for
		// a=6, b is 7, 4 or 5. Swapping within a band keeps every row, column and block valid.
		if (random.nextBoolean()) {
			for (int i = 0 ;i < n ; i++) {
				int c = grille[a][i];
				grille[a][i] = grille[b][i];
				grille[b][i] = c;
			}
		} else {
			for (int i = 0 ;i < n ; i++) {
				int c = grille[i][a];
				grille[i][a] = grille[i][b];
				grille[i][b] = c;
			}
		}
	}

	// Gere les boutons
	@Override
	public void actionPerformed(ActionEvent e) {
	
		if (e.getSource() == initButton) {
	
			if (initButton.getText().compareTo("Stop") == 0) {
				solveButton.setEnabled(true);
				fixButton.setEnabled(true);
				
				initButton.setText("Init");
				// Waits for the shuffle thread to finish its last swap before the grid is read.
				try {shuffler.join();} catch (InterruptedException r) {}
				
				for (int i = 0; i < n; i++) {
				for (int j = 0; j < n; j++) {
					JTextField t = cellule[i][j];
					t.setFont(bigFont);
					t.setForeground(Color.black);
					t.setText(" ");
				}
				}
				
				// Unparsable input leaves vis at 0, so nothing is revealed.
				int vis = 0;
				try {
					vis = Integer.parseInt(cvis.getText());
				} catch (NumberFormatException r) {}
				
				// A count above 256 would never end the loop below, so the full solution is shown
				// instead.
				if (vis > length) {
					cvis.setText(Integer.toString(length));
					afficheSolution();
				} else {
					if (vis <= 0) cvis.setText("0");
					
					// Only blank cells (text " ") count, so each reveal hits a new cell and the
					// loop stops after vis hits.
					while (vis > 0) {
						int i = random.nextInt(n);
						int j = random.nextInt(n);
						JTextField c = cellule[i][j];
						if (c.getText().compareTo(" ") == 0) {
							c.setText(symbols.substring(grille[i][j],grille[i][j]+1));
							vis--;
						}
					}
				}
			} else {
				solveButton.setEnabled(false);
				fixButton.setEnabled(false);
			
				initButton.setText("Stop");

				// Row i is the sequence rotated by (i%m)*m + i/m, a distinct shift per row; e.g.
				// row 1 starts at 4, row 4 at 1. Within a band the shifts differ by 4, so each
				// block holds all 16 values.
				for (int i = 0;i < n; i++)
				for (int j = 0;j < n; j++)
					grille[i][j] = (  (i % m) *  m + (i / m) + j ) % n;
					
				shuffler = new ginit();
				shuffler.start();
			}
		} else if (e.getSource() == solveButton) {
			afficheSolution();
		} else if (e.getSource() == fixButton) {
			if (fCase != null) {
				fCase.setFont(bigFont);
				fCase.setText(fCase.getText().trim());
			}
		}
	}

	// Affiche la solution
	private void afficheSolution() {
		// -1 marks a grid never generated, so nothing is shown.
		if (grille[0][0] != -1) {
			for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++) {
				// Cells still blank before filling turn blue, setting them apart from the revealed
				// ones.
				if (cellule[i][j].getText().trim().length() == 0)
					cellule[i][j].setForeground(Color.blue);
				cellule[i][j].setText(symbols.substring(grille[i][j],grille[i][j]+1));
				cellule[i][j].setFont(bigFont);
			}
		}
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Cells can only be picked for editing while not shuffling; the picked cell is kept for
		// the F button.
		if (initButton.getText().compareTo("Init") == 0) {
			fCase = (JTextField)e.getSource();
			fCase.setFont(smallFont);
			fCase.setForeground(Color.blue);
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

	// Melange la grille tant que le bouton affiche "Stop"
	protected class ginit extends Thread {
	
		@Override
		public void run() {
			int c = 0;
			// Ends once the event thread sets the text back to "Init"; the join there waits for
			// this exit.
			while (initButton.getText().compareTo("Stop") == 0) {
				echange();
				c++; compt.setText(Integer.toString(c));
				try {Thread.sleep(0);} catch (InterruptedException e) {}
			}
		}
	
	}

	// Main |--------------------------------------------------------------->

	public static void main(String[] args) {
		// The frame is fixed at 650×650 pixels.
		int w = 650;
		int h = 650;
		sudoku1 pan = new sudoku1();
		pan.init();
		JFrame f = new JFrame("sudoku1");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.add(pan);
		f.setSize(w,h);
		f.setVisible(true);
	}
}
