package com.welvedor.twinj;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes what the user does, while learning, as lines of a script file.
 */
public class Learn {

    private PrintWriter m_Script;

    /**
     * The file is appended to. Each line is flushed as soon as it is written.
     */
    public Learn(String fileName) throws IOException {
        m_Script = new PrintWriter(new FileWriter(fileName, true), true);
    }

    /**
     * Adds the line Write("..."); with the first len bytes, '"' and '\' escaped.
     */
    public void LearnChars(byte[] b, int len) {
        StringBuffer line = new StringBuffer("Write(\"");
        for (int i = 0; i < len; i++) {
            // Each byte becomes the char of the same code 0-255, so bytes 0x80 and up come out as
            // Latin-1 characters.
            char c = (char) (b[i] & 0xff);
            if (c == '"' || c == '\\')
                line.append('\\');
            line.append(c);
        }
        // For example, the bytes a"b give the line Write("a\"b");.
        m_Script.println(line.append("\");"));
    }

    public void LearnCommand(String command) {
        m_Script.println(command);
    }
}
