/*
 * Backs an editable two-column table of file extensions and their commands, loaded from the client
 * parameters. One empty row is always kept at the bottom; writing into it appends a new empty row,
 * so the table grows as the user types. Edits are checked before they are stored: an extension
 * must not already be in the table, and a command needs an extension in its row.
 */
package jclient;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

// Modello tabella estensione suffissi
public final class SuffixTableModel extends AbstractTableModel {
	private String[] columnNames = { "Estensione", "Comando" };
	/**
	 * Each row is a two-element list; the last one is the empty placeholder row.
	 */
	private ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>(20);
	private MyJDialog dialog;
	private static final long serialVersionUID = 1L;

	public SuffixTableModel(MyJDialog dialog, ClientParameter m) {
		this.dialog = dialog;

		ArrayList<String[]> suffixTable = m.getSuffixTable();
		if (suffixTable != null) {
			for (int i = 0; i < suffixTable.size(); i++) {
				String suffix[] = suffixTable.get(i);
				// Only the first two elements of each stored entry are used.
				this.addRow(suffix[0], suffix[1]);

			}
		}

		// The constructor always leaves at least this row, so row 0 exists for getColumnClass.
		this.createEmptyRow();
	}

	public void addRow(String extension, String command) {

		ArrayList<String> rowValues = new ArrayList<String>(2);

		rowValues.add(extension);
		rowValues.add(command);

		data.add(rowValues);
	}

	public void createEmptyRow() {
		ArrayList<String> rowValues = new ArrayList<String>(this.getColumnCount());
		for (int i = 0; i < this.getColumnCount(); i++) {
			rowValues.add(null);
		}
		data.add(rowValues);
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return data.size();
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		ArrayList<String> rowValues = data.get(row);
		return (rowValues).get(col);
	}

	@SuppressWarnings("rawtypes")
	public Class getColumnClass(int column) {
		// The type comes from row 0; a null cell, such as in the empty row, reports String.
		ArrayList<String> rowValues = data.get(0);
		if (rowValues == null) {
			return String.class;
		}

		Object cell = rowValues.get(column);
		if (cell == null) {
			return String.class;
		}

		return rowValues.get(column).getClass();
	}

	public boolean isCellEditable(int row, int col) {
		return true;
	}

	public void setValueAt(Object value, int row, int col) {

		String valueStr = (String) value;

		// Values are stored trimmed, so " zip " and "zip" count as the same extension.
		valueStr = valueStr.trim();

		if (col == 0) {// estensione

			// Every row is compared, including the one being edited, so typing the same extension
			// again into its own row is also rejected.
			for (int i = 0; i < data.size(); i++) {
				ArrayList<String> rowValues = data.get(i);
				String colonna0String = rowValues.get(0);

				if (colonna0String != null) {
					if (colonna0String.equals(valueStr)) {
						JOptionPane.showMessageDialog(dialog, "Estensione già presente.", "Input non valido",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}
		} else {
			// A command is accepted only once its row has a non-blank extension.
			String extension = (String) this.getValueAt(row, 0);
			if (extension == null || extension.trim().length() == 0) {
				JOptionPane.showMessageDialog(dialog, "Indicazione estensione mancante.", "Input non valido",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// With two loaded suffixes, rows 0 and 1 hold data and row 2 is empty; editing row 2
		// appends row 3 and notifies the table of the insert at 3.
		if (row == data.size() - 1) {
			this.createEmptyRow();
			fireTableRowsInserted(row + 1, row + 1);
		}

		ArrayList<String> rowValues = data.get(row);
		rowValues.set(col, valueStr);

		fireTableCellUpdated(row, col);
	}

}
