package jclient.jcalendar;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Calendar;

import javax.swing.JOptionPane;

import jclient.MyJDialog;

/**
 * Interfaccia frame per la gestione della classe interna JCalendarPanel.
 *
 */
public class JCalendarFrame {

    private MyJDialog myDialog;

    // La variabile si riferisce alla classe contenuta, la quale se è null
    // viene ritornato un oggetto null (value se il frame si riferisce alla
    // classe contenuta).
    private JCalendarPanel calendarPanel = null;
        
    /**
     * Apre la finestra modale del calendario posizionata alle coordinate indicate.
     * 
     */
    public JCalendarFrame(Calendar dataParam,Frame owner,int xCoord,int yCoord) {
        // Verifico se la data input supporta la gestione del calendario.
        if (dataParam.get(Calendar.YEAR) >= 1900 && (dataParam.get(Calendar.YEAR) <= 2100 || 
                                       dataParam.get(Calendar.YEAR) == 2999 ||  
                                       dataParam.get(Calendar.YEAR) == 9999)) {
            
            // The dialog is modal, so setVisible(true) below blocks until it is closed; getValue()
            // can be read right after the constructor returns.
            myDialog = new MyJDialog(owner,"Scegli la data", true);
            myDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            myDialog.getContentPane().setLayout(new BorderLayout());
            calendarPanel = new JCalendarPanel(dataParam);
            myDialog.getContentPane().add(calendarPanel, BorderLayout.CENTER);
            // pack() must run before getSize(), otherwise the size is zero and setBounds gets only
            // the 50x30 margin.
            myDialog.pack(); // Serve per determinare la width/height del frame.
            java.awt.Dimension d = myDialog.getSize();
            // Adds 50 px of width and 30 px of height to the packed size, e.g. 200x150 packed
            // becomes 250x180.
            myDialog.setBounds(xCoord,yCoord,(int)d.getWidth()+50,(int)d.getHeight()+30);
            myDialog.setResizable(false); // Blocco il resize della frame.
            myDialog.setVisible(true);            

        } else {
            // Outside the accepted years no dialog is built, calendarPanel stays null and
            // getValue() returns null.
            JOptionPane.showMessageDialog(owner, "Anno non gestito dal calendario, verificare la correttezza del valore.", "Attenzione", JOptionPane.ERROR_MESSAGE);
        }
        
    }
    

    /**
     * Metodo che consente di prelevare il valore scelto sul calendario, 
     * se null non ho selezionato un valore valido.
     * 
     * @return data selezionata sul calendario.
     */
    public Calendar getValue() {
        // Null both when the year was rejected and when the user closed without confirming.
        if (calendarPanel != null && calendarPanel.isConfirmed()) { 
            return calendarPanel.getCalendar();
        } else {
            return null;
        }
    }
    
}
