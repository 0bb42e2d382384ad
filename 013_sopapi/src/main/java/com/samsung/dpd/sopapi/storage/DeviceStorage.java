/*
 * Moves font, macro and form files to and from a printer along two paths. sendFile classifies the
 * bytes with FileParser, wraps them in a PJL download header built for that type, and writes
 * header, body and trailer over a TCP socket to port 9100 of inetAddress. getFile and deleteFile
 * instead post multipart forms to the device's web server, using an HttpClient and a PostMethod
 * built from hostName, ewsPort, the HTTPS flag and optional credentials. The first constructor
 * fills only the socket address and the second only the web fields, so each instance serves one of
 * the two paths.
 */
package com.samsung.dpd.sopapi.storage;

import com.samsung.dpd.sopapi.http.TransactionException;
import com.samsung.dpd.sopapi.http.commonssslsocketfactory.EasySSLProtocolSocketFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;

/**
 * Sends font, macro and form files to a device over the raw print port, and
 * retrieves or deletes stored files through the device's EWS CGI interface.
 */
public class DeviceStorage {
    
    /**
     * Target of the raw socket in sendFile; it is null when the instance is built with the
     * web-server constructor.
     */
    private final InetAddress inetAddress;
    
    
    private final String hostName;
    private final int ewsPort;
    private final boolean isHttpsEnabled;
    private final String ewsLogin;
    private final String ewsPassword;
    
    
    public DeviceStorage(InetAddress inetAddress) {
        this.inetAddress = inetAddress;
        this.hostName = null;
        this.ewsPort = 0;
        this.isHttpsEnabled = false;
        this.ewsLogin = null;
        this.ewsPassword = null;
    }
    
    /**
     * Sets the fields read by getHttpClient and getPostMethod. inetAddress, which sendFile reads,
     * is left null.
     */
    public DeviceStorage(
            final String hostName,
            final int ewsPort,
            final boolean isHttpsEnabled,
            final String ewsLogin,
            final String ewsPassword) {
        this.hostName = hostName;
        this.ewsPort = ewsPort;
        this.isHttpsEnabled = isHttpsEnabled;
        this.ewsLogin = ewsLogin;
        this.ewsPassword = ewsPassword;
        this.inetAddress = null;
    }
    
    public void sendFile(byte[] data, String fileName) throws IOException {
        
        // Type detection runs first. An UNKNOWN result reaches the default branch and throws
        // before any socket is opened.
        FileInformation.Type fileType = FileParser.identifyFileType(data);
        byte[] preFileData;
        byte[] postFileData;
        switch (fileType) {
            case PCL_FONT:
                preFileData =
                        ("\u001b%-12345X@PJL" + "\r\n"
                        + "@PJL FSDOWNLOADFONT SIZE=" + data.length
                        + "").getBytes("ASCII");
                postFileData = ("")
                        .getBytes("ASCII");
                break;
            case PCL_MACRO:
                preFileData =
                        ("\u001b%-12345X@PJL" + "\r\n"
                        + "@PJL FSDOWNLOADMACRO SIZE=" + data.length
                        + "").getBytes("ASCII");
                postFileData = ("")
                        .getBytes("ASCII");
                break;
            case PS_FONT:
                // PS fonts are converted to ASCII before the header is built, so SIZE and CHECKSUM
                // describe the converted bytes that are actually sent, not the input. A font
                // without the segment tag passes through unchanged.
                data = binary2Ascii(data);
                preFileData =
                        ("\u001b%-12345X@PJL\r\n@PJL " + "PSDOWNLOADFONT NAME="
                        + fileName + " SIZE=" + data.length + " CHECKSUM="
                        + psFontCheckSum(data) + "\r\n")
                        .getBytes("ASCII");
                postFileData = ("")
                        .getBytes("ASCII");
                break;
            // PS forms are sent as given, with no ASCII conversion, although they carry the same
            // NAME, SIZE and CHECKSUM fields as fonts.
            case PS_FORM:
                preFileData =
                        ("\u001b%-12345X@PJL\r\n@PJL " + "PSDOWNLOADFORM NAME="
                        + fileName + " SIZE=" + data.length + " CHECKSUM="
                        + psFontCheckSum(data) + "\r\n")
                        .getBytes("ASCII");
                postFileData = ("")
                        .getBytes("ASCII");
                break;
            default:
                throw new RuntimeException("Unknown file type");
        }
        Socket socket = null;
        try {
            // Header, body and trailer go out over one connection in that order. The finally block
            // closes the socket even when a write throws, and the IOException still reaches the
            // caller.
            socket = new Socket(inetAddress,
                    9100);
            socket.getOutputStream().write(preFileData);
            socket.getOutputStream().write(data);
            socket.getOutputStream().write(postFileData);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        
    }
    
    /**
     * Sums unsigned byte values modulo 256, masking after each addition. For bytes 200 and 100 the
     * running value goes to 200, then 300 & 255 = 44, so the result always lies in 0 to 255.
     */
    private int psFontCheckSum(byte[] data) {
        int checksum = 0;
        for (byte b : data) {
            checksum += b & 255;
            checksum = checksum & 255;
        }
        return checksum;
    }
    
    
    /**
     * Maps 0..9 to '0'..'9' and 10..15 to 'a'..'f'; for example, 11 gives 'b'. Its only caller
     * passes masked nibbles, so no other inputs reach it.
     */
    private char toHexChar(final int i) {
        if ((0 <= i) && (i <= 9)) {
            return (char) ('0' + i);
        } else {
            return (char) ('a' + (i - 10));
        }
    }
    
    private String byteToHex(final byte b) {
        final StringBuffer sb = new StringBuffer();
        // The byte is sign-extended to int before the shift, but masking with 0x0f keeps only the
        // high nibble. Byte -1 (0xFF) therefore gives 15 and 15, which prints as "ff".
        sb.append(toHexChar((b >>> 4) & 0x0f));
        sb.append(toHexChar(b & 0x0f));
        return sb.toString();
    }
    
    // Converts a segmented binary PostScript font into its ASCII form
    private byte[] binary2Ascii(byte[] binary) {
        // Each segment is the tag byte, a type byte, a four-byte little-endian length and that
        // many payload bytes, and the cursor advances through them in that order. inString records
        // whether the last segment was text, so a text segment that follows binary output starts
        // on a new line.
        boolean inString = true; //start with text
        StringBuffer buffer = new StringBuffer();
        int cursor = 0;
        while (cursor < binary.length) {
            // If any segment start lacks the tag, the input is returned unchanged, even bytes
            // already converted. Unsegmented fonts are therefore sent as they are.
            if (binary[cursor++] != (-128)) { // the transparent tag
                return binary;
            }
            switch (binary[cursor++]) {
                case 1: //text only command
                    if (!inString) {
                        buffer.append("\r\n");
                    }
                    int length1 = readLength(binary, cursor);
                    cursor += 4;
                    while (length1-- > 0) {
                        char useChar = (char) binary[cursor++];
                        // Bare line feeds in text segments become CR LF.
                        if (useChar == '\n') {
                            buffer.append('\r');
                        }
                        buffer.append(useChar);
                    }
                    inString = true;
                    break;
                case 2: //binary only command
                    int length2 = readLength(binary, cursor);
                    int column = 0;
                    cursor += 4;
                    // Binary payload is written as lowercase hex, two characters per byte, with a
                    // line break after every 64 characters, which is every 32 input bytes.
                    while (length2-- > 0) {
                        if (column >= 64) {
                            buffer.append("\r\n");
                            column = 0;
                        }
                        buffer.append(byteToHex(binary[cursor++]));
                        column += 2;
                    }
                    inString = false;
                    break;
                // Type 3 has no length or payload here. Only the tag and type bytes are consumed,
                // and the loop moves on.
                case 3: //Special I/O command
                    break;
                default:
                    throw new RuntimeException("Bad PS font format");
            }
        }
        try {
            return buffer.toString().getBytes("ASCII");
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException(uee);
        }
    }
    
    /**
     * Reads four bytes at offset as a little-endian int; for example, bytes 0x10 0x00 0x00 0x00
     * give 16. If fewer than four bytes remain, the put call throws IndexOutOfBoundsException.
     */
    private int readLength(byte[] data, int offset) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.put(data, offset, 4);
        buffer.position(0);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getInt();
    }
    
    /**
     * Posts the file name, the numeric type code and the macro ID as multipart string parts and
     * returns the raw response body. Any status other than 200 becomes a
     * TransactionException.HttpException carrying that status.
     */
    public byte[] getFile(
            final String fileName,
            final FileInformation.Type fileType,
            final int macroId) throws IOException, TransactionException.HttpException {
        
        PostMethod postMethod = getPostMethod("");
        try {
            Part[] parts = {
                new StringPart("FileName", fileName),
                new StringPart(
                "FileType",
                getFileTypeCode(fileType).toString()),
                new StringPart(
                "FontMacroId",
                Integer.valueOf(macroId).toString()),};
            postMethod.setRequestEntity(new MultipartRequestEntity(parts,
                    postMethod.getParams()));
            HttpClient client = getHttpClient();
            int status = client.executeMethod(postMethod);
            
            if (status != HttpStatus.SC_OK) {
                throw new TransactionException.HttpException(status);
            }
            
            return postMethod.getResponseBody();
        } finally {
            // The connection is released in every case, including after the body has been read
            // into the returned array.
            if (postMethod != null) {
                postMethod.releaseConnection();
            }
        }
    }
    
    /**
     * Sends the same three fields as getFile to the delete CGI. Only a 200 status counts as
     * success, and nothing from the response body is returned.
     */
    public void deleteFile(final String fileName,
            final FileInformation.Type fileType,
            final int macroId) throws IOException, TransactionException.HttpException {
        
        PostMethod postMethod = getPostMethod("/DSMDeletefiles.cgi");
        try {
            Part[] parts = {
                new StringPart("FileName", fileName),
                new StringPart(
                "FileType",
                getFileTypeCode(fileType).toString()),
                new StringPart(
                "FontMacroId",
                Integer.valueOf(macroId).toString()),};
            postMethod.setRequestEntity(new MultipartRequestEntity(parts,
                    postMethod.getParams()));
            
            HttpClient client = getHttpClient();
            int status = client.executeMethod(postMethod);
            if (status != HttpStatus.SC_OK) {
                throw new TransactionException.HttpException(status);
            }
            return;
        } finally {
            if (postMethod != null) {
                postMethod.releaseConnection();
            }
        }
    }
    
    /**
     * Gives the number sent as the FileType field: PS font 1, PS form 2, PCL font 3, PCL macro 4.
     * UNKNOWN or any other value becomes -1 and is still sent.
     */
    private Integer getFileTypeCode(FileInformation.Type fileType) {
        
        switch (fileType) {
            case PCL_MACRO:
                return 4;
            case PCL_FONT:
                return 3;
            case PS_FONT:
                return 1;
            case PS_FORM:
                return 2;
            default:
                return -1;
        }
    }
    
    /**
     * Builds a new client for each request. With HTTPS, the host configuration carries host, port
     * and a protocol using EasySSLProtocolSocketFactory, which the relative path from
     * getPostMethod depends on. With a login, credentials are scoped to hostName and ewsPort and
     * sent preemptively rather than after a challenge.
     */
    private HttpClient getHttpClient() {
        HttpClient client = new HttpClient();
        
        if (isHttpsEnabled) {
            // this is for unknown certificates
            Protocol easyhttps = new Protocol(
                    "https",
                    new EasySSLProtocolSocketFactory(),
                    ewsPort);
            client.getHostConfiguration().setHost(hostName, ewsPort, easyhttps);
        }
        if (ewsLogin != null) {
            UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
                    ewsLogin,
                    ewsPassword);
            client.getState().setCredentials(
                    new AuthScope(hostName, ewsPort),
                    credentials);
            client.getParams().setAuthenticationPreemptive(true);
        }
        // Limits connection setup to 10000 ms. No read timeout is set here.
        client.getHttpConnectionManager().getParams().setConnectionTimeout(
                10000);
        
        return client;
    }
    
    private PostMethod getPostMethod(final String path) {
        String url = "http://" + hostName + ":"
                + ewsPort + path;
        if (isHttpsEnabled) {
            // relative: the client's host configuration gives host, port and protocol
            url = path;
        }
        PostMethod postMethod = new PostMethod(url);
        
        // Expect-continue makes the client wait for the server's go-ahead before sending the
        // multipart body. doAuthentication lets the client answer authentication challenges with
        // the stored credentials.
        postMethod.getParams().setBooleanParameter(
                HttpMethodParams.USE_EXPECT_CONTINUE,
                true);
        postMethod.setDoAuthentication(true);
        
        return postMethod;
    }
}
