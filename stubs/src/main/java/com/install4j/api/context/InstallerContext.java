// Stand-in for the install4j installer API: the state of a running installation as the scripts see it.
package com.install4j.api.context;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Installer context: installer variables (the installation directory is the variable
 * "sys.installationDir"), compiler variables fixed when the installer was built, the
 * update-installation and console flags, and the variables written to the response file.
 */
public class InstallerContext {

    private final Map<String, Object> variabili = new HashMap<>();
    private final Map<String, String> variabiliCompilatore;
    private final boolean aggiornamento;
    private final boolean console;
    /** Variables the response file records: the ones given at start, less the unregistered ones. */
    public final Set<String> variabiliRisposta;
    /** Variables set during the run, in order. */
    public final Map<String, Object> impostate = new LinkedHashMap<>();

    public InstallerContext(Map<String, ?> variabili, Map<String, String> variabiliCompilatore, boolean aggiornamento, boolean console) {
        // Only sys.fileSeparator is predefined in this stub. install4j sets further sys.*
        // variables itself; here they exist only when passed in.
        this.variabili.put("sys.fileSeparator", File.separator);
        this.variabili.putAll(variabili);
        this.variabiliCompilatore = variabiliCompilatore;
        this.aggiornamento = aggiornamento;
        this.console = console;
        variabiliRisposta = new TreeSet<>(variabili.keySet());
    }

    public Object getVariable(String nome) {
        return variabili.get(nome);
    }

    /** True for a Boolean true or the text "true" (any case); false when unset. */
    public boolean getBooleanVariable(String nome) {
        Object valore = variabili.get(nome);
        return valore != null && Boolean.parseBoolean(valore.toString());
    }

    public void setVariable(String nome, Object valore) {
        variabili.put(nome, valore);
        impostate.put(nome, valore);
    }

    public String getCompilerVariable(String nome) {
        return variabiliCompilatore.get(nome);
    }

    public boolean isUpdateInstallation() {
        return aggiornamento;
    }

    public boolean isConsole() {
        return console;
    }

    public File getInstallationDirectory() {
        return new File(variabili.get("sys.installationDir").toString());
    }

    public void setInstallationDirectory(File cartella) {
        setVariable("sys.installationDir", cartella);
    }

    public void unregisterResponseFileVariable(String nome) {
        variabiliRisposta.remove(nome);
    }
}
