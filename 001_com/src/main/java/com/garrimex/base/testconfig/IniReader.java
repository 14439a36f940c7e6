/*
 * Parses a key=value text file into an insertion-ordered map that getValues returns. Lines are
 * trimmed, cut at ; or # comment markers, and split at the first equals sign.
 */
package com.garrimex.base.testconfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class IniReader {

    /**
     * Null until a file has been parsed.
     */
    private transient Map<String, String> current;
    private String[] notes = new String[] { ";", "#" };

    /**
     * <br>Description: 读取 ini 文件
     */
    public void readIniFile (String fileName) throws IOException {
        BufferedReader reader = null;
        try {
            File file = new File(fileName);
            // A missing path or a directory leaves the previous map, or null, unchanged.
            if (file.exists() && file.isFile()) {
                reader = new BufferedReader(new FileReader(file));
                read(reader);
                reader.close();
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    private void read (BufferedReader reader) throws IOException {
        // Each read starts a new map, so keys from an earlier file do not carry over.
        this.current = new LinkedHashMap<>();
        String line;
        while ((line = reader.readLine()) != null) {
            this.parseLine(line);
        }
    }

    private void parseLine (String line) {
        line = line.trim();
        // Only lines with an equals sign that do not start with # are used, so a header like
        // [main] is skipped.
        if (line.matches(".*=.*") && !line.startsWith("#")) {
            String[] markers = this.notes;
            int count = markers.length;
            // Cuts at each marker in turn. For example, "a=b;c" and "a=b#c" both yield a=b.
            for (int i = 0; i < count; ++i) {
                String comment = markers[i];
                int index = line.indexOf(comment);
                if (index != -1) {
                    line = line.substring(0, index);
                }
            }
            // Checked again because a marker may have removed the equals sign: ";a=b" becomes
            // empty.
            if (line.length() > 0 && line.indexOf("=") != -1) {
                // The limit of 2 keeps later equals signs in the value, so "u=a=b" maps u to a=b.
                // A repeated key overwrites the earlier value.
                String[] pair = line.split("=", 2);
                this.current.put(pair[0].trim(), pair[1].trim());
            }
        }
    }

    public Map<String, String> getValues () {
        return this.current;
    }

}
