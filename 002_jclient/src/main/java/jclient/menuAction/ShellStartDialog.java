/*
 * Builds a dialog with two tables taken from ClientParameter: server/client path-prefix pairs, and
 * file extensions with their associated commands. Each model is wrapped in a TableSorter, so
 * clicking a header sorts only the view. Ok first forces any cell still being edited to commit,
 * then copies each non-null cell of both models back into ClientParameter by row index; Annulla
 * leaves the parameters untouched. The constructor lays out, positions and shows the dialog
 * itself, so callers only have to construct it.
 */
package jclient.menuAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableColumn;

import jclient.ClientParameter;
import jclient.Constants;
import jclient.Look;
import jclient.MyJDialog;
import jclient.MyScrollBarUI;
import jclient.PathTableModel;
import jclient.SharedObjects;
import jclient.SuffixTableModel;
import jclient.TableSorter;

public class ShellStartDialog extends MyJDialog
{
    /**
     * The listener reads rows from these models, not from the sorters, so row i is the model row
     * whatever sort order the view shows.
     */
    private PathTableModel modelloPath;
    private SuffixTableModel modelloSuffisso;
    /**
     * Kept as fields so Ok can find and stop an open cell editor before the models are read.
     */
    private JTable tablePath,tableSuffisso;
    private SharedObjects context;

    private static final long serialVersionUID = 1L;

    public ShellStartDialog(SharedObjects context)
    {
        super(context.getFrameInterfaccia(),"Impostazioni start",true);

        this.context = context;

        // One GridBagConstraints is reused for every component, so each add sets all the fields it
        // relies on again. Rows used: 0 help text, 1-2 path table, 3 spacer, 4 help text, 5-6
        // extension table, then the Mac-only note and the %f legend.
        GridBagLayout grid = new GridBagLayout();
        GridBagConstraints cons = new GridBagConstraints();

        JPanel panelCenter = new JPanel();
        panelCenter.setLayout(grid);

        JTextArea area = new JTextArea("Indicare le sostituzioni relative ai path-name (server/client) per " +
                "l'utilizzo dei file a partire dalle estensioni." +
                "Nella prima colonna indicare come il server assume siano mappate le cartelle sul client. " +
                "Nella seconda indicare l'effettiva associazione.");
        area.setBorder(BorderFactory.createEmptyBorder());
        area.setEditable(false);
        area.setFocusable(false);
        area.setWrapStyleWord(true);
        area.setLineWrap(true);
        area.setOpaque(true);
        // With no border, no editing and the dialog's own background, the text area reads as a
        // wrapped label.
        area.setBackground(getBackground());
        cons.weightx = 0;
        cons.weighty = 0;
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.anchor = GridBagConstraints.CENTER;
        cons.fill = GridBagConstraints.BOTH;
        panelCenter.add(area, cons);

        modelloPath = new PathTableModel(this,context.getClientParameter());
        TableSorter sorterPath = new TableSorter(modelloPath);
        tablePath = new JTable(sorterPath);
        // Registering the header with the sorter lets it react to header clicks, as the tooltip
        // set below describes.
        sorterPath.setTableHeader(tablePath.getTableHeader());
        tablePath.setPreferredScrollableViewportSize(new Dimension(550, 60));
        tablePath.getTableHeader().setToolTipText("Click per ordinare; Control-Click per specificare un ordinamento secondario.");
        JScrollPane jScrollPanePrefisso = new JScrollPane(tablePath);

		// When Look.AJ6 is set, both scroll bars get MyScrollBarUI and the configured background;
		// otherwise the look-and-feel defaults stay.
		if (Look.AJ6)
		{
			JScrollBar sbv = jScrollPanePrefisso.getVerticalScrollBar();
			sbv.setUI(new MyScrollBarUI(context, MyScrollBarUI.VERTICALE));
			sbv.setBackground(Constants.AJ6_COLORE_SFONDO_SCROLLBAR);
			JScrollBar sbo = jScrollPanePrefisso.getHorizontalScrollBar();
			sbo.setUI(new MyScrollBarUI(context, MyScrollBarUI.ORIZZONTALE));
			sbo.setBackground(Constants.AJ6_COLORE_SFONDO_SCROLLBAR);
		}

        cons.weightx = 0;
        cons.weighty = 0;
        cons.gridx = 0;
        cons.gridy = 1;
        cons.gridwidth = 1;
        // The table spans grid rows 1 and 2, which is why the spacer label goes to row 3.
        cons.gridheight = 2;
        cons.anchor = GridBagConstraints.CENTER;
        cons.fill = GridBagConstraints.BOTH;
        panelCenter.add(jScrollPanePrefisso, cons);

        cons.weightx = 0;
        cons.weighty = 0;
        cons.gridx = 0;
        cons.gridy = 3;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.anchor = GridBagConstraints.CENTER;
        cons.fill = GridBagConstraints.BOTH;
        // A blank label reserves one text line of vertical gap between the two sections.
        panelCenter.add(new JLabel(" "), cons);

        area = new JTextArea("Indicare i comandi associati alle estensioni dei file.");
        area.setBorder(BorderFactory.createEmptyBorder());
        area.setEditable(false);
        area.setFocusable(false);
        area.setWrapStyleWord(true);
        area.setLineWrap(true);
        area.setOpaque(true);
        area.setBackground(getBackground());
        cons.weightx = 0;
        cons.weighty = 0;
        cons.gridx = 0;
        cons.gridy = 4;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.anchor = GridBagConstraints.CENTER;
        cons.fill = GridBagConstraints.BOTH;
        panelCenter.add(area, cons);

        modelloSuffisso = new SuffixTableModel(this,context.getClientParameter());
        TableSorter sorterSuffisso = new TableSorter(modelloSuffisso);
        tableSuffisso = new JTable(sorterSuffisso);
        // The first column is looked up by its header name, which JTable's auto-created columns
        // use as their identifier. Capping it at 100 pixels leaves the rest of the 550-pixel
        // viewport to the command column.
        TableColumn tableColumn = tableSuffisso.getColumn(modelloSuffisso.getColumnName(0));
        tableColumn.setPreferredWidth(100);
        tableColumn.setMaxWidth(100);
        sorterSuffisso.setTableHeader(tableSuffisso.getTableHeader());
        tableSuffisso.setPreferredScrollableViewportSize(new Dimension(550, 60));
        tableSuffisso.getTableHeader().setToolTipText("Click per ordinare; Control-Click per specificare un ordinamento secondario.");
        JScrollPane jScrollPaneSuffisso = new JScrollPane(tableSuffisso);

		if (Look.AJ6)
		{
			JScrollBar sbv = jScrollPaneSuffisso.getVerticalScrollBar();
			sbv.setUI(new MyScrollBarUI(context, MyScrollBarUI.VERTICALE));
			sbv.setBackground(Constants.AJ6_COLORE_SFONDO_SCROLLBAR);
			JScrollBar sbo = jScrollPaneSuffisso.getHorizontalScrollBar();
			sbo.setUI(new MyScrollBarUI(context, MyScrollBarUI.ORIZZONTALE));
			sbo.setBackground(Constants.AJ6_COLORE_SFONDO_SCROLLBAR);
		}

        cons.weightx = 0;
        cons.weighty = 0;
        cons.gridx = 0;
        cons.gridy = 5;
        cons.gridwidth = 1;
        cons.gridheight = 2;
        cons.anchor = GridBagConstraints.CENTER;
        cons.fill = GridBagConstraints.BOTH;
        panelCenter.add(jScrollPaneSuffisso, cons);

        // Pushes the %f legend down one row when the Mac note takes row 7: on Mac the note sits at
        // row 7 and the legend at row 8, elsewhere the legend sits at row 7.
        int offsetRigaMac = 0;
        // sistema operativo Mac: riga aggiuntiva per il comando di default
        if (Constants.getCurrentOS() == Constants.OSMAC) {
            JLabel labelMAC = new JLabel("Per tutte le altre estensioni verr\u00e0 utilizzato il comando \"open %f\".");
            cons.weightx = 0;
            cons.weighty = 0;
            cons.gridx = 0;
            cons.gridy = 7;
            cons.gridwidth = 1;
            cons.gridheight = 1;
            cons.anchor = GridBagConstraints.CENTER;
            cons.fill = GridBagConstraints.NONE;
            panelCenter.add(labelMAC, cons);
            offsetRigaMac = 1;
        }

        JLabel label = new JLabel("( %f = nome del file da avviare )");
        cons.weightx = 0;
        cons.weighty = 0;
        cons.gridx = 0;
        cons.gridy = 7 + offsetRigaMac;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.anchor = GridBagConstraints.CENTER;
        cons.fill = GridBagConstraints.NONE;
        panelCenter.add(label, cons);
        
        getContentPane().add(panelCenter);


        JButton okButton = new JButton("Ok");
        JButton annullaButton = new JButton("Annulla");
        okButton.setActionCommand("Ok");
        okButton.addActionListener(new MyActionListener());
        annullaButton.setActionCommand("Annulla");
        annullaButton.addActionListener(new MyActionListener());

        JPanel southPanel = new JPanel();

        southPanel.add(okButton);
        southPanel.add(annullaButton);
        getContentPane().add(southPanel, BorderLayout.SOUTH);


        // Centres the 600x340 dialog over the frame: a frame at x 100 with width 1000 gives offX
        // 200 and x 300. A frame narrower than 600 gives a negative offset, so the dialog reaches
        // past the frame's left edge.
        Rectangle r = context.getFrameInterfaccia().getBounds();
        final int LARGHEZZA = 600;
        final int ALTEZZA = 340;

        int offX = (r.width - LARGHEZZA)/2;
        int offY = (r.height - ALTEZZA)/2;

        setBounds(r.x + offX, r.y + offY,LARGHEZZA, ALTEZZA);
        setResizable(false);
        // Shown last so every component is in place before the window appears.
        setVisible(true);
    }


    /**
     * Shared by both buttons, which are told apart by their action command.
     */
    private class MyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            String cmd = e.getActionCommand();
            if (cmd.equals("Ok"))
            {
                // Text typed into a cell still being edited is not yet in the model. editCellAt
                // first stops the current editor, which commits the value, and only then checks
                // the target row. Editing row 2 of a 3-row table calls editCellAt(3, col), which
                // commits the edit and then returns false for the out-of-range row.
                int row = tablePath.getEditingRow();
                int col = tablePath.getEditingColumn();

                if (row != -1 && col != -1)
                {
                    tablePath.editCellAt(row+1,col);
                }
                else
                {
                    row = tableSuffisso.getEditingRow();
                    col = tableSuffisso.getEditingColumn();
                    if (row != -1 && col != -1) tableSuffisso.editCellAt(row+1,col);
                }

                ClientParameter param = context.getClientParameter();
                // setta l'array dei path
                for (int i=0;i<modelloPath.getRowCount();i++)
                {
                    for (int j=0;j<modelloPath.getColumnCount();j++)
                    {
                        String s = (String) modelloPath.getValueAt(i,j);
                        if (s != null)
                        {
                            if (j == 0) param.setPathServer(i,s);
                            else if (j == 1) param.setPathClient(i,s);
                        }
                    }
                }
                // setta l'array dei suffissi
                for (int i=0;i<modelloSuffisso.getRowCount();i++)
                {
                    for (int j=0;j<modelloSuffisso.getColumnCount();j++)
                    {
                        String s = (String) modelloSuffisso.getValueAt(i,j);
                        if (s != null)
                        {
                            if (j == 0) param.setSuffixExtention(i,s);
                            else if (j == 1) param.setSuffixCommand(i,s);
                        }
                    }
                }

                // Keyboard focus moves up one focus cycle before the dialog is disposed; both
                // branches do this.
                KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
                fm.upFocusCycle();

                dispose(); // Chiude la finestra.
            }
            else if (cmd.equals("Annulla"))
            {
                KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
                fm.upFocusCycle();

                dispose(); // Chiude la finestra.
            }
        }
    }
}
