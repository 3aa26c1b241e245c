// Stand-in for the install4j installer API: example that plays the installer's part for one script.
package com.install4j.runtime.installer.helper;

import com.install4j.api.context.InstallerContext;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Builds an installer context from the command line, runs one script through evaluate and prints
 * the result, every variable the script set and the variables it took out of the response file.
 * <pre>
 * java -cp stubs/target/classes:001_script/target/classes com.install4j.runtime.installer.helper.ScriptRunner CLASS [ARG...]
 *   CLASS                    full class name, e.g. com.install4j.script.I4jScript_Internal_461
 *   name=value               installer variable ("true"/"false" become Boolean)
 *   compiler:name=value      compiler variable (an empty value is allowed: compiler:CLOUD_SERVICE=)
 *   updateInstallation=true  the run updates an existing installation
 *   console=true             the installer runs in console mode
 * </pre>
 * Action, screen and form component are passed as null: the scripts use nothing of them.
 */
public class ScriptRunner {

    public static void main(String[] args) throws Exception {
        Map<String, Object> variabili = new HashMap<>();
        Map<String, String> compilatore = new HashMap<>();
        boolean aggiornamento = false, console = false;
        for (int i = 1; i < args.length; i++) {
            int uguale = args[i].indexOf('=');
            String nome = args[i].substring(0, uguale), valore = args[i].substring(uguale + 1);
            if (nome.startsWith("compiler:")) {
                compilatore.put(nome.substring(9), valore);
            } else if (nome.equals("updateInstallation")) {
                aggiornamento = Boolean.parseBoolean(valore);
            } else if (nome.equals("console")) {
                console = Boolean.parseBoolean(valore);
            } else {
                variabili.put(nome, valore.equals("true") || valore.equals("false") ? Boolean.valueOf(valore) : valore);
            }
        }
        InstallerContext context = new InstallerContext(variabili, compilatore, aggiornamento, console);
        Script script = (Script) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        System.out.println("risultato: " + script.evaluate(new Object[] {context, null, null, null}));
        context.impostate.forEach((nome, valore) -> System.out.println("impostata: " + nome + "=" + valore));
        TreeSet<String> tolte = new TreeSet<>(variabili.keySet());
        tolte.removeAll(context.variabiliRisposta);
        tolte.forEach(nome -> System.out.println("tolta dal file di risposta: " + nome));
    }
}
