/*
 * Opens a calculator. On Windows it runs the system calc.exe through ExecuteCommand; on any other
 * system it starts the client's StartCalculator.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.AbstractAction;

import jclient.Constants;
import jclient.ExecuteCommand;
import jclient.SharedObjects;
import jclient.StartCalculator;
import jclient.utility.MyLogger;

public class CalcAction extends AbstractAction {
	
    private SharedObjects context;
    
    private static final long serialVersionUID = 1L;

    public CalcAction(SharedObjects context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String[] strArray = null;
        // 0: sistema Windows, si usa la calcolatrice di sistema
        if (Constants.getCurrentOS() == Constants.OSWINDOWS) {
            try {
                strArray = new String[1];
                strArray[0] = "calc.exe";
                // An IOException from launching is only logged as SEVERE, and the action ends
                // there with no message to the user.
                ExecuteCommand.exec(context, strArray, true);
            }
            catch (IOException e1) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e1);
            }
        }
        else {
            StartCalculator startCalculator = new StartCalculator(context);
            startCalculator.start();
        }
    }
}
