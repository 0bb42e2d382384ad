/*
 * Part of the STAND-IN for jSLP (on no registry): the two SLP v2 messages it speaks, SrvRqst and SrvRply
 * (RFC 2608 sections 8 and 8.1), without extensions, authentication blocks or predicates.
 */
package ch.ethz.iks.slp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class SlpMessage {

    static final int SRV_RQST = 1;
    static final int SRV_RPLY = 2;
    static final int REQUEST_MCAST = 0x2000;

    final int function;
    final int xid;
    final String language;
    int flags;
    /** SrvRqst: previous responders, service type, scopes (comma separated lists) */
    String responders = "";
    String serviceType = "";
    String scopes = "";
    /** SrvRply */
    int error;
    final List<ServiceURL> urls = new ArrayList<ServiceURL>();

    SlpMessage(int function, int xid, String language) {
        this.function = function;
        this.xid = xid;
        this.language = language;
    }

    byte[] encode() throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(message);
        out.writeByte(2);
        out.writeByte(function);
        out.write(new byte[3]);
        out.writeShort(flags);
        out.write(new byte[3]);
        out.writeShort(xid);
        // writeUTF sends modified UTF-8, which codes NUL and characters beyond the BMP differently
        // from the plain UTF-8 of SLP strings.
        out.writeUTF(language);
        if (function == SRV_RQST) {
            out.writeUTF(responders);
            out.writeUTF(serviceType);
            out.writeUTF(scopes);
            // The predicate and the SLP SPI always go out empty, so a request selects by type and
            // scope only.
            out.writeUTF("");
            out.writeUTF("");
        } else {
            out.writeShort(error);
            out.writeShort(urls.size());
            for (ServiceURL url : urls) {
                out.writeByte(0);
                out.writeShort(url.getLifetime());
                out.writeUTF(url.toString());
                // No URL entry carries authentication blocks.
                out.writeByte(0);
            }
        }
        byte[] data = message.toByteArray();
        data[2] = (byte) (data.length >> 16);
        data[3] = (byte) (data.length >> 8);
        data[4] = (byte) data.length;
        return data;
    }

    static SlpMessage decode(byte[] data, int length) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, 0, length));
        if (in.readUnsignedByte() != 2) {
            throw new IOException("Not an SLP v2 message");
        }
        int function = in.readUnsignedByte();
        in.skipBytes(3);
        int flags = in.readUnsignedShort();
        in.skipBytes(3);
        SlpMessage message = new SlpMessage(function, in.readUnsignedShort(), in.readUTF());
        message.flags = flags;
        if (function == SRV_RQST) {
            message.responders = in.readUTF();
            message.serviceType = in.readUTF();
            message.scopes = in.readUTF();
        } else if (function == SRV_RPLY) {
            message.error = in.readUnsignedShort();
            for (int count = in.readUnsignedShort(); count > 0; count--) {
                in.readUnsignedByte();
                int lifetime = in.readUnsignedShort();
                // A 4-byte UTF-8 character makes readUTF throw, so decode fails for the whole
                // reply.
                String url = in.readUTF();
                for (int blocks = in.readUnsignedByte(); blocks > 0; blocks--) {
                    in.readUnsignedShort();
                    in.skipBytes(in.readUnsignedShort() - 4);
                }
                try {
                    message.urls.add(new ServiceURL(url, lifetime));
                } catch (ServiceLocationException e) {
                    // an entry that is no service URL is left out
                }
            }
        }
        return message;
    }
}
