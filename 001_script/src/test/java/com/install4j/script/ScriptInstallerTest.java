/*
 * Runs installer scripts, loaded by number through reflection, and checks their results against
 * tables of contexts. Each context holds installer variables, a CLOUD_SERVICE compiler variable,
 * an update flag and a last constructor flag. In the tables an empty CLOUD_SERVICE marks an
 * on-premise build and WOL marks a cloud build. Besides return values, the tests read back
 * variables the scripts write into the same context, files left in a temporary directory, the
 * installation directory and the response-file variables.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** Tests of the installer scripts, each run through its own evaluate as the installer runs it. */
class ScriptInstallerTest {

    /** Loads script number n by class name and calls evaluate with context, then null action/screen/component. */
    static Object esegui(int n, InstallerContext context) throws Exception {
        Class<?> classe = Class.forName("com.install4j.script.I4jScript_Internal_" + n);
        // The cast to Object makes the array the single argument of evaluate; without it invoke
        // would spread the four elements as separate arguments. A new instance per call keeps no
        // script state between calls.
        return classe.getDeclaredMethod("evaluate", Object[].class)
                .invoke(classe.getDeclaredConstructor().newInstance(), (Object) new Object[] {context, null, null, null});
    }

    /** Context of a GUI run with CLOUD_SERVICE as compiler variable and name/value pairs as installer variables. */
    static InstallerContext contesto(boolean aggiornamento, String cloud, Object... coppie) {
        Map<String, Object> variabili = new HashMap<>();
        // Entries are read in pairs, key then value, so an odd count throws
        // ArrayIndexOutOfBoundsException and a repeated key keeps its last value; ("silent", true)
        // yields the one entry silent=true.
        for (int i = 0; i < coppie.length; i += 2) variabili.put((String) coppie[i], coppie[i + 1]);
        // The variable map is a mutable HashMap, so scripts such as 451 can set variables that the
        // test then reads.
        return new InstallerContext(variabili, Map.of("CLOUD_SERVICE", cloud), aggiornamento, false);
    }

    static InstallerContext schermata(boolean silent, boolean aggiornamento, String cloud, String metodo) {
        // usa_direttiva_default is true only on updates, so the update column also covers that rule of 453
        return contesto(aggiornamento, cloud, "silent", silent, "usa_direttiva_default", aggiornamento, "metodo_aggiornamento", metodo);
    }

    /**
     * The five boolean columns are the expected results of the five asserts below, in order: a
     * baseline first install, then silent, cloud build, update, and update with method
     * nuova_icona.
     */
    @ParameterizedTest(name = "schermata {0}")
    @CsvSource({
        // script, first install, silent, cloud build, update, update asking "nuova_icona"
        "452, true,  false, true,  true,  true",
        "453, true,  false, true,  false, false",
        "454, false, false, false, true,  true",
        "455, true,  false, true,  true,  true",
        "457, true,  false, false, false, true",
        "458, false, false, true,  false, false"})
    void condizioniSchermate(int n, boolean prima, boolean silent, boolean cloud, boolean aggiorna, boolean nuovaIcona) throws Exception {
        assertEquals(prima, esegui(n, schermata(false, false, "", "aggiorna")));
        assertEquals(silent, esegui(n, schermata(true, false, "", "aggiorna")));
        assertEquals(cloud, esegui(n, schermata(false, false, "WOL", "aggiorna")));
        assertEquals(aggiorna, esegui(n, schermata(false, true, "", "aggiorna")));
        // This case changes two factors against the baseline, the update flag and the method, so
        // for 457 only the method turns false into true.
        assertEquals(nuovaIcona, esegui(n, schermata(false, true, "", "nuova_icona")));
    }

    @Test
    void componenteSoloGrafico() throws Exception {
        // Only the last constructor flag differs between the two calls, and it turns 456 from true
        // to false.
        assertEquals(true, esegui(456, new InstallerContext(Map.of(), Map.of(), false, false)));
        assertEquals(false, esegui(456, new InstallerContext(Map.of(), Map.of(), false, true)));
    }

    @Test
    void condizioniAzioni() throws Exception {
        assertEquals(true, esegui(449, contesto(false, "")));
        assertEquals(true, esegui(472, contesto(false, "")));
        // With sys.programGroupDisabled absent, 472 returns true; once it is set to true, 472
        // returns false.
        assertEquals(false, esegui(472, contesto(false, "", "sys.programGroupDisabled", true)));
    }

    @ParameterizedTest(name = "argomento {0}")
    @CsvSource({
        // script, on-premise build, on-premise with target "?", cloud build
        "459, '',              '',          WOL",
        "460, segreta,         segreta,     segreta",
        "461, PROD srv1 13013, AJ6 generico, WOL mario",
        "462, -s,              '',          ''",
        "463, srv1,            '',          ''",
        "464, -a,              '',          ''",
        "465, PROD,            '',          ''",
        "466, -p,              '',          ''",
        "467, 13013,           '',          ''",
        "468, '',              '',          -CLOUDSERVICE",
        "469, '',              '',          -CLOUDUSER",
        "470, '',              '',          -CLOUDPWD"})
    void argomentiENomeCollegamento(int n, String onPremise, String generico, String cloud) throws Exception {
        // Index 1 is ambiente and index 3 is server; both are overwritten further down, so the
        // generic case must run last.
        Object[] coppie = {"ambiente", "PROD", "server", "srv1", "porta", "13013", "user_field", "mario", "password_field", "segreta"};
        assertEquals(onPremise, esegui(n, contesto(false, "", coppie)));
        // For 461 the cloud result "WOL mario" combines the service name with user_field, while
        // the on-premise result "PROD srv1 13013" joins ambiente, server and porta.
        assertEquals(cloud, esegui(n, contesto(false, "WOL", coppie)));
        // The padded " ? " still yields the generic column, such as "AJ6 generico" for 461.
        coppie[1] = " ? ";
        coppie[3] = "?";
        assertEquals(generico, esegui(n, contesto(false, "", coppie)));
    }

    @Test
    void metodoAggiornamentoDefault() throws Exception {
        assertEquals("aggiorna", esegui(450, contesto(false, "")));
    }

    /**
     * Rows: a first install takes the SI forcing as true; an update keeps the previous false
     * despite SI; an update with a previous true and forcing "no" ends false. In every row 451
     * returns true and writes the field back into the context.
     */
    @ParameterizedTest(name = "aggiornamento={0} scelta precedente={1} aggiornamento_automatico={2}")
    @CsvSource({"false, false, SI, true", "true, false, SI, false", "true, true, no, false"})
    void sceltaAggiornamentoAutomatico(boolean aggiornamento, boolean precedente, String forzatura, boolean atteso) throws Exception {
        InstallerContext context = contesto(aggiornamento, "", "aggiorna_automaticamente_field", precedente, "aggiornamento_automatico", forzatura);
        assertEquals(true, esegui(451, context));
        assertEquals(atteso, context.getVariable("aggiorna_automaticamente_field"));
    }

    @Test
    void markerNoUpdate(@TempDir Path cartella) throws Exception {
        InstallerContext context = contesto(false, "", "sys.installationDir", cartella.toString(), "aggiornamento_automatico", "NO");
        // 451 must run first, because it sets aggiorna_automaticamente_field from the NO forcing;
        // 473 then creates NO_UPDATE.bl, and removes it once the field is true.
        esegui(451, context);
        esegui(473, context);
        assertTrue(Files.exists(cartella.resolve("NO_UPDATE.bl")));
        context.setVariable("aggiorna_automaticamente_field", true);
        esegui(473, context);
        assertFalse(Files.exists(cartella.resolve("NO_UPDATE.bl")));
    }

    @Test
    void fileUrlAggiornamenti(@TempDir Path cartella) throws Exception {
        Path cnf = cartella.resolve("var_prima_inst_BL.cnf");
        esegui(474, contesto(false, "", "sys.installationDir", cartella, "myUpdatesURL", " "));
        assertFalse(Files.exists(cnf));
        esegui(474, contesto(false, "", "sys.installationDir", cartella, "myUpdatesURL", "https://primo.invalid/"));
        esegui(474, contesto(true, "", "sys.installationDir", cartella, "myUpdatesURL", "https://secondo.invalid/"));
        // The update run with a second URL leaves only the line written by the first install, and
        // the blank URL before it created no file.
        assertEquals(List.of("myUpdatesURL=https://primo.invalid/"), Files.readAllLines(cnf));
    }

    @Test
    void cartellaInstallazione(@TempDir Path cartella) throws Exception {
        InstallerContext context = contesto(false, "", "sys.installationDir", cartella.resolve("AJ6").toString(), "icon_name", "My App");
        assertEquals(true, esegui(471, context));
        // The expected directory is a sibling of AJ6 whose name joins EXAMPLECO, the last path
        // segment and the icon name with its space made an underscore: "My App" gives
        // EXAMPLECO_AJ6_My_App.
        assertEquals(cartella.resolve("EXAMPLECO_AJ6_My_App").toFile(), context.getInstallationDirectory());
    }

    @Test
    void puliziaFileRisposta() throws Exception {
        InstallerContext context = contesto(false, "", "metodo_aggiornamento", "aggiorna", "usa_direttiva_default", true, "icon_name", "AJ6");
        esegui(475, context);
        // Of the three variables set, only icon_name remains among the response-file variables
        // after 475.
        assertEquals(Set.of("icon_name"), context.variabiliRisposta);
    }
}
