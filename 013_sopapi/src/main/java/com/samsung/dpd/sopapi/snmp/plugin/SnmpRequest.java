package com.samsung.dpd.sopapi.snmp.plugin;

import net.jcip.annotations.Immutable;

import org.jetbrains.annotations.NotNull;
import org.snmp4j.smi.OID;

/**
 * Informs caller of what SNMP request (either GET or GET-NEXT or GET-ALL) should be sent to device
 *
 */
@Immutable
public final class SnmpRequest {
  
  /**
   * Type of SNMP request
   *
   */
  public static enum Type {
    /**
     * GET request type
     */
    GET,
    /**
     * GET-NEXT request type
     */
    GET_NEXT,
    /**
     * Request takes all values for given OID
     */
    GET_ALL
  }

  @NotNull
  private final OID oid;
  @NotNull
  private final Type type;

  /**
   * Constructs new SNMP request
   * 
   * @param oid SNMP OID
   * @param type SNMP request type
   */
  public SnmpRequest(@NotNull OID oid, @NotNull Type type) {
    this.oid = oid;
    this.type = type;
  }
  
  /**
   * Gets OID
   * 
   * @return OID
   */
  @NotNull
  public OID getOid() {
    return oid;
  }
  
  /**
   * Gets SNMP request type
   * 
   * @return SNMP request type
   */
  @NotNull
  public Type getType() {
    return type;
  }

  /**
   * Requests serve as map keys for responses. Two instances with the same OID and type are equal,
   * so a handler can build a new request and still find the response stored under another
   * instance.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;

    SnmpRequest that = (SnmpRequest)obj;

    if (!oid.equals(that.oid)) return false;
    //noinspection RedundantIfStatement
    if (type != that.type) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = oid.hashCode();
    // Equal requests must keep equal hashes. Change this together with equals.
    result = 31 * result + type.hashCode();
    return result;
  }
}
