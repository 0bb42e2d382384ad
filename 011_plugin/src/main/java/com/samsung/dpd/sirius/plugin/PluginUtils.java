package com.samsung.dpd.sirius.plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class PluginUtils {
	
	/**
	 * Same relative folder as Plugin, resolved against the working directory.
	 */
	private static final String PLUGIN_INSTALL_FOLDER = "./plugins";
	public static final String PLUGIN_DESCRIPTOR_FILE_NAME = "plugin.xml";
	private static final String TEMP_EXT = ".tmp";
	
	public static File getPluginsFolder() {
		return new File(PLUGIN_INSTALL_FOLDER);
	}
	
	public static File getPluginFolder(String pluginName) {
        return new File(PLUGIN_INSTALL_FOLDER, pluginName);
    }
	
	public static File getPluginDescriptor(String pluginName) {
		File pluginFolder = getPluginFolder(pluginName);
        return new File(pluginFolder, PLUGIN_DESCRIPTOR_FILE_NAME);
    }
	
    /**
     * Copy the bytes from the given URL to the target output file.
     * An existing output file is kept with the ".keep" extension.
     *
     * @param url
     *            the URL to copy bytes from, must not be <code>null</code>
     * @param output
     *            the output file to write bytes to, must not be <code>null</code>
     * @throws IOException
     *             In case of an I/O problems
     */
	public static void copyFile(URL url, File output)
            throws IOException {

		// The temp file sits beside the output so the final renameTo stays on one file system.
		// createTempFile needs a prefix of at least three characters, so a shorter output name
		// throws IllegalArgumentException.
		File temp=File.createTempFile(output.getName(), TEMP_EXT, output.getAbsoluteFile().getParentFile());
		
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(temp);
            InputStream in = null;
            try {
                in = url.openStream();
                // Read bytes and write to destination until eof
                byte[] buf = new byte[4096];
                int len = 0;
                while ((len = in.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }

        // An existing file moves to <path>.keep, e.g. plugin.xml to plugin.xml.keep; where
        // renameTo cannot replace an existing .keep file, this throws.
        if (output.exists() && !output.renameTo(new File(output.getAbsolutePath()+".keep"))) {
            throw new IOException("Cannot store old file with keep extension "+output.getName());  
        }

        // Reached after any old file has moved to .keep, so on failure both the .keep file and the
        // temp file remain.
        if(!temp.renameTo(output)){
        	throw new IOException("Cannot rename file "+url.toString()+" to "+output.getName());
        }
    }

}
