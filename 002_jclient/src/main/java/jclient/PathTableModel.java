/*
 * Backs a two-column editable table of server-path to client-path pairs shown in a dialog. The
 * constructor copies the pairs from the client parameters and then appends one blank row, and each
 * edit on that last blank row appends another, so the table always ends with a row ready for
 * input. Edits pass through setValueAt, which trims the text, rejects a server path already
 * present in any row and rejects a client path on a row without a server path, showing an error
 * over the dialog in both cases.
 */
package jclient;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public final class PathTableModel extends AbstractTableModel
{
    private String[]         columnNames = {"Server path","Client path"};
    /**
     * Each inner list holds one row with one entry per column; null marks a cell never filled.
     */
    private ArrayList<ArrayList<String>> data        = new ArrayList<ArrayList<String>>(20);
    private MyJDialog           dialog;
    private static final long serialVersionUID = 1L;

    public PathTableModel(MyJDialog dialog,ClientParameter param)
    {
        this.dialog = dialog;
        ArrayList<String[]> pathTable = param.getPathTable();
        if (pathTable != null)
        {
          for (int i=0; i<pathTable.size(); i++)
          {
            String[] s = pathTable.get(i);
            // Only the first two entries of each stored array are used, as server path then client
            // path.
            addRow(s[0],s[1]);
          }
        }
        createEmptyRow();
    }

    public void addRow(String col1,String col2)
    {
      ArrayList<String> v = new ArrayList<String>(2);
      v.add(col1);
      v.add(col2);
      data.add(v);
    }

    public void createEmptyRow()
    {
      ArrayList<String> v = new ArrayList<String>(getColumnCount());
      for (int i=0; i<getColumnCount(); i++)
      {
        v.add(null);
      }
      data.add(v);
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public int getRowCount()
    {
      return data.size();
    }

    public String getColumnName(int col)
    {
      return columnNames[col];
    }

    public Object getValueAt(int row, int col)
    {
      ArrayList<String> v = data.get(row);
      return v.get(col);
    }

    public Class getColumnClass(int c)
    {
		// Row 0 always exists because the constructor appends the blank row, so this lookup does
		// not fail even when no pairs were loaded.
		ArrayList<String> v = data.get(0);
		if (v == null)
			return     String.class;
		Object o = v.get(c);
		if (o == null )
			return     String.class;
		// Only strings are ever stored, so a filled cell yields String.class just like the null
		// case.
		return data.get(0).get(c).getClass();
    }

    /*
     * Implemento questo metodo per controllare se una cella della
     * JTable è editabile.
     */
    public boolean isCellEditable(int row, int col)
    {
          return     true;
    }

    /*
     * Implemento questo metodo per aggiornare il valore di una cella
     * quando il suo valore viene modificato dall'utente.
     */
    public void setValueAt(Object value, int row, int col)
    {
      String valueStr = (String)value;
      // Leading and trailing blanks are dropped before comparing and storing; a null value would
      // fail here.
      valueStr = valueStr.trim();
      if (col == 0)
      {
        // The comparison covers every row, the edited row included, so typing the value a row
        // already holds is also rejected.
        for (int i=0; i<data.size(); i++)
        {
          ArrayList<String> v = data.get(i);
          String colonna0String = v.get(0);
          if (colonna0String != null && colonna0String.equals(valueStr))
          {
		    JOptionPane.showMessageDialog(dialog,"Server path gi\u00e0 presente.","Input non valido",JOptionPane.ERROR_MESSAGE);
            return; // deduplica sulla colonna 1
          }
        }
      }
      else // col == 1
      {
        String str = (String)getValueAt(row,0);
        if (str == null || str.trim().length() == 0)
        {
		  JOptionPane.showMessageDialog(dialog,"Server path mancante.","Input non valido",JOptionPane.ERROR_MESSAGE);
		  return;
	    }
      }
      // Example: with two loaded pairs the rows are 0, 1 and blank row 2; an edit on row 2 appends
      // row 3 and notifies the table before the new value is stored in row 2.
      if (row == data.size()-1) // al primo evento di editing crea una nuova riga vuota
      {
        createEmptyRow();
        fireTableRowsInserted(row + 1, row + 1);
      }
      ArrayList<String> v = data.get(row);
      v.set(col,valueStr);
      fireTableCellUpdated(row, col);
    }
}
