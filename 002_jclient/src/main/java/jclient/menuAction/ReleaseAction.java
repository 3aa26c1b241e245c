/*
 * Menu action that shows the active program's name, release, release date and library details in
 * an option dialog. When the session runs in sede, an extra Agenda button opens a browser on a
 * page built from the program name, release, library kind and dircli.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import jclient.Programma;
import jclient.SharedObjects;

/**
 * Recupera il parametro della data di release dal programma
 * in memoria, e lo visualizza
 */
public class ReleaseAction extends AbstractAction {

   private SharedObjects context;
   private static final long serialVersionUID = 1L;

   public ReleaseAction(SharedObjects context) {
      this.context = context;
   }

   @Override   
   public void actionPerformed(ActionEvent e) {
     Programma prog;
     String libraryString = " - Bielle: ";
     
     prog=context.getProgrammaAttivo();

     //DATI SULLE LIBRERIE         
     if (prog.getLibBielleType() == null)  
    	 libraryString+="statiche";	  
     else {
    	 // Reached only when a library type is set: it appends the release and date, plus an
    	 // Archivi line only if the archive library name is not null.
    	 libraryString+=prog.getLibBielleRelease()+" "+prog.getLibBielleDate();

    	 if (prog.getLibFilName()!=null) {
    		 libraryString+="\n - Archivi: "+ prog.getLibFilName()+" "+prog.getLibFilRelease()+" "+prog.getLibFilDate();
    	 }
     }
     
     Icon icon = UIManager.getIcon("OptionPane.informationIcon");
     Object[] options;
     // Agenda is offered only in sede, so choice can be 1 only then; Chiudi or closing the dialog
     // does not open the browser.
     if (context.getSessione().isRunInSede()){
    	 options = new Object[] {"Chiudi","Agenda"};
     }else{
    	 options = new Object[] {"Chiudi"};
     }
     int choice=JOptionPane.showOptionDialog(context.getSessione(),
    		 "Programma: "+prog.getName()+"\n"+ 
    		 "Release: "+prog.getRelease()+" del: "+prog.getDataRelease()+"\n\n"+
    		 "Librerie: \n"+
    		 libraryString, 
    		     "Release",
                 0, 
                 JOptionPane.QUESTION_MESSAGE, 
                 icon,
                 options,
                 options[0]);
     
     if (choice==1){
    	 OpenBrowser openBrowser = new OpenBrowser(context);
    	 Programma p = context.getProgrammaAttivo();
    	 // lib is JAVA when the library type is absent or equals statiche, and JDLL otherwise.
    	 String lib;
    	 // tipo assente = librerie statiche
    	 if (p.getLibBielleType() == null || p.getLibBielleType().equals("statiche"))
    		 lib="JAVA";
    	 else
    		 lib="JDLL";
    	     	 
    	 // The query carries the program name, release, library kind and dircli as they are,
    	 // concatenated into the string.
    	 String url="http://host.example/ricmod/?prog="+p.getName()+"&vers="+p.getRelease()+"&libBL="+lib+"&DIRCLI="+context.getClientParameter().getDircli();
         openBrowser.openURL(url);
     }
     
   }
}
