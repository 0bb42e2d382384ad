package com.samsung.dpd.sirius.configuration.account;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;

public class SystemSecurity {

    /**
     * Returns the domain the server machine belongs to
     */
    public static String getDomain(BundleContext bctx) throws IOException, InterruptedException {
        File exeFile = getWinSecurityFile(bctx);

        InputStream processErrorStream = null;
        InputStreamReader streamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // The helper is run with the single command word DOMAIN; passing an array avoids any
            // shell parsing.
            Process p = Runtime.getRuntime().exec(new String[] {exeFile.getAbsolutePath(), "DOMAIN"});

            // Despite its name this is the process's standard output, where the helper writes its
            // answer.
            processErrorStream = p.getInputStream();
            streamReader = new InputStreamReader(processErrorStream);
            bufferedReader = new BufferedReader(streamReader);

            // Only the first output line is used; no output gives an empty string, not null.
            String domain = bufferedReader.readLine();

            // The exit value is not inspected, so a failing helper shows up only as missing or
            // empty output.
            p.waitFor();

            return domain == null ? "" : domain;
        } finally {
            // Each close is null-checked because exec or getWinSecurityFile may fail before the
            // streams exist.
            if (processErrorStream != null) {
                processErrorStream.close();
            }

            if (streamReader != null) {
                streamReader.close();
            }

            if (bufferedReader != null) {
                bufferedReader.close();
            }
        	
            // Deletion can fail while the file is still held open, so it is then queued for
            // removal when the JVM exits.
            if (!exeFile.delete()) { 
                exeFile.deleteOnExit();
            }
        }
    }

    /**
     * Returns the list of users belonging to one domain
     */
    public static List<Account> getUsers(String domain, BundleContext bctx) throws IOException,
            InterruptedException {
    	// Collects one Account per output line with a non-empty first field; blank lines are
    	// skipped.
    	List<Account> users = new ArrayList<Account>();
    	
        InputStream processErrorStream = null;
        InputStreamReader streamReader = null;
        BufferedReader bufferedReader = null;
        File exeFile = getWinSecurityFile(bctx);
        try {
            // arguments passed separately so the domain cannot add further arguments
            Process p =
                    Runtime.getRuntime().exec(new String[] {exeFile.getAbsolutePath(), "USERS",
                            String.valueOf(domain)});

            processErrorStream = p.getInputStream();
            streamReader = new InputStreamReader(processErrorStream);
            bufferedReader = new BufferedReader(streamReader);

            String line;
            // All output is consumed before waitFor, so the helper never stalls on a full pipe
            // while this thread waits for it to exit.
            while ((line = bufferedReader.readLine()) != null) {
                // Each line is comma-separated as account, then optional display name; any further
                // fields are ignored.
                String[] record = line.split(","); //$NON-NLS-1$
                if ((record.length > 0) && (record[0].length() > 0)) {
                	String uri = "domain://" + domain + "/" + record[0];  //$NON-NLS-1$//$NON-NLS-2$

                	Account account = new Account();
                	account.setType("DOMAIN"); //$NON-NLS-1$
                	account.setUri(uri.toLowerCase());
                	account.setAccount(record[0]);
                	
                	if (record.length > 1) {
                		account.setName(record[1]);
                	}
                	
                	users.add(account);
                }
            }

            p.waitFor();
        } finally {
            if (processErrorStream != null) {
                processErrorStream.close();
            }

            if (streamReader != null) {
                streamReader.close();
            }

            if (bufferedReader != null) {
                bufferedReader.close();
            }
        	
            if (!exeFile.delete()) { 
                exeFile.deleteOnExit();
            }
        }
        return users;
    }

    /**
     * Returns a single user of one domain, or null if not found
     */
    public static Account getUser(String domain, String user, BundleContext bctx)
            throws IOException, InterruptedException {
        File exeFile = getWinSecurityFile(bctx);

        InputStream processErrorStream = null;
        InputStreamReader streamReader = null;
        BufferedReader bufferedReader = null;
        try {
            Account account = null;

            // arguments passed separately so domain and user cannot add further arguments
            Process p =
                    Runtime.getRuntime().exec(new String[] {exeFile.getAbsolutePath(), "USER",
                            String.valueOf(domain), String.valueOf(user)});

            processErrorStream = p.getInputStream();
            streamReader = new InputStreamReader(processErrorStream);
            bufferedReader = new BufferedReader(streamReader);

            // Only the first line is read; no output or an empty first field returns null.
            String line = bufferedReader.readLine();
            if (line != null) {
                String[] record = line.split(","); //$NON-NLS-1$
                if ((record.length > 0) && (record[0].length() > 0)) {
                	// Builds the same lower-cased URI and fields as getUsers, so both produce
                	// matching accounts.
                	String uri = "domain://" + domain + "/" + record[0];  //$NON-NLS-1$//$NON-NLS-2$

                	account = new Account();
                	account.setType("DOMAIN"); //$NON-NLS-1$
                	account.setUri(uri.toLowerCase());
                	account.setAccount(record[0]);
                	
                	if (record.length > 1) {
                		account.setName(record[1]);
                	}
                }
            }

            p.waitFor();

            return account;
        } finally {
            if (processErrorStream != null) {
                processErrorStream.close();
            }

            if (streamReader != null) {
                streamReader.close();
            }

            if (bufferedReader != null) {
                bufferedReader.close();
            }
        	
            if (!exeFile.delete()) { 
                exeFile.deleteOnExit();
            }
        }
    }

    /**
     * Returns the primary domain controller of a domain
     */
    public static String getPrimaryDomainController(String domain, BundleContext bctx)
            throws IOException, InterruptedException {
        File exeFile = getWinSecurityFile(bctx);

        InputStream processErrorStream = null;
        InputStreamReader streamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // arguments passed separately so the domain cannot add further arguments
            Process p =
                    Runtime.getRuntime().exec(new String[] {exeFile.getAbsolutePath(),
                            "PRIMARY_DC", String.valueOf(domain)});

            processErrorStream = p.getInputStream();
            streamReader = new InputStreamReader(processErrorStream);
            bufferedReader = new BufferedReader(streamReader);

            String primaryDomainController = bufferedReader.readLine();

            p.waitFor();

            // A leading pair of backslashes is stripped, so \\DC01 becomes DC01; other output is
            // returned as is, and no output returns null.
            if ((primaryDomainController != null) && primaryDomainController.startsWith("\\\\")) { //$NON-NLS-1$
                return primaryDomainController.substring(2);
            }

            return primaryDomainController;
        } finally {
            if (processErrorStream != null) {
                processErrorStream.close();
            }

            if (streamReader != null) {
                streamReader.close();
            }

            if (bufferedReader != null) {
                bufferedReader.close();
            }
        	
            if (!exeFile.delete()) { 
                exeFile.deleteOnExit();
            }
        }
    }
    
    private static File getWinSecurityFile(BundleContext bctx) throws IOException {
        // Each call gets a uniquely named temp copy, so concurrent calls don't share or delete
        // each other's executable; the caller must delete it.
        File exeFile = File.createTempFile("WinSecurity", ".exe");
        
        try {
            InputStream istream = 
                    bctx.getBundle().getEntry("/WEB-INF/native/windows/WinSecurity.exe").openStream();
            OutputStream ostream = new FileOutputStream(exeFile);
            try {
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while((len = istream.read(buffer)) != -1) {
                    ostream.write(buffer,0,len);
                }
            }
            finally {
                istream.close();
                ostream.close();
            }
            
            return exeFile;
        }
        catch (IOException e) {
            // A failed copy would leave a partial executable, so it is removed before the error is
            // rethrown.
            if (!exeFile.delete()) {
                exeFile.deleteOnExit();
            }
            throw e;
        }
    }
}
