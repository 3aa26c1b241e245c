package jclient;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import jclient.utility.MyLogger;

/**
 * Serve per selezionare il contenuto della casella
 */
class
MyFocusListener
implements
FocusListener 
{
    
    /**
     * Gets printer-name updates and "INPUT_FIELD" commands when a field loses focus.
     */
    private ChoosePrinter choosePriter = null;
    
    // Indica se e' stato ridato o meno il focus alla GUI
    // Serve per fare in modo che il Primo componente
    // (la selezione delle stampanti) abbia la sfumatura di selezione
    private boolean primaVolta=true;

    public
    MyFocusListener( ChoosePrinter choosePriter)
    {
        this.choosePriter=choosePriter;
    }

    /**
     * Selects the whole text of any text field that gains focus.
     */
    public void
    focusGained(
        FocusEvent   e  // Evento con in testa il componente attivato
    )
    {
        if( e.getComponent() instanceof JTextComponent ) {
            
            JTextComponent field = (JTextComponent)e.getComponent();
            if (primaVolta)
            {
                // The first time only, focus is bounced through the parent and back so the
                // printer-number field shows its selection highlight.
                if (field.getName().equals("numeroStampante"))
                {
                    field.getParent().requestFocus();
                    // Sleeps for half a second on the thread delivering the focus event, which is
                    // normally the event dispatch thread.
                    try{Thread.sleep(500);}catch(Exception ee){             MyLogger.log(getClass().getName(), Level.SEVERE, null, ee );}
                    field.requestFocus();
                }
                primaVolta=false;
            }
            field.selectAll();
        }        
                

    }



    /**
     * Checks the field that loses focus and sends "INPUT_FIELD" once its value is valid.
     */
    public void
    focusLost(
        FocusEvent   e  // Evento con in testa il componente disattivato
    )
    {
        Component oppositeComp=e.getOppositeComponent();
        if (oppositeComp != null && oppositeComp.getName() != null)
        {
            // Moving to Cancel or to the printer combo skips all checks and sends nothing.
            if (oppositeComp.getName().equals("jButtonAnnulla"))
                    return;
            
            if (oppositeComp.getName().equals("jComboBoxStampante"))
                    return;
        }
        
        String compName=e.getComponent().getName();
        // Se il componente sul quale mi é stato tolto il focus 
        // è N di stampanti, C per pollice,R per pollice o righe x pag..
        if (compName != null && (compName.equals("numeroStampante") || compName.equals("caratteriPollice") || compName.equals("righePollice") || compName.equals("righePagina")))
        {
            // Empty text counts as valid and is sent; non-numeric or negative text keeps the focus
            // here.
            JTextField field = (JTextField)e.getComponent();
            
            // Se ho comunque qualcosa scritto
            if (field.getText().trim().length()>0)
            {
                try
                {
					int n=Integer.parseInt(field.getText());
				    if (n<0) // Se é un numero negativo vuol dire che é un errore di input
					{
						Component c = e.getOppositeComponent();
						if (c != null)
						{
							// A button keeps the focus it takes even when the value is invalid;
							// any other component gives focus back to this field.
							if (!(c instanceof JButton))
							{
								field.requestFocus();
							}
						}
						return;
                    }
                    if (compName.equals("numeroStampante")) choosePriter.updatePrinterName( n );
                    choosePriter.sendCommand("INPUT_FIELD");
                }
                catch(NumberFormatException nfe)
                {
                    Component c = e.getOppositeComponent();
                    if (c != null)
                    {
                        if (!(c instanceof JButton))
                        {
                            field.requestFocus();
                        }
                    }                    
                    return;                    
                }
            }
            else
            {
                choosePriter.sendCommand("INPUT_FIELD");
            }
            
        }
        // Se é il numero delle copie
        if (compName != null && compName.equals("numeroCopie"))
        {
            JTextField field = (JTextField)e.getComponent();
            int n;
            try
            {
				n=Integer.parseInt(field.getText());
                // Copies must be at least 1; zero is rejected here, unlike in the fields above.
                if (n<=0) // Se è un numero nullo o negativo vuol dire che è un errore di input
                {
                    Component c = e.getOppositeComponent();
                    if (c != null)
                    {
                        if (!(c instanceof JButton))
                        {
                            field.requestFocus();
                        }
                    }                             
                    return;
                }
                choosePriter.sendCommand("INPUT_FIELD");
            }
            catch(NumberFormatException nfe)
            {
                Component c = e.getOppositeComponent();
                if (c != null)
                {
                    if (!(c instanceof JButton))
                    {
                        field.requestFocus();
                    }
                }                             
                return;                    
            }                
        }
        if( compName != null && (compName.equals("font") || compName.equals("sorgenteCarta")) )
        {
            choosePriter.sendCommand("INPUT_FIELD");
        }
        if( compName != null && (compName.equals("orientVerticale")||compName.equals("orientOrizzontale")) )
        {
            choosePriter.sendCommand("INPUT_FIELD");
        }        
    }
}
