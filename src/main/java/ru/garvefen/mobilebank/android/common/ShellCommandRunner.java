/*
 * Runs a command taken from the ShellCommand enum directly, without a shell, and collects its
 * standard output line by line. The enum's only entry asks which for the path of su. The method
 * returns null if the process can't be started. Otherwise it returns the lines read so far, which
 * may be none.
 */
package ru.garvefen.mobilebank.android.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

@Deprecated
public class ShellCommandRunner {

    private static String           className = "ru.garvefen.mobilebank.android.common.b";

    public enum ShellCommand {

        /**
         * Each array element is a separate argument to exec, so nothing is parsed by a shell.
         */
        CHECK_SU_BINARY(new String[] { "/system/xbin/which", "su" });

        String[] command;

        ShellCommand(String[] command) {
            this.command = command;
        }
    }

    public ArrayList<String> runCommand(ShellCommand shellCommand) {
        ArrayList<String> output = new ArrayList<>();
        Process process;

        try {
            // Returning null here, rather than an empty list, lets callers tell a failed start
            // apart from a command that printed nothing.
            process = Runtime.getRuntime().exec(shellCommand.command);
        } catch (Exception exception) {
            return null;
        }

        BufferedWriter osw = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader osr = new BufferedReader(new InputStreamReader(process.getInputStream()));

        try {

            String line;
            // This blocks until the process closes its standard output. A read error ends the loop
            // without reporting it, and the lines already read are kept.
            while ((line = osr.readLine()) != null) {
                output.add(line);
            }

        } catch (IOException e) {
        } finally {
            try {
                osw.close();
            } catch (Exception exception) {}
            try {
                osr.close();
            } catch (Exception exception) {}
        }
        return output;
    }
}
