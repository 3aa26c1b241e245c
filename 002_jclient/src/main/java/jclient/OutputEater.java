package jclient;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import jclient.utility.MyLogger;

/**
 *  Clase que consume la salida de un proceso externo.
 */

public class OutputEater extends Thread {
	
    /** Stream leido */
    private InputStream   is;
    
    /** En funcion a su valor lo despliega en la ventana de debug */
    private  boolean      output = false;

    /** Cadena que precede a la salida del stream */
    private String        prefix;
    
    /** Objetos compartidos */
    private SharedObjects context;

    /** Constructor de clase */
    OutputEater(
            
        SharedObjects    context
        ,InputStream    is        // Stream recibido
        ,String         prefix    // Etiqueta que le precede
        ,boolean        output    // Determina si se despliega la salida
    )
    {
        this.context=context;
        setPriority(NORM_PRIORITY);

        this.is = is;

        // Valores pasados por parametro
        this.prefix = prefix;
        this.output = output;


    }
    
    // Hasta el End of File
    public void run() {

        // Reads in 128-byte chunks until end of stream; each byte becomes one char, so only
        // single-byte text reads correctly.
        byte buf[] = new byte[128];
		StringBuilder textBuffer = new StringBuilder(200);
        try {
            for(int len = is.read(buf); -1 != len ; len = is.read(buf) )
			{
                if (len > 0 && output)
                {
                   for( int i=0; i < buf.length && i < len; i++)
                   {
						textBuffer.append((char)buf[i] );
                       // The prefix goes after every newline, so each new line is tagged like the
                       // first.
                       if (buf[i] == '\n')
                           textBuffer.append( this.prefix );
                   }
				 }
            }
			
			String text = textBuffer.toString();
            
			// All output is collected until end of stream and shown once, so nothing appears while
			// the process is still running.
			if (output && text.length() > 0 && validText(text)) {
           		context.getSessione().appendStringFrameDebug(prefix+text, false, false );
			}
        }
        catch( IOException e ){            MyLogger.log(getClass().getName(), Level.SEVERE, null, e ); }
    }
	
	// Filtra i messaggi che non devono essere mostrati
	private boolean validText(String text)
	{
		// Stampa ERRORE da CMD per percorsi UNC
		if (prefix.equals("ERRSTREAM: ") && text.indexOf("CMD.EXE") >= 0 && text.indexOf("percorsi")>= 0 &&
			text.indexOf("UNC") >= 0 &&  text.indexOf("non")>= 0 && text.indexOf("sono")>= 0 && text.indexOf("supportati") >= 0)
			return false;
			
		// Stampa OUT di avvio del processo
		if (prefix.equals("OUTSTREAM: ") && text.indexOf("Launched ok, pid") >= 0)
			return false;
				
		return true;
	}
}
