package jclient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Modello di tabella che mostra le righe di un altro TableModel ordinate per colonna. Un click
 * sull'intestazione passa la colonna da non ordinata a crescente, decrescente e di nuovo non
 * ordinata; Control-click la aggiunge come ordinamento secondario alle colonne gia' ordinate.
 */
public class TableSorter extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    private final TableModel model;
    // Colonne di ordinamento in ordine di priorita': {colonna del modello, 1 crescente / -1 decrescente}.
    private final ArrayList<int[]> ordinamenti = new ArrayList<int[]>();
    private Integer[] vistaModello = null;

    public TableSorter(TableModel model) {
        this.model = model;
        // Any change of the wrapped model rebuilds the order and refreshes the whole table.
        model.addTableModelListener(e -> {
            vistaModello = null;
            fireTableDataChanged();
        });
    }

    public void setTableHeader(final JTableHeader header) {
        header.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int colonnaVista = header.columnAtPoint(e.getPoint());
                if (colonnaVista < 0) {
                    return;
                }
                int colonna = header.getColumnModel().getColumn(colonnaVista).getModelIndex();
                int stato = 0;
                for (int[] o : ordinamenti) {
                    if (o[0] == colonna) {
                        stato = o[1];
                    }
                }
                if (e.isControlDown()) {
                    ordinamenti.removeIf(o -> o[0] == colonna);
                } else {
                    ordinamenti.clear();
                }
                stato = stato == 0 ? 1 : (stato == 1 ? -1 : 0);
                if (stato != 0) {
                    ordinamenti.add(new int[] { colonna, stato });
                }
                vistaModello = null;
                fireTableDataChanged();
            }
        });
    }

    private int rigaModello(int riga) {
        if (vistaModello == null || vistaModello.length != model.getRowCount()) {
            Integer[] v = new Integer[model.getRowCount()];
            for (int i = 0; i < v.length; i++) {
                v[i] = i;
            }
            Arrays.sort(v, this::confronta);
            vistaModello = v;
        }
        return vistaModello[riga];
    }

    // Empty cells come before any value; rows equal on every sort column keep the model order.
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private int confronta(int r1, int r2) {
        for (int[] o : ordinamenti) {
            Object a = model.getValueAt(r1, o[0]);
            Object b = model.getValueAt(r2, o[0]);
            int c;
            if (a == null || b == null) {
                c = (a == null ? 0 : 1) - (b == null ? 0 : 1);
            } else if (a instanceof Comparable && a.getClass() == b.getClass()) {
                c = ((Comparable) a).compareTo(b);
            } else {
                c = a.toString().compareTo(b.toString());
            }
            if (c != 0) {
                return c * o[1];
            }
        }
        return r1 - r2;
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    @Override
    public String getColumnName(int col) {
        return model.getColumnName(col);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return model.getColumnClass(col);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return model.isCellEditable(rigaModello(row), col);
    }

    public Object getValueAt(int row, int col) {
        return model.getValueAt(rigaModello(row), col);
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        model.setValueAt(value, rigaModello(row), col);
    }
}
