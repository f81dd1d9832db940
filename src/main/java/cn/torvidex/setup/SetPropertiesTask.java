/*
 * Ant task that rebuilds Properties.java from Properties.tpl under the working directory. Each
 * attribute setter stores its value in a static map under the literal ${NAME} token. execute()
 * then copies the template line by line, replacing tokens and echoing each line to standard
 * output. The map is static, so values set on one instance carry over to later instances in the
 * same JVM.
 */
package cn.torvidex.setup;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.taskdefs.MatchingTask;

public class SetPropertiesTask extends MatchingTask {

    /**
     * Maps each token to its replacement; a setter called twice keeps the last value.
     */
    private static Map properties = new HashMap();

    public SetPropertiesTask() {
    }

    public void setDEFAULT_ADDRESS(String value) {
        properties.put("${DEFAULT_ADDRESS}", value);
    }

    public void setDEFAULT_USER(String value) {
        properties.put("${DEFAULT_USER}", value);
    }

    public void setDEFAULT_PASSWORD(String value) {
        properties.put("${DEFAULT_PASSWORD}", value);
    }

    public void setDATABASE_TYPE(String value) {
        properties.put("${DATABASE_TYPE}", value);
    }

    public void setJDBC_DRIVER(String value) {
        properties.put("${JDBC_DRIVER}", value);
    }

    public void setJDBC_URL(String value) {
        properties.put("${JDBC_URL}", value);
    }

    public void setDATABASE_NAME(String value) {
        properties.put("${DATABASE_NAME}", value);
    }

    public void setDATABASE_USER(String value) {
        properties.put("${DATABASE_USER}", value);
    }

    public void setDATABASE_PASSWORD(String value) {
        properties.put("${DATABASE_PASSWORD}", value);
    }

    public void setINIT_SQLSCRIPT_PATH(String value) {
        properties.put("${INIT_SQLSCRIPT_PATH}", value);
    }

    public void setSERVER_CONFIG_FILE(String value) {
        properties.put("${SERVER_CONFIG_FILE}", value);
    }

    public void setSTART_SERVER_COMMAND(String value) {
        properties.put("${START_SERVER_COMMAND}", value);
    }

    public void setSUCCESS_SETUP_INFO(String value) {
        properties.put("${SUCCESS_SETUP_INFO}", value);
    }

    public void execute() throws BuildException {
        super.execute();

        // Both paths hang off user.dir, so the build must run from the project root.
        String templatePath = System.getProperty(
            "user.dir") +
            "/" +
            "src/main/java/cn/torvidex/setup/Properties.tpl";
        String propertiesFile = System.getProperty(
            "user.dir") +
            "/" +
            "src/main/java/cn/torvidex/setup/Properties.java";

        // Both files are closed on every path, also when the build fails below.
        try (BufferedReader templateReader = new BufferedReader(new FileReader(templatePath));
             PrintWriter propertiesWriter = new PrintWriter(new FileWriter(propertiesFile))) {
            String line;
            while ((line = templateReader.readLine()) != null) {
                // Only one key is replaced per line: the loop breaks after the first match, and
                // HashMap order decides which token wins when a line holds two.
                Object[] keys = properties.keySet().toArray();
                for (int i = 0; i < keys.length; i++) {
                    String key = (String) keys[i];
                    if (line.indexOf(key) >= 0) {
                        // The value's ISO-8859-1 bytes are decoded as GB2312 before every
                        // occurrence of the token is replaced; tokens with no setter call stay as
                        // they are.
                        line = Tools.replace(line, key,
                                             Tools.characterConverting( (String) properties.
                                                                       get(key),
                                "8859_1", "gb2312"));
                        break;
                    }
                }
                System.out.println(line);
                propertiesWriter.println(line);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, such as a missing template, ends the build, and the output may already
            // be partly written.
            throw new BuildException("save Properties2.java error！");
        }
    }
}
