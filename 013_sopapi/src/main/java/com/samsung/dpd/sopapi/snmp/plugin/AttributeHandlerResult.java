package com.samsung.dpd.sopapi.snmp.plugin;

import java.util.Collection;

import net.jcip.annotations.Immutable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Result of {@link AttributeHandler}. Result might contain a value of property for matching device or
 * additional SNMP requests that should be sent to device  in order to calculate value
 */
@Immutable
public final class AttributeHandlerResult {

  /**
   * The result has one of two states. Either hasValue is true with a value, which may itself be
   * null, or hasValue is false with additionalRequests set.
   */
  private final boolean hasValue;
  @Nullable
  private final Object value;
  @Nullable
  private final Collection<SnmpRequest> additionalRequests;

  /**
   * This constructor should be used to provide result value. Value can be also null in cases when method still
   * retuns success but value is nit provided for various reasons.
   * 
   * @param value Value to return
   */
  public AttributeHandlerResult(@Nullable Object value) {
    this.value = value;
    this.hasValue = true;
    additionalRequests = null;
  }
  
  /**
   * IS used to request additional SNMP requests before attribute handler can provide its value
   * 
   * @param additionalRequests Additional SNMP requests that need be sent to device
   */
  public AttributeHandlerResult(@NotNull Collection<SnmpRequest> additionalRequests) {
    value = null;
    hasValue = false;
    this.additionalRequests = additionalRequests;
  }

  /**
   * @return true if value is returned or false if and only if additional requests are returned
   */
  public boolean isHasValue() {
    return hasValue;
  }

  /**
   * Returns property value
   * 
   * @return property value
   */
  @Nullable
  public Object getValue() {
    // Callers must test isHasValue first, because a null value is a legitimate result and can't
    // signal absence.
    if (!isHasValue()) {
      throw new IllegalStateException();
    }
    
    return value;
  }

  /**
   * Returns collection of additional requests that should be issued to device
   * 
   * @return collection of additional requests
   */
  @NotNull
  public Collection<SnmpRequest> getAdditionalRequests() {
    // Throws for value results, so test isHasValue rather than relying on this.
    if (additionalRequests == null) {
      throw new IllegalStateException();
    }

    return additionalRequests;
  }

}
